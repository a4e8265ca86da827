/*
 * Holds the usernames the user follows as a lazily made singleton. It flips an entry on each
 * toggle and saves the whole record to the relation file.
 */
package com.quareria.android.tujiuge.utils;

import com.google.gson.Gson;
import com.quareria.android.tujiuge.bean.Relation;

public class RelationManager {
    private static RelationManager instance;
    private static Relation data;
    private Gson gson;

    public static RelationManager getInstance(String json) {
        // Only the first call's json is parsed; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new RelationManager(json);
        }
        return instance;
    }

    private RelationManager(String json) {
        data = JsonUtils.parseRelation(json);
        gson = new Gson();
    }

    public boolean isFollowing(String username) {
        return data.following.contains(username);
    }

    public void toggleFollow(String username) {
        if (isFollowing(username)) {
            data.following.remove(username);
        } else {
            data.following.add(username);
        }
        JsonUtils.saveToFile(gson.toJson(data), "relation");
    }
}
