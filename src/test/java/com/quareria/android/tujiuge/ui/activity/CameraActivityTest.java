package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.menu;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class CameraActivityTest extends AppTest {

    @Test
    public void photoTakenWithTheCameraIsKeptWithTheSavedImages() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "xiaoming", "123456");
        Activity camera = menu(main, R.id.bd_dialog_btn_5); // the camera was allowed at the first start
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tujiuge/image"), photo.getParentFile());

        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3}); // the camera app writes it
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals("照片已保存至" + photo.getAbsolutePath(), Phone.toast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());
    }

    @Test
    public void cameraRefusedOrCancelledKeepsNothingAndMoreIsToCome() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "xiaoming", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(main, R.id.bd_dialog_btn_5);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法取得拍照权限", Phone.toast());
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity camera = Phone.next(main);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.createNewFile(); // a camera may leave an empty file behind
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertFalse(photo.exists());

        tap(main, R.id.bd_dialog_btn_6);
        assertEquals("更多功能敬请期待！", Phone.toast());
    }
}
