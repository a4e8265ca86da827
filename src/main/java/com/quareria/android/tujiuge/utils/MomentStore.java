/*
 * Keeps the moment ids the user has liked or favourited in a static object parsed from JSON. The
 * first getInstance builds the only store. toggleLike and toggleFavorite flip an id's presence in
 * the matching list, then rewrite the whole object as JSON to momentLikesAndFavorites through
 * JsonUtils.saveToFile.
 */
package com.quareria.android.tujiuge.utils;

import com.google.gson.Gson;
import com.quareria.android.tujiuge.bean.MomentLikesAndFavorites;

public class MomentStore {
    private static MomentStore instance;
    private static MomentLikesAndFavorites data;
    private Gson gson;

    public static MomentStore getInstance(String json) {
        if (instance == null) {
            instance = new MomentStore(json);
        } else {
            // the given likes and favourites replace the held ones (another user's after a sign-in)
            data = JsonUtils.parseMomentLikesAndFavorites(json);
        }
        return instance;
    }

    private MomentStore(String json) {
        data = JsonUtils.parseMomentLikesAndFavorites(json);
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
            // The cast keeps this a removal by value via remove(Object), not by index.
            data.likeList.remove((Integer) id);
        } else {
            data.likeList.add(id);
        }
        JsonUtils.saveToFile(gson.toJson(data), "momentLikesAndFavorites");
    }

    public void toggleFavorite(int id) {
        if (isFavorite(id)) {
            data.favoriteList.remove((Integer) id);
        } else {
            data.favoriteList.add(id);
        }
        JsonUtils.saveToFile(gson.toJson(data), "momentLikesAndFavorites");
    }
}
