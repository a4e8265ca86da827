/*
 * Downloads an APK on a background thread into tujiuge/apk/ on external storage, reports progress
 * through ApkDownloadNotifier, then opens the system installer for the file. download puts the
 * task id in a static list that all instances share, so a repeat request with the same id is
 * dropped until the first thread finishes. The thread posts message 1 for each new percentage and
 * message 2 on completion, and DownloadHandler handles both on the thread that built the
 * downloader.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ApkDownloader {

    private Context context;
    private ApkDownloadNotifier notifier;
    /**
     * Built with no Looper argument, so it is tied to the Looper of the thread that constructs the
     * downloader, and all notifier calls run there.
     */
    private Handler handler;
    private String fileName;
    private String url;
    /**
     * Last percentage posted, written by the download thread and read by the handler when message
     * 1 arrives.
     */
    private int progress;
    /**
     * Ids of downloads in flight across all instances, added in download and removed when the
     * thread ends, on success or failure.
     */
    private static List<Integer> downloadingIds = new ArrayList<>();
    private int taskId;

    public ApkDownloader(Context context) {
        this.context = context;
        handler = new DownloadHandler();
    }

    public void download(String url, String fileName, int taskId) {
        if (downloadingIds.contains(taskId)) {
            return;
        } else {
            this.taskId = taskId;
            downloadingIds.add(this.taskId);
        }
        this.url = url;
        // the name comes from the server: only its last part names the file, inside apk/
        this.fileName = new File(fileName).getName();
        notifier = new ApkDownloadNotifier(context, fileName, taskId);
        startDownload();
    }

    private void startDownload() {
        notifier.updateProgress(0);
        (new DownloadThread()).start();
    }

    /**
     * Canonical paths resolve any ".." parts first. The appended separator makes a sibling such as
     * apk2/x.apk fail the prefix test against apk/, while apk/a.apk passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Rebuilds the path the thread wrote to and starts ACTION_VIEW with the package-archive MIME
     * type, or does nothing if a folder or the file is missing.
     */
    private void installApk() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        if (appDir.exists()) {
            File apkDirectory = new File(appDir, "apk");
            if (apkDirectory.exists()) {
                File apkFile = new File(apkDirectory, fileName);
                if (apkFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            }
        }
    }

    private class DownloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    notifier.updateProgress(progress);
                    break;
                case 2:
                    notifier.showInstallPrompt();
                    installApk();
                    break;
            }
        }
    }

    private class DownloadThread extends Thread {

        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {

                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.connect();

                int fileLength = connection.getContentLength();

                in = connection.getInputStream();

                File appDir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                File apkDirectory = new File(appDir, "apk");
                if (!apkDirectory.exists()) {
                    apkDirectory.mkdir();
                }
                File apkFile = new File(apkDirectory, fileName);
                // Checked before the output stream opens, so a name that resolves outside apk/
                // creates no file and skips message 2.
                if (!isInsideDir(apkDirectory, apkFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                out = new FileOutputStream(apkFile);

                byte[] buffer = new byte[1024];
                int len;
                int downloadSize = 0;
                while (true) {
                    len = in.read(buffer);
                    downloadSize += len;
                    // Percentage of the reported length, e.g. 512 of 2048 bytes gives 25, and a
                    // message is sent only when this whole number changes.
                    int percent = (int) ((downloadSize / (float) fileLength) * 100);
                    if (percent != progress) {
                        progress = percent;
                        handler.sendEmptyMessage(1);
                    }

                    if (len > 0) {
                        out.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                handler.sendEmptyMessage(2);
                out.close();
                in.close();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The cast picks remove(Object), which deletes the id value rather than the element at
            // that index.
            ApkDownloader.downloadingIds.remove((Integer) taskId);
        }
    }
}
