/*
 * Holds one ad record as nine strings and can be passed through a Parcel. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and Android rebuilds instances
 * through CREATOR. A new field must be added at the same position in both methods, or every later
 * field shifts.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ads bean
 */

public class Ads implements Parcelable {
    public String id;
    public String appname;
    public String imgdetail;
    public String size;
    public String gendetail;
    public String gendesc;
    public String appimgpath;
    public String apppath;
    public String dtime;

    /**
     * Each readString consumes the next value written, so this sequence must mirror writeToParcel
     * line for line.
     */
    protected Ads(Parcel in) {
        id = in.readString();
        appname = in.readString();
        imgdetail = in.readString();
        size = in.readString();
        gendetail = in.readString();
        gendesc = in.readString();
        appimgpath = in.readString();
        apppath = in.readString();
        dtime = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(appname);
        dest.writeString(imgdetail);
        dest.writeString(size);
        dest.writeString(gendetail);
        dest.writeString(gendesc);
        dest.writeString(appimgpath);
        dest.writeString(apppath);
        dest.writeString(dtime);
    }

    /**
     * newArray only allocates a typed array of the requested size, with null entries.
     */
    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };
}
