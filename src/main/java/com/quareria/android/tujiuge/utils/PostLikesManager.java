/*
 * Keeps one process-wide record of the post ids the user liked and favourited. It is read from
 * JSON and written back to the postLikesAndFavorites file on every toggle.
 */
package com.quareria.android.tujiuge.utils;

import com.google.gson.Gson;
import com.quareria.android.tujiuge.bean.PostLikesAndFavorites;

public class PostLikesManager {
    private static PostLikesManager instance;
    /**
     * Static, so when getInstance finds an existing instance, the new data replaces the old for
     * every holder of the singleton.
     */
    private static PostLikesAndFavorites data;
    private Gson gson;

    public static PostLikesManager getInstance(String json) {
        if (instance == null) {
            instance = new PostLikesManager(json);
        } else {
            // the given likes and favourites replace the held ones (another user's after a sign-in)
            data = JsonUtils.parsePostLikesAndFavorites(json);
        }
        return instance;
    }

    private PostLikesManager(String json) {
        data = JsonUtils.parsePostLikesAndFavorites(json);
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
            // The Integer cast selects remove(Object), which matches the id by value; an int
            // argument would pick a List's remove-by-index overload.
            data.likeList.remove((Integer) id);
        } else {
            data.likeList.add(id);
        }
        // The whole record is rewritten, so each toggle is saved at once.
        JsonUtils.saveToFile(gson.toJson(data), "postLikesAndFavorites");
    }

    public void toggleFavorite(int id) {
        if (isFavorite(id)) {
            data.favoriteList.remove((Integer) id);
        } else {
            data.favoriteList.add(id);
        }
        JsonUtils.saveToFile(gson.toJson(data), "postLikesAndFavorites");
    }
}
