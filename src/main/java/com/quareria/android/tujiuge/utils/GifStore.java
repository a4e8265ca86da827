/*
 * Holds the GIF ids the user has liked or favourited in a static object parsed from JSON, and lets
 * callers test and flip membership. Every flip saves the full object as JSON to
 * gifLikesAndFavorites through JsonUtils.saveToFile.
 */
package com.quareria.android.tujiuge.utils;

import com.google.gson.Gson;
import com.quareria.android.tujiuge.bean.GifLikesAndFavorites;

public class GifStore {
    private static GifStore instance;
    private static GifLikesAndFavorites data;
    private Gson gson;

    public static GifStore getInstance(String json) {
        if (instance == null) {
            instance = new GifStore(json);
        } else {
            // the given likes and favourites replace the held ones (another user's after a sign-in)
            data = JsonUtils.parseGifLikesAndFavorites(json);
        }
        return instance;
    }

    private GifStore(String json) {
        data = JsonUtils.parseGifLikesAndFavorites(json);
        gson = new Gson();
    }

    public boolean isLiked(int id) {
        return data.likeList.contains(id);
    }

    public boolean isFavorite(int id) {
        return data.favoriteList.contains(id);
    }

    public void toggleLike(int id) {
        if (isLiked(id)) {
            // Casting to Integer selects remove(Object); with a plain int the list would drop the
            // element at that position instead.
            data.likeList.remove((Integer) id);
        } else {
            data.likeList.add(id);
        }
        JsonUtils.saveToFile(gson.toJson(data), "gifLikesAndFavorites");
    }

    public void toggleFavorite(int id) {
        if (isFavorite(id)) {
            data.favoriteList.remove((Integer) id);
        } else {
            data.favoriteList.add(id);
        }
        JsonUtils.saveToFile(gson.toJson(data), "gifLikesAndFavorites");
    }
}
