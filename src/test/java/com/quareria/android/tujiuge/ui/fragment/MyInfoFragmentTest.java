/*
 * Walks the fourth-index "my" tab of the main screen through a failed sign-in, sign-up, profile
 * edits, an avatar upload, a failed edit and logout. A second test covers signed-out entries and
 * the daily check-in. Package-private static helpers read and type into views by id, open the tab,
 * and pull the loaded address out of a Glide request. Screen results are passed back by hand with
 * receiveResult, in the order each screen finishes. Gallery is registered under the media store
 * authority, so the image picker sees one picture: the JPEG the test writes.
 */
package com.quareria.android.tujiuge.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.SignInActivity;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

public class MyInfoFragmentTest extends AppTest {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String s) {
        ((EditText) screen.findViewById(id)).setText(s);
    }

    static MainActivity myTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.my_info_fragment_nickname) != null);
        return main;
    }

    /** The address of the picture Glide has put in the view (its request is the view's tag), or null. */
    static Object shown(ImageView view) {
        // A view without a tag makes getClass below throw NullPointerException, which fails the
        // test.
        Request request = (Request) view.getTag();
        try {
            // Reads Glide's private field named model by reflection; if that field is renamed, the
            // helper throws an AssertionError.
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // Returns null until the request completes, so a waitFor on this helper keeps polling
            // while the picture loads.
            return request.isComplete() ? model.get(request) : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signUpSignInEditAvatarAndLogOutFromTheMyTab() throws Exception {
        MainActivity main = myTab(Phone.mainScreen());
        // Signed out, the nickname reads 点击登录, and the user area opens the sign-in screen.
        assertEquals("点击登录", text(main, R.id.my_info_fragment_nickname));
        main.findViewById(R.id.my_info_fragment_user_layout).performClick();
        Activity signIn = Phone.next(main);
        type(signIn, R.id.et_username, "demo");
        type(signIn, R.id.et_password, "wrong12");
        signIn.findViewById(R.id.sign_in_activity_submit_button).performClick();
        // A wrong password keeps the sign-in screen open and shows this hint.
        Phone.waitFor(() -> text(signIn, R.id.sign_in_activity_hint).equals("用户名或密码错误"));

        signIn.findViewById(R.id.sign_in_activity_sign_up).performClick();
        Activity signUp = Phone.next(signIn);
        type(signUp, R.id.et_username, "newbie");
        type(signUp, R.id.et_password, "secret1");
        type(signUp, R.id.et_password_confirm, "secret1");
        type(signUp, R.id.et_nickname, "新人");
        signUp.findViewById(R.id.radio_female).performClick();
        signUp.findViewById(R.id.sign_up_activity_submit_button).performClick();
        // Sign-up finishes itself on success; its result is handed to sign-in, after which main's
        // nickname turns to 新人.
        Phone.waitFor(signUp::isFinishing);
        shadowOf(signIn).receiveResult(signUp.getIntent(), shadowOf(signUp).getResultCode(),
                shadowOf(signUp).getResultIntent());
        Phone.waitFor(() -> text(main, R.id.my_info_fragment_nickname).equals("新人"));

        main.findViewById(R.id.my_info_fragment_user_layout).performClick();
        Activity edit = Phone.next(main);
        // The female choice made at sign-up shows here as 女.
        assertEquals("女", text(edit, R.id.edit_user_data_activity_gender));
        // Each pair is the view that opens the edit dialog and the view that then shows the saved
        // value.
        int[][] fields = {{R.id.edit_user_data_activity_nickname_edit, R.id.edit_user_data_activity_nickname},
                {R.id.edit_user_data_activity_qq_edit, R.id.edit_user_data_activity_qq},
                {R.id.edit_user_data_activity_email_edit, R.id.edit_user_data_activity_email}};
        String[] values = {"老新人", "12345", "n@example.com"};
        for (int i = 0; i < fields.length; i++) {
            edit.findViewById(fields[i][0]).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_user_data_dialog_edit_text)).setText(values[i]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Copied into effectively final locals so that the lambda can capture them, since i
            // keeps changing.
            int shown = fields[i][1];
            String value = values[i];
            Phone.waitFor(() -> text(edit, shown).equals(value));
        }
        String saved = ApiClient.downloadString("http://app.example/index.php/usermegV2?username=newbie");
        // All three new values must appear as JSON strings in the server's user record; on failure
        // the message shows the whole response.
        assertTrue(saved, saved.contains("\"老新人\"") && saved.contains("\"12345\"") && saved.contains("\"n@example.com\""));

        // a new avatar: the picker lists the phone's one picture, the crop screen crops it, it is uploaded
        File photo = new File(main.getExternalFilesDir(null), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is 300 by 200, not square, so the square check after upload shows that the
            // crop step ran.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // path must be set before the picker queries, because Gallery returns it as its only row.
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        edit.findViewById(R.id.upload_profile_image).performClick();
        Activity picker = Phone.next(edit);
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission(); // the user allows
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // new int[1] holds a single 0, which is PackageManager.PERMISSION_GRANTED, so this grants
        // exactly one requested permission.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        // Finds the grid by position, as the second child of the content root's first child, so
        // any change to the picker's layout breaks this line.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // One item, matching Gallery's single row.
        Phone.waitFor(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
        // The picker's result goes to the edit screen, which then starts the crop screen.
        shadowOf(edit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Activity crop = Phone.next(edit);
        // The click is repeated on each poll until the crop screen finishes.
        Phone.waitFor(() -> crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick()
                && crop.isFinishing()); // "done" does nothing until the crop frame is up
        shadowOf(edit).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView avatar = (ImageView) edit.findViewById(R.id.edit_user_data_activity_profile_image);
        // Waits until Glide has finished loading the uploaded avatar's address into the view.
        Phone.waitFor(() -> "http://api.example/member_upload/profileimg/newbie_1.jpg".equals(shown(avatar)));
        byte[] uploaded = ApiClient.downloadBytes("http://app.example/member_upload/profileimg/newbie_1.jpg");
        Bitmap square = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Equal sides show that the 300 by 200 photo was cropped square before upload.
        assertEquals(square.getWidth(), square.getHeight());

        // a change the server does not get is told
        Phone.serverDown(0, null);
        edit.findViewById(fields[0][0]).performClick();
        AlertDialog failing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) failing.findViewById(R.id.edit_user_data_dialog_edit_text)).setText("新新人");
        failing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> "修改失败".equals(Phone.toast()));
        // The failed edit leaves the earlier nickname on screen.
        assertEquals("老新人", text(edit, fields[0][1]));

        edit.findViewById(R.id.edit_user_data_activity_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(edit::isFinishing);
        // Logout finishes the edit screen with RESULT_OK; handing that to main brings the tab back
        // to its signed-out text.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        assertEquals("点击登录", text(main, R.id.my_info_fragment_nickname));
    }

    @Test
    public void signedOutEntriesAskToSignInAndTheCheckInMarksTheDayOnce() {
        MainActivity main = myTab(Phone.mainScreen());
        // Each signed-out entry must start SignInActivity. getNextStartedActivity removes the
        // intent it returns, so each turn of the loop checks only its own click.
        for (int entry : new int[]{R.id.my_info_fragment_check_in, R.id.my_info_fragment_collection,
                R.id.my_info_fragment_upload}) {
            main.findViewById(entry).performClick();
            assertEquals(SignInActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Phone.signIn(main, "demo", "demo123");
        // The demo account's nickname must load before the check-in label is read.
        Phone.waitFor(() -> text(main, R.id.my_info_fragment_nickname).equals("兔九哥粉丝"));
        assertEquals("每日签到", text(main, R.id.my_info_fragment_check_in));
        main.findViewById(R.id.my_info_fragment_check_in).performClick();
        // The first check-in gives a toast and relabels the entry; a second one on the same day
        // only gives the already-checked-in toast.
        assertEquals("签到成功", Phone.toast());
        assertEquals("今日已签到", text(main, R.id.my_info_fragment_check_in));
        main.findViewById(R.id.my_info_fragment_check_in).performClick();
        assertEquals("今天已经签到过了", Phone.toast());
    }

    /** The phone's media store, holding one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it while the framework creates the provider instance.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, with path as the only row's
            // first value; MatrixCursor rejects a row shorter than its column count, so the picker
            // must ask for one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query matters to the picker; the other operations return fixed values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
