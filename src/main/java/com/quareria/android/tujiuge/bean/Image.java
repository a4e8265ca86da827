/*
 * Holds one image's relative path and dtime as strings and flattens them into a Parcel field by
 * field; RemotePagerAdapter appends imgaddress to its uploads URL.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片
 */

public class Image implements Parcelable {
    /**
     * A relative path, not a full URL; callers add the host prefix.
     */
    public String imgaddress;
    public String dtime;

    /**
     * Read order must match writeToParcel exactly; both methods change together.
     */
    protected Image(Parcel in) {
        imgaddress = in.readString();
        dtime = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgaddress);
        dest.writeString(dtime);
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
