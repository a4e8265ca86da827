/*
 * Two integer lists, read from the JSON keys onemomentlike and onemomentfavorite through the
 * SerializedName mapping.
 */
package com.quareria.android.tujiuge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一句话点赞和收藏
 */

public class MomentLikesAndFavorites {
    @SerializedName("onemomentlike")
    public List<Integer> likeList;

    @SerializedName("onemomentfavorite")
    public List<Integer> favoriteList;

}
