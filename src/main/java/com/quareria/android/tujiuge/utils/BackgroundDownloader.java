/*
 * Keeps a private folder of downloaded background images, plus a SharedPreferences map from file
 * name to update tag. getDownloadedFile and getUpdateTag read that state. downloadBackground
 * changes it on a worker thread, writing the file first and the tag second, so a failed download
 * leaves the old tag in place.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 下载开屏和分类背景图到应用目录，并记录每个文件的更新标记
 */
public class BackgroundDownloader {
    private static BackgroundDownloader instance;
    private File backgroundDir;
    private SharedPreferences updateTags;
    /**
     * 正在下载的文件名，同一文件的重复请求在下载结束前被忽略
     */
    private final Set<String> downloading = new HashSet<>();

    /**
     * synchronized so two threads cannot build two instances. Only the application context is
     * kept, so no Activity is held by this singleton.
     */
    public static synchronized BackgroundDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundDownloader(context.getApplicationContext());
        }
        return instance;
    }

    private BackgroundDownloader(Context context) {
        backgroundDir = new File(context.getFilesDir(), "background");
        updateTags = context.getSharedPreferences("background_update_tag", Context.MODE_PRIVATE);
    }

    /**
     * 已下载文件的绝对路径
     *
     * @param fileName 文件名
     * @return 文件不存在时返回null
     */
    public String getDownloadedFile(String fileName) {
        File file = new File(backgroundDir, fileName);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /**
     * 已下载文件的更新标记，从未下载过时为"0"
     */
    public String getUpdateTag(String fileName) {
        return updateTags.getString(fileName, "0");
    }

    /**
     * 在后台线程下载文件，完成后替换旧文件并记录更新标记
     *
     * @param url       下载地址
     * @param fileName  保存的文件名
     * @param updateTag 该文件的更新标记
     */
    public void downloadBackground(final String url, final String fileName, final String updateTag) {
        synchronized (downloading) {
            // Set.add returns false when the name is already present, so a second call for the
            // same file returns at once while the first download is still running.
            if (!downloading.add(fileName)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = ApiClient.downloadBytes(url);
                    // The folder is created on first download; until then getDownloadedFile
                    // reports null.
                    if (!backgroundDir.exists()) {
                        backgroundDir.mkdirs();
                    }
                    FileOutputStream os = new FileOutputStream(new File(backgroundDir, fileName));
                    try {
                        os.write(bytes);
                        os.flush();
                    } finally {
                        os.close();
                    }
                    // Reached only after the write and close succeed; apply saves the tag in the
                    // background.
                    updateTags.edit().putString(fileName, updateTag).apply();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    synchronized (downloading) {
                        // This is in finally so that a failed download also frees the name and a
                        // later call can retry.
                        downloading.remove(fileName);
                    }
                }
            }
        }).start();
    }
}
