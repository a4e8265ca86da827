/*
 * Saves, shares, stitches and prepares images, putting saved images under tujiuge/image and
 * working files under tujiuge/temp on external storage. The static helpers stand alone. The
 * instance methods need a processor built by a static factory: setPathListener before
 * joinPictures, or setUploadedFiles followed by setUploadListener before uploadFiles. Each factory
 * returns a new processor with only its own field set. Background work runs on plain threads and
 * comes back to the main thread through the shared handler.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.quareria.android.tujiuge.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 图片的保存、分享、拼接和上传前的处理。保存的图片在tujiuge/image，临时文件在tujiuge/temp
 */
public class ImageProcessor {
    /**
     * Bound to the main looper, so posted runnables can show toasts, start activities and call
     * listeners on the UI thread. It is shared by every processor.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only through setPathListener, and joinPictures calls it without a null check.
     */
    private PathListener pathListener;
    private UploadListener uploadListener;
    /**
     * The map that uploadFiles adds parts to and then hands back. The caller keeps ownership, and
     * entries pile up across calls.
     */
    private Map<String, RequestBody> uploadedFiles;

    public interface PathListener {
        void onStart();

        void onPathReady(String path);
    }

    public interface UploadListener {
        void onStart();

        void onUploadComplete(Map<String, RequestBody> params);
    }

    /**
     * Static despite its setter-like name: each call returns a fresh processor that carries only
     * this listener, ready for joinPictures.
     */
    public static ImageProcessor setPathListener(PathListener pathListener) {
        ImageProcessor processor = new ImageProcessor();
        processor.pathListener = pathListener;
        return processor;
    }

    /**
     * Also returns a fresh processor. Chain setUploadListener on the result before calling
     * uploadFiles, which needs both fields.
     */
    public static ImageProcessor setUploadedFiles(Map<String, RequestBody> uploadedFiles) {
        ImageProcessor processor = new ImageProcessor();
        processor.uploadedFiles = uploadedFiles;
        return processor;
    }

    public ImageProcessor setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
        return this;
    }

    /**
     * 保存图片到tujiuge/image，并通知媒体库扫描
     *
     * @param context    上下文
     * @param imageBytes 图片数据
     * @param fileName   文件名
     * @param toast      是否提示保存结果
     * @return 图片文件的绝对路径
     */
    public static String saveImage(Context context, byte[] imageBytes, String fileName, boolean toast) {
        // Directories are made on demand. If mkdirs fails, it shows up as an IOException from
        // writeFile below, because the output stream cannot be opened.
        File dir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        dir = new File(dir, "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A file with the same name is overwritten.
        File file = new File(dir, fileName);
        try {
            writeFile(file, imageBytes);
            // 使系统的图片库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            // Sent only after writeFile returns, so the scan indexes the complete file.
            context.sendBroadcast(intent);
            if (toast) {
                ToastUtils.showToast(context, "图片已保存至" + file.getAbsolutePath());
            }
        } catch (IOException e) {
            // On failure the scan is skipped, but the path below is still returned, so the return
            // value alone does not show whether the save succeeded.
            e.printStackTrace();
            if (toast) {
                ToastUtils.showToast(context, "保存失败");
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * 在后台下载图片到临时目录，然后打开分享选择框
     *
     * @param context 上下文，可以不是Activity
     * @param url     图片地址
     * @param text    随图片分享的文字
     * @param ext     扩展名，如".jpg"
     */
    public static void downloadAndShare(final Context context, final String url, final String text, final String ext) {
        // The download and the file write block, so they run on a new thread. The context is used
        // only inside runnables posted to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The name is fixed for each extension, so every share overwrites the last share
                // file of that type until clearTempDir removes it.
                final File file = new File(getTempDir(), "share" + ext);
                try {
                    writeFile(file, ApiClient.downloadBytes(url));
                    // The chooser is started on the main thread, and only once the file is fully
                    // written.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            Intent chooser = Intent.createChooser(intent, "分享图片");
                            // Needed because the context may be an Application or a Service, and
                            // those cannot start an activity outside a new task.
                            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(chooser);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Toasts need a looper thread, so the failure message is posted to the main
                    // thread too.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(context, "分享失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 从媒体库中删除已删除文件的记录
     */
    public static void deleteFromMediaStore(Context context, File file) {
        // Deletes the MediaStore rows whose DATA column equals the file's absolute path. The file
        // itself is not touched.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /**
     * 删除临时目录中的文件
     */
    public static void clearTempDir() {
        // listFiles returns null when the directory cannot be listed. Only the top level is
        // deleted, subdirectories go only if empty, and a failed delete is ignored.
        File[] files = getTempDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 把图片按同一宽度从上到下拼接成一张长图，保存到临时目录。onStart在调用线程回调，onPathReady在主线程回调
     *
     * @param imagePaths 图片路径
     */
    public void joinPictures(final ArrayList<String> imagePaths) {
        // Runs on the caller's thread before the worker starts, so the listener must already be
        // set by setPathListener.
        pathListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 以最窄的图片宽度为准，且不超过屏幕宽度
                int width = MyApplication.screenWidth;
                // Only the bounds are decoded here, so finding the width costs no pixel memory.
                // With a 1080 px screen and images 1440 and 720 wide, width ends at 720.
                for (String path : imagePaths) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    width = Math.min(width, options.outWidth);
                }
                List<Bitmap> bitmaps = new ArrayList<>();
                int height = 0;
                for (String path : imagePaths) {
                    // Each image is sampled down by powers of two to at least width; for example,
                    // the 1440 px image is decoded at 1/2, giving 720.
                    Bitmap bitmap = decodeFile(path, width);
                    bitmaps.add(bitmap);
                    // Scaled height is the height times width divided by the bitmap's own width,
                    // in integer math. A 720x1280 bitmap adds 1280; a 1000x500 bitmap at width 720
                    // adds 360.
                    height += bitmap.getHeight() * width / bitmap.getWidth();
                }

                // The drawing loop below uses the same formula, so its rows fill this height
                // exactly. RGB_565 has no alpha, so the canvas is filled with white first.
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(Color.WHITE);
                int top = 0;
                for (Bitmap bitmap : bitmaps) {
                    int scaledHeight = bitmap.getHeight() * width / bitmap.getWidth();
                    // A null source rect draws the whole bitmap, stretched into the destination
                    // row.
                    canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + scaledHeight), null);
                    top += scaledHeight;
                    // Sources are released one by one as they are drawn, but all of them are still
                    // held when the result is allocated.
                    bitmap.recycle();
                }

                // The timestamp gives each joined image its own name in the temp directory.
                final File file = new File(getTempDir(), "joined_" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream os = new FileOutputStream(file);
                    try {
                        // Written as JPEG at quality 90. The finally blocks close the stream and
                        // free the result even when writing fails.
                        result.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        os.flush();
                    } finally {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write error onPathReady is never called, so the listener only sees
                    // onStart.
                    return;
                } finally {
                    result.recycle();
                }
                // The path reaches the listener on the main thread, after the file is closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pathListener.onPathReady(file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    /**
     * 把每张图片作为文件表单项（file0、file1...）加入uploadedFiles，然后回调onUploadComplete
     *
     * @param imagePaths 图片路径
     */
    public void uploadFiles(List<String> imagePaths) {
        // Everything runs on the caller's thread. The parts are built from the files without
        // reading them here, and then the listener gets the same map.
        uploadListener.onStart();
        for (int i = 0; i < imagePaths.size(); i++) {
            // For index 0 and /x/a.jpg the key is file0"; filename="a.jpg, which placed inside
            // name="..." gives name="file0"; filename="a.jpg".
            File file = new File(imagePaths.get(i));
            // The part name carries the file name into the Content-Disposition header
            uploadedFiles.put("file" + i + "\"; filename=\"" + file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        uploadListener.onUploadComplete(uploadedFiles);
    }

    /**
     * 解码图片，按2的幂缩小到宽度不小于maxWidth的最小尺寸
     */
    private static Bitmap decodeFile(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while one more halving stays at or above maxWidth. A 4000 px image
        // with maxWidth 1080 stops at 2 (2000 px), because 4000/4 = 1000 is too narrow. An image
        // narrower than twice maxWidth keeps 1.
        while (options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        // Must be cleared, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * tujiuge/temp
     */
    private static File getTempDir() {
        // Created on every call if it is missing, so callers can write into it directly.
        File dir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        dir = new File(dir, "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Opening truncates the file, and the stream is closed even when the write throws, so a failed
     * write can leave a partial file.
     */
    private static void writeFile(File file, byte[] bytes) throws IOException {
        FileOutputStream os = new FileOutputStream(file);
        try {
            os.write(bytes);
            os.flush();
        } finally {
            os.close();
        }
    }
}
