/*
 * Two integer lists, read from the JSON keys humortalklike and humortalkfavorite through the
 * SerializedName mapping.
 */
package com.quareria.android.tujiuge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 笑话点赞和收藏
 */

public class JokeLikesAndFavorites {
    @SerializedName("humortalklike")
    public List<Integer> likeList;

    @SerializedName("humortalkfavorite")
    public List<Integer> favoriteList;

}
