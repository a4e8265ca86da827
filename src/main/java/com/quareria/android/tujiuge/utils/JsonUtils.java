/*
 * Collects the app's Gson parsing helpers and two file helpers for the app's private data folder.
 * saveToFile and readFromFile both work on filesDir/data/<fileName>, which is where the
 * like-and-favourite stores keep their state. Each parse method hands its string to one shared
 * Gson instance and returns the matching bean or list. isValidJson lets callers check a string
 * before parsing it.
 */
package com.quareria.android.tujiuge.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Ads;
import com.quareria.android.tujiuge.bean.Category;
import com.quareria.android.tujiuge.bean.FunnyPictureLikesAndFavorites;
import com.quareria.android.tujiuge.bean.GifLikesAndFavorites;
import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.bean.JokeLikesAndFavorites;
import com.quareria.android.tujiuge.bean.MomentLikesAndFavorites;
import com.quareria.android.tujiuge.bean.MonthList;
import com.quareria.android.tujiuge.bean.PostLikesAndFavorites;
import com.quareria.android.tujiuge.bean.Relation;
import com.quareria.android.tujiuge.bean.SplashBackground;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.bean.Version;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves every parse method.
     */
    private static Gson gson = new Gson();

    /**
     * 保存数据到文件中
     *
     * @param data     数据
     * @param fileName 文件名
     */
    public static void saveToFile(String data, String fileName) {
        // The folder is filesDir/data, the same path readFromFile uses. It is created with mkdir
        // if absent, and the result of mkdir is ignored.
        File filesDir = MyApplication.getContext().getFilesDir();
        File jsonDir = new File(filesDir, "data");
        if (!jsonDir.exists()) {
            jsonDir.mkdir();
        }
        File file = new File(jsonDir, fileName);
        try {
            // FileOutputStream without append truncates, so each call replaces the whole file, as
            // when a store's JSON is rewritten after every toggle. getBytes uses the platform
            // default charset, and InputStreamReader in readFromFile decodes with that same
            // default.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data.getBytes());
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件中读取数据
     *
     * @param fileName 文件名
     */
    public static String readFromFile(String fileName) {
        // Stays null when the data folder or the file is missing or reading fails; an empty file
        // gives an empty string.
        String result = null;
        File filesDir = MyApplication.getContext().getFilesDir();
        File jsonDir = new File(filesDir, "data");
        if (jsonDir.exists()) {
            File file = new File(jsonDir, fileName);
            if (file.exists()) {
                try {
                    InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
                    StringBuilder builder = new StringBuilder();
                    char[] buffer = new char[1024];
                    // read returns -1 at end of stream, and the count > 0 test ends the loop
                    // there.
                    int count = reader.read(buffer);
                    while (count > 0) {
                        builder.append(buffer, 0, count);
                        count = reader.read(buffer);
                    }
                    result = builder.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 解析图片封面列表数据
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<ImageCover> parseImageCoverList(String json) {
        // The anonymous TypeToken subclass keeps the element type List<ImageCover> at run time,
        // which List.class cannot express because of erasure. The other list parsers use the same
        // device.
        Type type = new TypeToken<List<ImageCover>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析图片列表数据
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<Image> parseImageList(String json) {
        Type type = new TypeToken<List<Image>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析版本信息
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static Version parseVersion(String json) {
        return gson.fromJson(json, Version.class);
    }

    /**
     * 解析用户信息
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static User parseUser(String json) {
        // Every "[" and "]" anywhere in the string is removed, so a one-element array such as
        // [{"id":1}] becomes the object {"id":1}, which Gson maps onto User.
        if (json.contains("[")) {
            json = json.replace("[", "").replace("]", "");
        }
        return gson.fromJson(json, User.class);
    }

    /**
     * 解析关注，被关注信息
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static Relation parseRelation(String json) {
        return gson.fromJson(json, Relation.class);
    }

    /**
     * 解析用户列表信息
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<User> parseUserList(String json) {
        Type type = new TypeToken<List<User>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析广告图数据
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<Ads> parseAdsList(String json) {
        Type type = new TypeToken<List<Ads>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析Splash页背景图数据
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<SplashBackground> parseSplashBackgroundList(String json) {
        Type type = new TypeToken<List<SplashBackground>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析分类列表数据
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static List<Category> parseCategoryList(String json) {
        Type type = new TypeToken<List<Category>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * 解析帖子喜欢和收藏列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static PostLikesAndFavorites parsePostLikesAndFavorites(String json) {
        return gson.fromJson(json, PostLikesAndFavorites.class);
    }

    /**
     * 解析动态喜欢和收藏列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static MomentLikesAndFavorites parseMomentLikesAndFavorites(String json) {
        return gson.fromJson(json, MomentLikesAndFavorites.class);
    }

    /**
     * 解析段子喜欢和收藏列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static JokeLikesAndFavorites parseJokeLikesAndFavorites(String json) {
        // JokeStore calls this both when it is first created and when a later getInstance replaces
        // its data.
        return gson.fromJson(json, JokeLikesAndFavorites.class);
    }

    /**
     * 解析搞笑图喜欢和收藏列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static FunnyPictureLikesAndFavorites parseFunnyPictureLikesAndFavorites(String json) {
        return gson.fromJson(json, FunnyPictureLikesAndFavorites.class);
    }

    /**
     * 解析GIF喜欢和收藏列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static GifLikesAndFavorites parseGifLikesAndFavorites(String json) {
        return gson.fromJson(json, GifLikesAndFavorites.class);
    }

    /**
     * 解析月份列表
     *
     * @param json json字符串
     * @return 数据对象
     */
    public static MonthList parseMonthList(String json) {
        // MonthList is a single object, not a list, so the plain class token is enough.
        return gson.fromJson(json, MonthList.class);
    }

    /**
     * 验证是否为有效的Json字符串
     *
     * @param string 要验证的string
     * @return 是否是有效的Json字符串
     */
    public static boolean isValidJson(String string) {
        // Tries a JSON object first and then a JSON array: {"a":1} and [1,2] both give true, while
        // plain text such as abc gives false.
        try {
            new JSONObject(string);
        } catch (JSONException ex) {
            // in case JSONArray is valid as well
            try {
                new JSONArray(string);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
