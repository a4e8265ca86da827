/*
 * Stores the signed-in flag, the check-in day, the last checked image id and the user's JSON in
 * the private user_account preferences file, behind one lazily created instance. getInstance keeps
 * the Context from its first call only and ignores later ones.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quareria.android.tujiuge.bean.User;

import java.util.Calendar;

public final class UserAccount {
    private static UserAccount instance;
    private SharedPreferences prefs;
    private Calendar calendar;

    private UserAccount(Context context) {
        prefs = context.getSharedPreferences("user_account", Context.MODE_PRIVATE);
        calendar = Calendar.getInstance();
    }

    public static UserAccount getInstance(Context context) {
        if (instance == null) {
            instance = new UserAccount(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("is_login", false);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        prefs.edit().putBoolean("is_login", isLoggedIn).apply();
    }

    public boolean isCheckedInToday() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The saved value is a day of the year from 1 to 366, so -1, the default and cleared
        // state, never matches today.
        return calendar.get(Calendar.DAY_OF_YEAR) == prefs.getInt("check_in_date", -1);
    }

    public void setCheckedInToday(boolean isCheckedInToday) {
        if (isCheckedInToday) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            prefs.edit().putInt("check_in_date", calendar.get(Calendar.DAY_OF_YEAR)).apply();
        } else {
            prefs.edit().putInt("check_in_date", -1).apply();
        }
    }

    public String getLastCheckedImageId() {
        return prefs.getString("last_checked_image_id", "0");
    }

    public void setLastCheckedImageId(String imageId) {
        prefs.edit().putString("last_checked_image_id", imageId).apply();
    }

    public User getUser() {
        // Returns the stored JSON parsed by JsonUtils.parseUser, which strips array brackets
        // before Gson maps it.
        String json = prefs.getString("user", "");
        return JsonUtils.parseUser(json);
    }

    public void setUser(String json) {
        prefs.edit().putString("user", json).apply();
    }
}
