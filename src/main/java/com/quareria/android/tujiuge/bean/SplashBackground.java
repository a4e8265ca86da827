/*
 * Holds the splash screen background's path and update tag. toString renders both as a JSON object
 * string.
 */
package com.quareria.android.tujiuge.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页背景图
 */

public class SplashBackground {
    public String path;
    public String updatetag;

    /**
     * If building the JSON fails, the stack trace is printed and the fixed text " parse failed!"
     * is returned instead of throwing.
     */
    @Override
    public String toString() {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", path);
            jsonObject.put("updatetag", updatetag);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = " parse failed!";
        }

        return json;
    }
}
