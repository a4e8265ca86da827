/*
 * Holds one user post with author details, title, client, counters, time and a list of image
 * addresses, and can be passed through a Parcel. The parcel constructor and writeToParcel must
 * keep the same field order. Equality is decided by id alone.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 帖子信息
 */

public class Post implements Parcelable {
    public String activeness;
    public String sex;
    public String nickname;
    public String profileimg;
    public String commentcount;
    public String id;
    public String title;
    public String client;
    public String username;
    public String likes;
    public String dtime;
    public List<String> imgadd;

    /**
     * Reads follow the write order, not the declaration order: username comes tenth, then the
     * image list, then commentcount last.
     */
    protected Post(Parcel in) {
        activeness = in.readString();
        sex = in.readString();
        nickname = in.readString();
        profileimg = in.readString();
        id = in.readString();
        title = in.readString();
        client = in.readString();
        likes = in.readString();
        dtime = in.readString();
        username = in.readString();
        // The string list is read with createStringArrayList to match writeStringList, so it comes
        // back as a new ArrayList.
        imgadd = in.createStringArrayList();
        commentcount = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activeness);
        dest.writeString(sex);
        dest.writeString(nickname);
        dest.writeString(profileimg);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(client);
        dest.writeString(likes);
        dest.writeString(dtime);
        dest.writeString(username);
        dest.writeStringList(imgadd);
        dest.writeString(commentcount);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Two posts are equal when their id strings match, whatever their other fields hold. Any
        // object that is not a Post is never equal.
        return (obj instanceof Post) && ((Post) obj).id.equals(id);
    }
}
