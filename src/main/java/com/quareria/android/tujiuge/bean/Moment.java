/*
 * Holds one short quote record with its image URL, text, author, likes and time, and can be passed
 * through a Parcel. The parcel constructor reads fields in the order writeToParcel writes them.
 * toString renders the six fields as a JSON object string.
 */
package com.quareria.android.tujiuge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一句话数据模型
 */

public class Moment implements Parcelable {
    public String id;
    public String imgurl;
    public String moment;
    public String author;
    public String likes;
    public String dtime;

    /**
     * Must mirror writeToParcel's order exactly, because each readString takes the next value
     * written.
     */
    protected Moment(Parcel in) {
        id = in.readString();
        imgurl = in.readString();
        moment = in.readString();
        author = in.readString();
        likes = in.readString();
        dtime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(imgurl);
        dest.writeString(moment);
        dest.writeString(author);
        dest.writeString(likes);
        dest.writeString(dtime);
    }

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };

    /**
     * Builds a JSONObject from the six fields and returns its compact text. If JSONObject reports
     * an error, the stack trace is printed and the fixed text " parse failed!" is returned instead
     * of throwing.
     */
    @Override
    public String toString() {
        String json;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("imgurl", imgurl);
            jsonObject.put("moment", moment);
            jsonObject.put("author", author);
            jsonObject.put("likes", likes);
            jsonObject.put("dtime", dtime);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = " parse failed!";
        }

        return json;
    }
}
