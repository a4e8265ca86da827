/*
 * Sets a randomly picked online image as the device wallpaper. onStartCommand starts one AsyncTask
 * unless one is already running. The task fetches a random page of the album list, then a random
 * album's images, then one random image, which it loads as a bitmap through Glide, scales to the
 * screen height and hands to WallpaperManager. Toasts report the start, the busy state and the
 * outcome.
 */
package com.quareria.android.tujiuge.service;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ChangeWallpaperService extends Service {
    private WallpaperManager wallpaperManager;
    /**
     * True from onPreExecute until onPostExecute; both run on the main thread, as does
     * onStartCommand, so checking it there needs no locking.
     */
    private boolean isUpdating = false;

    @Override
    public void onCreate() {
        super.onCreate();
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isUpdating) {
            ToastUtils.showToast(this, "壁纸更换中，请耐心等待...");
        } else {
            new DownloadWallpaperTask().execute();
        }
        // If the system kills the service, it is not recreated to redo this request.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadWallpaperTask extends AsyncTask<Void, Void, Void> {
        private boolean changed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isUpdating = true;
            ToastUtils.showToast(ChangeWallpaperService.this, "正在从网上下载壁纸...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Math.random() is in [0, 1), so page is 1 to 20; e.g. 0.97 gives 1 + 19.4, truncated
            // to 20.
            int page = (int)(1 + Math.random() * 20);
            try {
                List<ImageCover> imageCovers = JsonUtils.parseImageCoverList(ApiClient.downloadString("http://app.picturehub.example/index.php/UpdateTime/p/" + page));
                if (imageCovers.isEmpty()) {
                    // Fewer pages of albums than the one asked for: take one from the newest page.
                    imageCovers = JsonUtils.parseImageCoverList(ApiClient.downloadString("http://app.picturehub.example/index.php/UpdateTime/p/1"));
                }
                // Math.random() times size lands in 0 to size − 1; e.g. size 12 and 0.5 give index
                // 6.
                List<Image> images = JsonUtils.parseImageList(ApiClient.downloadString("http://app.picturehub.example/index.php/DetailId?id=" + imageCovers.get((int)(Math.random()* imageCovers.size())).id));
                String url = "http://images.picturehub.example/uploads/" + images.get((int)(Math.random() * images.size())).imgaddress;
                // get() blocks until Glide finishes, which is allowed here because doInBackground
                // runs off the main thread; load failures surface as ExecutionException.
                Bitmap bitmap = Glide.with(ChangeWallpaperService.this).load(url).asBitmap().into(-1, -1).get();
                if (bitmap != null) {
                    // Keeps the aspect ratio at screen height, and multiplying before dividing
                    // avoids integer truncation; e.g. a 1000×500 bitmap with height 1920 gives
                    // 1920×1000/500 = 3840 wide.
                    int scaledWidth = MyApplication.screenHeight * bitmap.getWidth() / bitmap.getHeight();
                    wallpaperManager.setBitmap(Bitmap.createScaledBitmap(bitmap, scaledWidth, MyApplication.screenHeight, true));
                    // Stays false on a null bitmap or a caught exception, which selects the
                    // failure toast.
                    changed = true;
                }
            } catch (IOException | InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isUpdating = false;
            ToastUtils.showToast(ChangeWallpaperService.this, changed ? "壁纸更换成功！" : "壁纸更换失败！");
        }
    }
}
