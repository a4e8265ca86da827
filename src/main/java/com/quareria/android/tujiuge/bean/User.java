/*
 * Profile data for one user. Every field is kept as a String, even counts and activeness, and the
 * whole object is flattened into a Parcel so it can travel as an Intent extra, as MyInfoFragment
 * does when it opens the edit screen.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户
 */

public class User implements Parcelable {
    public String username;
    public String nickname;
    /**
     * A file name, not a URL; MyInfoFragment prefixes it with the profile image path and falls
     * back to a default drawable when it is null.
     */
    public String profileimg;
    public String sex;
    /**
     * A raw value that StringUtils.getLevelName turns into the level label shown on the profile
     * tab.
     */
    public String activeness;
    public String qq;
    public String email;
    public String regtime;
    public String likecount;
    public String followingNum;
    public String followedNum;

    /**
     * Read order must match writeToParcel exactly; both methods change together.
     */
    protected User(Parcel in) {
        username = in.readString();
        nickname = in.readString();
        profileimg = in.readString();
        sex = in.readString();
        activeness = in.readString();
        qq = in.readString();
        email = in.readString();
        regtime = in.readString();
        likecount = in.readString();
        followingNum = in.readString();
        followedNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so unset fields come back as null after the round trip.
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(profileimg);
        dest.writeString(sex);
        dest.writeString(activeness);
        dest.writeString(qq);
        dest.writeString(email);
        dest.writeString(regtime);
        dest.writeString(likecount);
        dest.writeString(followingNum);
        dest.writeString(followedNum);
    }

    /**
     * Required by Parcelable to rebuild instances from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
