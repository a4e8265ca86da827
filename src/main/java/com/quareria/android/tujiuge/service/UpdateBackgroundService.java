/*
 * Refreshes locally stored background images for the splash screen and for each category. A
 * background thread fetches the server's lists and compares each entry's numeric update tag with
 * the one BackgroundDownloader holds for that file name. It downloads the image and records the
 * newer tag only when the server's tag is larger. Category titles that are not a plain file name
 * are skipped.
 */
package com.quareria.android.tujiuge.service;

import android.app.IntentService;
import android.content.Intent;

import com.quareria.android.tujiuge.bean.Category;
import com.quareria.android.tujiuge.bean.SplashBackground;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.BackgroundDownloader;
import com.quareria.android.tujiuge.utils.JsonUtils;

import java.io.File;
import java.io.IOException;

public class UpdateBackgroundService extends IntentService {

    public UpdateBackgroundService() {
        super("UpdateBackgroundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BackgroundDownloader backgroundDownloader = BackgroundDownloader.getInstance(UpdateBackgroundService.this);
                // One try covers both lists, so an IOException in the splash step skips the
                // category step too.
                try {
                    //更新启动界面背景文件
                    String json = ApiClient.downloadString("http://app.picturehub.example/index.php/splashbackground");
                    if (JsonUtils.isValidJson(json)) {
                        SplashBackground splashBackground = JsonUtils.parseSplashBackgroundList(json).get(0);
                        int latestTag = Integer.parseInt(splashBackground.updatetag);
                        int currentTag = Integer.parseInt(backgroundDownloader.getUpdateTag("splash.jpg"));
                        // E.g. a stored tag of 3 and a server tag of 5 trigger a download saved
                        // with tag "5"; an equal or lower tag leaves the file alone.
                        if (currentTag < latestTag) {
                            backgroundDownloader.downloadBackground("http://app.picturehub.example/" + splashBackground.path, "splash.jpg", "" + latestTag);
                        }
                    }
                    //更新分类界面背景文件
                    json = ApiClient.downloadString("http://app.picturehub.example/index.php/categorybackground");
                    if (JsonUtils.isValidJson(json)) {
                        for (Category category : JsonUtils.parseCategoryList(json)) {
                            // The title becomes a file name, so one with a path separator is
                            // skipped; e.g. "a/b.jpg" yields getName() "b.jpg" and fails the
                            // match.
                            if (!isPlainFileName(category.title + ".jpg")) {
                                continue;
                            }
                            int latestTag = Integer.parseInt(category.updatetag);
                            int currentTag = Integer.parseInt(backgroundDownloader.getUpdateTag(category.title + ".jpg"));
                            if (currentTag < latestTag) {
                                backgroundDownloader.downloadBackground("http://app.picturehub.example/" + category.path, category.title + ".jpg", "" + latestTag);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * getName() keeps only the last path segment, so a name passes only if it has no directory
     * part and is not "." or "..".
     */
    private static boolean isPlainFileName(String name) {
        return name.equals(new File(name).getName()) && !name.equals("..") && !name.equals(".");
    }
}
