/*
 * Holds one funny-picture post, with its author details, image and thumbnail URLs, title and
 * counters, all as strings, and can be passed through a Parcel. The parcel constructor and
 * writeToParcel must keep the same field order for an object to come back intact, and CREATOR is
 * how Android rebuilds it.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FunnyPicture bean
 */

public class FunnyPicture implements Parcelable {
    public String nickname;
    public String activeness;
    public String sex;
    public String profileimg;
    public String commentcount;
    public String id;
    public String username;
    public String imgurl;
    public String thumburl;
    public String title;
    public String likes;
    public String dtime;

    /**
     * Reads follow writeToParcel's order, not the declaration order: commentcount is read eleventh
     * here though it is declared fifth.
     */
    protected FunnyPicture(Parcel in) {
        nickname = in.readString();
        activeness = in.readString();
        sex = in.readString();
        profileimg = in.readString();
        id = in.readString();
        username = in.readString();
        imgurl = in.readString();
        thumburl = in.readString();
        title = in.readString();
        likes = in.readString();
        commentcount = in.readString();
        dtime = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(activeness);
        dest.writeString(sex);
        dest.writeString(profileimg);
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(imgurl);
        dest.writeString(thumburl);
        dest.writeString(title);
        dest.writeString(likes);
        dest.writeString(commentcount);
        dest.writeString(dtime);
    }

    public static final Creator<FunnyPicture> CREATOR = new Creator<FunnyPicture>() {
        @Override
        public FunnyPicture createFromParcel(Parcel in) {
            return new FunnyPicture(in);
        }

        @Override
        public FunnyPicture[] newArray(int size) {
            // Allocates a typed array of the requested size, with null entries.
            return new FunnyPicture[size];
        }
    };
}
