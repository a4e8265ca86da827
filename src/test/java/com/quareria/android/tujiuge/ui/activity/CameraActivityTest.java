/*
 * Drives the camera entry of the main screen's bottom dialog for a signed-in user. In the allowed
 * case, the capture intent's output Uri resolves to a file under tujiuge/image; writing through
 * that Uri fills the file, and an OK result finishes the screen, shows the saved path and asks the
 * media scanner to scan the file. In the refused case, a denial gives a toast and a later grant
 * opens the camera screen. Cancelling deletes the empty file made for the camera. The sixth button
 * only shows a toast.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.menu;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

public class CameraActivityTest extends AppTest {
    /**
     * Each test gets the media store setup from LocalImagesActivityTest, so output Uris map to
     * real files.
     */
    @Before
    public void mediaStore() {
        new LocalImagesActivityTest().mediaStore();
    }

    /** The file that the camera is to write: the phone hands the camera its media store Uri. */
    private static File output(Intent capture) {
        // Maps the EXTRA_OUTPUT Uri back to the file behind it through the test media store
        // provider.
        return LocalImagesActivityTest.MediaStoreProvider.file(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void photoTakenWithTheCameraIsKeptWithTheSavedImages() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "xiaoming", "123456");
        Activity camera = menu(main, R.id.bd_dialog_btn_5); // the camera was allowed at the first start
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = output(capture);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tujiuge/image"), photo.getParentFile());

        // Starts with the JPEG start-of-image marker 0xFF 0xD8, followed by three filler bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // Written through the content resolver with the same Uri, as another app would do, so the
        // bytes must land in the file.
        try (OutputStream out = camera.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg); // the camera app writes it
        }
        assertArrayEquals(jpeg, Files.readAllBytes(photo.toPath()));
        // An OK result must finish the camera screen, toast the full path and leave the media scan
        // as the newest broadcast.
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
        // With the permission denied, tapping the button asks for it instead of opening the camera
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(main, R.id.bd_dialog_btn_5);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法取得拍照权限", Phone.toast());
        // Granting on the same request code opens the camera screen, which starts the capture.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Activity camera = Phone.next(main);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File photo = output(capture);
        // The file exists before any photo is taken; a cancelled result must delete it.
        assertTrue(photo.exists()); // an empty file, made for the camera
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertFalse(photo.exists());

        tap(main, R.id.bd_dialog_btn_6);
        assertEquals("更多功能敬请期待！", Phone.toast());
    }
}
