/*
 * Two integer lists, read from the JSON keys humorimglike and humorimgfavorite through the
 * SerializedName mapping.
 */
package com.quareria.android.tujiuge.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 搞笑图片点赞和收藏
 */

public class FunnyPictureLikesAndFavorites {
    @SerializedName("humorimglike")
    public List<Integer> likeList;

    @SerializedName("humorimgfavorite")
    public List<Integer> favoriteList;

}
