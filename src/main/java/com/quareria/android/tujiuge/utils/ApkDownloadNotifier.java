/*
 * Shows one download notification for an APK. The caller creates it, calls updateProgress as the
 * download advances, then calls showInstallPrompt once the file is written. Every call reuses one
 * builder and one notification id, so each notify replaces the previous notification.
 */
package com.quareria.android.tujiuge.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;

import java.io.File;

public class ApkDownloadNotifier {

    private int notificationId;
    private String fileName;
    private Context context;
    private NotificationManagerCompat notificationManager;
    private Notification.Builder builder;

    public ApkDownloadNotifier(Context context, String fileName,
                               int notificationId) {
        this.context = context;
        this.fileName = fileName;
        this.notificationId = notificationId;
        this.notificationManager = NotificationManagerCompat.from(this.context);
        // setOnlyAlertOnce stops repeated updates from alerting again; setAutoCancel removes the
        // notification when tapped.
        this.builder = new Notification.Builder(this.context)
                .setTicker("开始下载")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOnlyAlertOnce(true)
                .setContentTitle("正在下载")
                .setAutoCancel(true);
    }

    /**
     * Only the text changes; 42 shows as the prefix plus "42%", and the value is not
     * range-checked.
     */
    public void updateProgress(int downloadProgress) {
        String content = "下载进度:" + downloadProgress + "%";
        builder.setContentText(content);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Looks for fileName under tujiuge/apk on external storage. If anything is missing, nothing is
     * posted and the progress notification stays.
     */
    public void showInstallPrompt() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File appPath = new File(externalStorageDirectory, "tujiuge");
        if (appPath.exists()) {
            File apkPath = new File(appPath, "apk");
            if (apkPath.exists()) {
                File apkFile = new File(apkPath, fileName);
                if (apkFile.exists()) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(
                            Uri.parse("file://" + apkFile.toString()),
                            "application/vnd.android.package-archive");
                    PendingIntent pendingIntent = PendingIntent.getActivity(
                            context, 0, installIntent, 0);
                    // Changes the shared builder, so a later updateProgress would keep this icon
                    // and title.
                    builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentTitle("下载完成")
                            .setContentText("点击安装")
                            .setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, builder.build());
                }
            }
        }

    }
}
