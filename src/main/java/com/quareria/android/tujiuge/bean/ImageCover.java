/*
 * Holds one album cover as six strings and can be passed through a Parcel. The parcel constructor
 * reads fields in the order writeToParcel writes them.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图册
 */

public class ImageCover implements Parcelable {
    public String id;
    public String iname;
    public String imgnum;
    public String litpic;
    public String hengpic;
    public String hits;

    /**
     * The no-argument constructor lets code create an empty cover and fill the public fields
     * afterwards.
     */
    public ImageCover() {

    }

    protected ImageCover(Parcel in) {
        id = in.readString();
        iname = in.readString();
        imgnum = in.readString();
        litpic = in.readString();
        hengpic = in.readString();
        hits = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(iname);
        dest.writeString(imgnum);
        dest.writeString(litpic);
        dest.writeString(hengpic);
        dest.writeString(hits);
    }

    public static final Creator<ImageCover> CREATOR = new Creator<ImageCover>() {
        @Override
        public ImageCover createFromParcel(Parcel in) {
            return new ImageCover(in);
        }

        @Override
        public ImageCover[] newArray(int size) {
            return new ImageCover[size];
        }
    };
}
