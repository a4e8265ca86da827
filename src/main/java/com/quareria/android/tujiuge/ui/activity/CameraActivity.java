/*
 * Works as an invisible step. onCreate builds a timestamped file path and launches the camera app
 * with it as the output target. onActivityResult then either registers the photo with the media
 * scanner and reports its path, or removes the file, and finishes in both cases. imageFile links
 * the two callbacks.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a picture with the system camera into tujiuge/image on external storage, the folder of the
 * saved images, then finishes. It shows nothing of its own.
 */
public class CameraActivity extends BaseActivity {

    private static final int REQUEST_IMAGE_CAPTURE = 1;

    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mkdirs creates both tujiuge and image at once when either is missing.
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "tujiuge"), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names follow IMG_yyyyMMdd_HHmmss.jpg, so two shots taken in the same second map to the
        // same file.
        String imageName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        imageFile = new File(dir, imageName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // The local images screen reads the media store, so the new file is scanned in.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(imageFile));
                sendBroadcast(scanIntent);
                ToastUtils.showToast(this, "照片已保存至" + imageFile.getAbsolutePath());
            } else {
                // A cancelled capture may leave an empty file behind.
                imageFile.delete();
            }
            finish();
        }
    }
}
