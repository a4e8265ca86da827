/*
 * Two integer lists, read from the JSON keys memberimglike and memberimgcollect through the
 * SerializedName mapping.
 */
package com.quareria.android.tujiuge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 图册点赞和收藏
 */

public class PostLikesAndFavorites {
    @SerializedName("memberimglike")
    public List<Integer> likeList;

    @SerializedName("memberimgcollect")
    public List<Integer> favoriteList;

}
