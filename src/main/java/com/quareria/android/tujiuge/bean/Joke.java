/*
 * Holds one text joke with its author details, content and counters as strings, and can be passed
 * through a Parcel. The parcel constructor and writeToParcel must keep the same field order, and
 * CREATOR is how Android rebuilds instances.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Joke bean
 */

public class Joke implements Parcelable {
    public String nickname;
    public String activeness;
    public String sex;
    public String profileimg;
    public String commentcount;
    public String id;
    public String username;
    public String content;
    public String likes;
    public String dtime;

    /**
     * Reads follow the write order, not the declaration order: commentcount comes ninth, after
     * likes, though it is declared fifth.
     */
    protected Joke(Parcel in) {
        nickname = in.readString();
        activeness = in.readString();
        sex = in.readString();
        profileimg = in.readString();
        id = in.readString();
        username = in.readString();
        content = in.readString();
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
        dest.writeString(content);
        dest.writeString(likes);
        dest.writeString(commentcount);
        dest.writeString(dtime);
    }

    public static final Creator<Joke> CREATOR = new Creator<Joke>() {
        @Override
        public Joke createFromParcel(Parcel in) {
            return new Joke(in);
        }

        @Override
        public Joke[] newArray(int size) {
            return new Joke[size];
        }
    };
}
