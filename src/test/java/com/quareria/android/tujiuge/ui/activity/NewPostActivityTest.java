/*
 * Tests the picture-post screen and holds the helpers the other posting tests import. Tests put
 * JPEGs in the media store, open a screen from the centre menu, and pick pictures through the
 * image selector. They then submit from the toolbar and check the circle list, a server refusal,
 * or the limit and leave prompts. The helpers build on each other: menu calls tap, pick calls
 * choose, and devicePicture calls deviceFile.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.IntStream;

/**
 * Native graphics make devicePicture produce real JPEG data that the selector and upload can
 * decode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPostActivityTest extends AppTest {

    @Test
    public void postWithPickedPicturesShowsInCircleList() throws Exception {
        devicePicture("a.jpg", 0xFFFF0000, 300, 200);
        devicePicture("b.jpg", 0xFF00FF00, 300, 400);
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        RecyclerView posts = circleList(main, 0);

        Activity post = menu(main, R.id.bd_dialog_btn_1);
        ((EditText) post.findViewById(R.id.new_post_activity_title)).setText("周末 & 海边");
        RecyclerView grid = (RecyclerView) post.findViewById(R.id.new_post_activity_recycler_view);
        pick(post, grid, 0, 1);
        // The grid keeps its add cell after the picked pictures, so two picks give 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());
        submit(post);
        Phone.waitFor(post::isFinishing);

        Phone.waitFor(() -> ((TextView) Phone.item(posts, 1).findViewById(R.id.post_item_title))
                .getText().toString().equals("周末 & 海边"));
        // Each post row has its own thumbnail list, one entry per picked picture.
        RecyclerView thumbs = (RecyclerView) Phone.item(posts, 1).findViewById(R.id.post_item_image_recycler_view);
        assertEquals(2, thumbs.getAdapter().getItemCount());
    }

    @Test
    public void aPostTheServerRefusesIsToldAndStays() throws Exception {
        devicePicture("a.jpg", 0xFFFF0000, 300, 200);
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        Activity post = menu(main, R.id.bd_dialog_btn_1);
        ((EditText) post.findViewById(R.id.new_post_activity_title)).setText("周末");
        pick(post, (RecyclerView) post.findViewById(R.id.new_post_activity_recycler_view), 0);
        // The server is set to answer 500 before submitting, so validation passes and the upload
        // itself fails.
        Phone.serverDown(500, "");
        submit(post);
        Phone.waitFor(() -> "上传失败！".equals(Phone.toast()));
        assertFalse(post.isFinishing());
    }

    @Test
    public void postNeedsTitleAndPictureHoldsAtMost18AndAsksBeforeLeaving() throws Exception {
        // Eighteen stored pictures are exactly the grid's limit tested below.
        for (int i = 0; i < 18; i++) {
            devicePicture("p" + i + ".jpg", 0xFF0000FF, 16, 16);
        }
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        Activity post = menu(main, R.id.bd_dialog_btn_1);
        back(post);
        assertTrue(post.isFinishing()); // nothing unsent: leaves without asking

        post = menu(main, R.id.bd_dialog_btn_1);
        // The title is checked before the picture count, so the second toast only appears once a
        // title is typed.
        submit(post);
        assertEquals("标题不能为空", Phone.toast());
        ((EditText) post.findViewById(R.id.new_post_activity_title)).setText("十八张");
        submit(post);
        assertEquals("请至少选择一张图片", Phone.toast());
        // With a title typed, back asks before leaving, and the negative button keeps the screen.
        back(post);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.waitFor(() -> !ask.isShowing());
        assertFalse(post.isFinishing());

        RecyclerView grid = (RecyclerView) post.findViewById(R.id.new_post_activity_recycler_view);
        // All 18 picks plus the add cell give 19 items.
        pick(post, grid, IntStream.range(0, 18).toArray());
        assertEquals(19, grid.getAdapter().getItemCount());
        // Tapping the add cell at the limit shows a toast and starts no selector.
        Phone.item(grid, 18).performClick();
        assertEquals("图片已达到上限", Phone.toast());
        assertNull(shadowOf(post).getNextStartedActivity());
        // Removing one picture leaves 17 pictures and the add cell, 18 items.
        Phone.item(grid, 0).findViewById(R.id.upload_image_item_minus).performClick();
        assertEquals(18, grid.getAdapter().getItemCount());

        // With a title and pictures left, back asks again and the positive button leaves.
        back(post);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(post::isFinishing);
    }

    /** Taps the centre button, then the menu's entry. */
    static void tap(MainActivity main, int button) {
        // The centre indicator opens a dialog, and the entry is looked up on the latest dialog, so
        // no other dialog may appear in between.
        main.findViewById(R.id.main_activity_indicator_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The screen the centre menu's entry opens. */
    static Activity menu(MainActivity main, int button) {
        tap(main, button);
        return Phone.next(main);
    }

    /** Opens the 圈子 tab and its sub-tab by the tab strip; the sub-tab's list once loaded. */
    static RecyclerView circleList(MainActivity main, int page) {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab 3 of the main strip is 圈子; its fragment's views exist only after the switch, hence
        // the wait.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.circle_fragment_tabs) != null);
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.circle_fragment_tabs)).getChildAt(0)).getChildAt(page)
                .performClick();
        // The tag is the one FragmentPagerAdapter gives its fragments, built from the pager id and
        // the item id, which defaults to the position.
        Fragment circle = main.getSupportFragmentManager().findFragmentByTag("circle");
        // A one-element array lets the lambda keep the fragment it found, since lambdas cannot
        // assign locals.
        Fragment[] sub = new Fragment[1];
        Phone.waitFor(() -> (sub[0] = circle.getChildFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.circle_fragment_view_pager + ":" + page)) != null && sub[0].getView() != null);
        RecyclerView list = (RecyclerView) sub[0].getView().findViewById(R.id.circle_content_fragment_recycler_view);
        // More than 2 items means at least one entry has loaded besides the list's two extra
        // cells.
        Phone.waitFor(() -> list.getAdapter().getItemCount() > 2);
        return list;
    }

    /** Taps the grid's add cell and picks the device's pictures at these rows. */
    static void pick(Activity screen, RecyclerView grid, int... rows) {
        // The add cell is expected to be the grid's last item.
        Phone.item(grid, grid.getAdapter().getItemCount() - 1).performClick();
        choose(screen, rows);
    }

    /** In the image selector that {@code from} opened: taps the rows, then 完成; the result goes back. */
    static void choose(Activity from, int... rows) {
        Activity picker = Phone.next(from);
        // If the selector asked for a permission, its system dialog is taken off the queue. The
        // permission is then granted and the result delivered as one 0 entry, which equals
        // PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        if (asked != null) { // storage was allowed at the first start: the system grants reading too
            shadowOf(picker).getNextStartedActivity(); // the system's permission dialog
            shadowOf(picker.getApplication()).grantPermissions(asked.requestedPermissions);
            picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);
        }
        // The selector's views are reached by position: under the content root's first child,
        // index 0 is the done button and index 1 the image grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) root.getChildAt(1);
        Phone.waitFor(() -> images.getCount() > 0);
        for (int row : rows) {
            images.performItemClick(null, row, row);
        }
        // Robolectric does not deliver activity results itself, so the finished selector's result
        // code and intent are handed to the opener here.
        root.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /**
     * Runs the toolbar's submit menu item as if it were tapped.
     */
    static void submit(Activity screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_submit, 0);
    }

    /**
     * Sends only a back key-down to the screen.
     */
    static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A picture on the device: a JPEG file added to the media store as a camera adds one. */
    static String devicePicture(String name, int color, int width, int height) throws Exception {
        // The bitmap is one solid colour saved as JPEG at quality 90, so its width and height
        // survive exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return deviceFile(name, "image/jpeg", bytes.toByteArray());
    }

    /** A file added to the media store the way apps add one (the store picks its path). */
    static String deviceFile(String name, String type, byte[] data) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // Only name, type, folder and size are given; the store picks the path, read back from the
        // DATA column.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, type);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Images.Media.SIZE, data.length);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // Inserting the row writes no bytes, so the folders are made and the data written at
            // the returned path.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
            return file.getPath();
        }
    }
}
