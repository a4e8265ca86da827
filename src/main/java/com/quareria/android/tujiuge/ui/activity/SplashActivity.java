/*
 * Shows the launch screen. It makes sure the write-storage permission is granted, then fades in a
 * background image, shows the app version, fetches any missing cached JSON files on a worker
 * thread and finally opens MainActivity. onCreate either calls initSplash straight away or leaves
 * onRequestPermissionsResult to call it, so everything after the permission check runs only once
 * permission is held, and a refusal closes the screen. The splash JSON saved here is read on a
 * later launch to choose and download the background image.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.bean.SplashBackground;
import com.quareria.android.tujiuge.service.UpdateJsonDataService;
import com.quareria.android.tujiuge.utils.BackgroundDownloader;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.UUID;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_activity_background)
    ImageView background;
    @BindView(R.id.splash_activity_version_info)
    TextView versionInfo;

    /**
     * Created on the main thread in initSplash, so work posted to it from the worker thread runs
     * on the main thread.
     */
    private Handler handler;
    private UserAccount appDataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Only write-storage decides this branch, though camera is requested alongside it; request
        // code 6 is matched again in onRequestPermissionsResult.
        if (!permissionGranted) {
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 6);
        } else {
            initSplash();
        }
    }

    /**
     * Called once, from either onCreate or the permission callback; it uses the bound views, so it
     * must run after ButterKnife.bind.
     */
    private void initSplash() {
        handler = new Handler();
        appDataHelper = UserAccount.getInstance(this);

        // 控制Activity跳转是否需要时长统计。
        MobclickAgent.openActivityDurationTrack(false);

        // 开屏动画效果
        ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha", 0.0f, 1.0f);
        // Lasts 2500 ms, the same as the delay posted after the downloads, so the fade has
        // finished before MainActivity opens.
        animator.setDuration(2500);
        animator.start();

        // 获取版本号
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "Version " + packageInfo.versionName;
            versionInfo.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 查询本地是否已下载背景图片，如果已下载则使用本地图片作为开屏背景图，否则下载网络图片
        String localBackgroundFile = BackgroundDownloader.getInstance(this).getDownloadedFile("splash.jpg");
        // On a first launch neither the downloaded image nor the splash JSON exists, so no image
        // is set. The worker thread below saves the JSON, the next launch loads the remote image
        // and starts its download, and later launches can use the local file once
        // getDownloadedFile finds it.
        if (localBackgroundFile != null) {
            // A fresh random signature gives Glide a new cache key on every launch, so the local
            // file is read again and a replaced image shows instead of a cached copy.
            Glide
                    .with(this)
                    .load(localBackgroundFile)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .into(background);
        } else {
            String json = JsonUtils.readFromFile("splash");
            if (json != null) {
                SplashBackground splashBackground = JsonUtils.parseSplashBackgroundList(json).get(0);
                Glide
                        .with(this)
                        .load("http://images.service.example/" + splashBackground.path)
                        .centerCrop()
                        .into(background);
                // Saves under the same local name, splash.jpg, that is looked up above, passing
                // the update tag along with the URL.
                BackgroundDownloader.getInstance(this).downloadBackground("http://images.service.example/" + splashBackground.path, "splash.jpg", splashBackground.updatetag);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each file is downloaded only when no cached copy exists and saved only if the
                // reply is valid JSON. One IOException skips every remaining download in the block
                // but still reaches the navigation below.
                try {
                    // 下载跑马灯json
                    if (JsonUtils.readFromFile("marquee") == null) {
                        String marquee = ApiClient.downloadString("http://images.service.example/index.php/ImgLun");
                        if (JsonUtils.isValidJson(marquee)) {
                            JsonUtils.saveToFile(marquee, "marquee");
                        }
                    }

                    // 下载活跃用户json
                    if (JsonUtils.readFromFile("activeusers") == null) {
                        String activeUsers = ApiClient.downloadString("http://images.service.example/index.php/usermegallV2?p=1");
                        if (JsonUtils.isValidJson(activeUsers)) {
                            JsonUtils.saveToFile(activeUsers, "activeusers");
                        }
                    }

                    // 下载开屏背景json
                    if (JsonUtils.readFromFile("splash") == null) {
                        String splashBackgroundJson = ApiClient.downloadString("http://images.service.example/index.php/splashbackground");
                        if (JsonUtils.isValidJson(splashBackgroundJson)) {
                            JsonUtils.saveToFile(splashBackgroundJson, "splash");
                        }
                    }

                    // 下载分类背景json
                    if (JsonUtils.readFromFile("category") == null) {
                        String categoryBackgroundJson = ApiClient.downloadString("http://images.service.example/index.php/categorybackground");
                        if (JsonUtils.isValidJson(categoryBackgroundJson)) {
                            JsonUtils.saveToFile(categoryBackgroundJson, "category");
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Posted only after the downloads, so the splash stays up for the download time
                // plus 2500 ms; finish removes the splash from the back stack.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }, 2500);
            }
        }).start();

        // 开启服务
        startService(new Intent(getApplicationContext(), UpdateJsonDataService.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissionsArray, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionsArray, grantResults);
        switch (requestCode) {
            case 6:
                // Only the first result, for write storage, is checked; an empty result array
                // counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    initSplash();
                } else {
                    // Permission denied.
                    ToastUtils.showToast(this, "兔九哥需要写入权限才能正常运行", Toast.LENGTH_LONG);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
