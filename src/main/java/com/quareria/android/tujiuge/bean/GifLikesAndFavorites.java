/*
 * Two integer lists, read from the JSON keys humorgiflike and humorgiffavorite through the
 * SerializedName mapping.
 */
package com.quareria.android.tujiuge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搞笑动图点赞和收藏
 */

public class GifLikesAndFavorites {
    @SerializedName("humorgiflike")
    public List<Integer> likeList;

    @SerializedName("humorgiffavorite")
    public List<Integer> favoriteList;

}
