/*
 * Checks a server for a newer release and offers to download it. checkUpdate starts
 * CheckVersionThread, which fetches a JSON string, parses it into latestVersion and builds
 * downloadUrl from its path. The result is passed back through handler, where the server's
 * version_code is compared with the installed one: a higher code opens showUpdateDialog, and
 * otherwise a toast says the app is current, unless silent is set. Network errors, parse errors
 * and invalid JSON end in an error toast, again only when silent is false. latestVersion and
 * downloadUrl are written on the worker thread and read later in posted runnables and in the
 * dialog's button.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.quareria.android.tujiuge.bean.Version;

import java.io.IOException;

/**
 * 检测版本更新
 */
public class UpdateChecker {
    private Context context;
    private boolean silent; //后台静默检查，没有发现新版本或出错时不提示用户，强制检查时则提示

    private Version latestVersion; //服务器的最新版本
    private String downloadUrl; //下载安装包的地址

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this checker. That thread must have a Looper, and it is where the toasts and the dialog
     * appear.
     */
    private Handler handler = new Handler();

    public UpdateChecker(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    //检查更新
    public void checkUpdate() {
        // Every call starts a new thread and returns at once; results arrive later through
        // handler.
        new CheckVersionThread().start();
    }

    //获取版本号
    private int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so any positive version_code from the server then
        // counts as newer.
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.getPackageManager().
                    getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //从服务器获取最新版本号
    private class CheckVersionThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                String responseJsonString = ApiClient.downloadString("http://app.update.example/index.php/checkVersion");
                if (JsonUtils.isValidJson(responseJsonString)) {
                    latestVersion = JsonUtils.parseVersion(responseJsonString);
                    downloadUrl = "http://app.update.example/" + latestVersion.path;

                    //比较app_version和服务器返回的version值
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a strictly greater server code opens the dialog; an equal code
                            // counts as current. Example: installed 12 and server 13 shows the
                            // dialog, while installed 12 and server 12 shows the toast.
                            if(latestVersion.version_code > getVersionCode(context)) {
                                showUpdateDialog();
                            } else {
                                if(!silent)
                                    ToastUtils.showToast(context, "已经是最新版了!");
                            }
                        }
                    });
                } else {
                    if(!silent)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, "服务器出错了！请稍候再试...");
                            }
                        });
                }
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
                if(!silent)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(context, "服务器出错了！请稍候再试...");
                        }
                    });
            }
        }
    }

    //弹出升级提示对话框
    private void showUpdateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("检测到新版本")
                .setMessage(StringUtils.unescapeJava(latestVersion.description))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ApkDownloader(context).download(downloadUrl, "tujiuge.apk", 2);
                    }
                })
                .setNegativeButton("下次再说", null)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

}
