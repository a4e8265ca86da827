package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class LocalImagesActivityTest extends AppTest {
    /** The phone's media store and scanner, which Robolectric lacks: a scan adds a file or drops a gone one. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths the store lists now, in insertion order. query returns one row per entry, while
         * delete and the scan receiver remove entries. The list is static, so every provider
         * instance shares it, and mediaStore clears it.
         */
        static final List<String> files = new ArrayList<>();
        /** Every file scanned through call(), by its content Uri's id. */
        static final List<String> scanned = new ArrayList<>();

        /** The file behind a content Uri that call() gave. */
        static File file(Uri uri) {
            // The Uri's id is the index that call() gave the path in scanned. For example, the
            // first file scanned gets id 0 and maps back to scanned.get(0). Any other id falls
            // outside the list and throws.
            return new File(scanned.get((int) ContentUris.parseId(uri)));
        }

        /**
         * These four operations return neutral values; only delete, call, openFile and query
         * change or read the lists.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The path comes from the first selection argument, and the Uri and selection text are
            // ignored. The result is 1 when the path was listed and 0 otherwise. args must hold at
            // least one element or this throws.
            return files.remove(args[0]) ? 1 : 0;
        }

        /**
         * The scan that a phone makes of a file:// camera output for an app targeting below 30: the
         * file joins the store and the camera gets its content Uri.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The path arrives as call's String argument; the method name and extras are not
            // checked.
            String path = arg;
            // Removing before adding keeps one entry per path and moves a rescanned file to the
            // end. scanned records every call, so a path scanned twice gets two ids.
            files.remove(path);
            files.add(path);
            scanned.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned.size() - 1));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The real file on disk is opened in the requested mode, so reads through the content
            // Uri see the bytes the app saved. A missing file makes open throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows follow the requested projection. The DATA column gets the full path, and every
            // other column gets the name of the file's parent folder. Selection, arguments and
            // sort order are ignored, so every listed file comes back in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = projection[i].equals(MediaStore.MediaColumns.DATA) ? path : new File(path).getParentFile().getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Before
    public void mediaStore() {
        // The static lists would otherwise carry files from an earlier test into this one's
        // listing.
        MediaStoreProvider.files.clear();
        MediaStoreProvider.scanned.clear();
        // Registering under the "media" authority, which MediaStore's Uris use, sends the app's
        // media queries, deletes and calls to the provider above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String path = intent.getData().getPath();
                MediaStoreProvider.files.remove(path);
                if (new File(path).exists()) {
                    MediaStoreProvider.files.add(path);
                }
            }
        }, scan, Context.RECEIVER_EXPORTED);
    }

    /** Saves the moments on the first pages of today's moments with the long-press dialog. */
    static List<String> saveMoments(MainActivity main, int pages) {
        // Each page is shown in turn and saved through the long-press dialog's download action.
        Activity pager = MomentPagerAllActivityTest.openMoments(main);
        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        List<String> saved = new ArrayList<>();
        for (int page = 0; page < pages; page++) {
            viewPager.setCurrentItem(page);
            MomentPagerAllActivityTest.longPressAction(pager, R.id.more_action_dialog_download);
            // The toast is 图片已保存至 followed by the path, and substring(6) strips those six
            // characters. Requiring a path not yet in saved stops the previous page's toast, still
            // current, from being counted twice.
            Phone.waitFor(() -> Phone.toast() != null && Phone.toast().startsWith("图片已保存至")
                    && !saved.contains(Phone.toast().substring(6)));
            saved.add(Phone.toast().substring(6));
        }
        return saved;
    }

    /** 我的 -> 本地图片. */
    static Activity openLocalImages(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // A one-element array lets the lambda hand back the view it found, because a lambda can
        // only capture effectively final locals.
        View[] entry = new View[1];
        Phone.waitFor(() -> (entry[0] = main.findViewById(R.id.my_info_fragment_local_images)) != null);
        entry[0].performClick();
        return Phone.next(main);
    }

    /** Phone.next with the Intent parcelled as the system does, so the pager owns its copy of the list. */
    static <T extends Activity> T nextWithOwnExtras(Activity from) {
        // The same one-element array pattern captures the started Intent from inside the wait.
        Intent[] started = new Intent[1];
        Phone.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A write-and-read through a Parcel gives the new activity fresh copies of its extras
        // instead of the list objects the list screen holds. setDataPosition(0) rewinds the Parcel
        // so createFromParcel reads from the start, and recycle returns it once the copy exists.
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Phone.start(copy);
    }

    static RecyclerView grid(Activity local) {
        return local.findViewById(R.id.local_images_activity_recycler_view);
    }

    @Test
    public void savedImageIsListedAndItsPagerSetsSharesEditsAndDeletesIt() throws Exception {
        MainActivity main = Phone.mainScreen();
        String saved = saveMoments(main, 1).get(0);
        Activity local = openLocalImages(main);
        // The list loads asynchronously, so the wait holds until the one saved image is in the
        // adapter.
        Phone.waitFor(() -> grid(local).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, local.findViewById(R.id.empty_list_hint).getVisibility());

        Phone.item(grid(local), 0).performClick();
        LocalImagesPagerActivity pager = nextWithOwnExtras(local);
        View decor = pager.getWindow().getDecorView();
        // The pager opens fullscreen. The photo tap clears the fullscreen flag and shows the
        // action bar, and the asserts on either side of the tap check both states.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        pager.findViewById(R.id.local_images_photo_view_fragment_photo_view).performClick();
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertTrue(pager.getSupportActionBar().isShowing());

        Uri file = Uri.fromFile(new File(saved));
        shadowOf(pager).clickMenuItem(R.id.menu_item_set_as_wallpaper);
        // The wallpaper item starts a chooser for a result that wraps an ACTION_ATTACH_DATA
        // Intent. receiveResult feeds RESULT_OK back, so the success toast can be checked.
        Intent wallpaper = shadowOf(pager).getNextStartedActivityForResult().intent;
        Intent attach = wallpaper.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(file, attach.getData());
        shadowOf(pager).receiveResult(wallpaper, Activity.RESULT_OK, null);
        assertEquals("设置成功", Phone.toast());
        shadowOf(pager).clickMenuItem(R.id.menu_item_share_picture);
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(pager).clickMenuItem(R.id.menu_item_edit_picture);
        Intent edit = shadowOf(pager).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(file, edit.getData());

        // Confirming the delete dialog removes the file, closes the pager, and leaves the list
        // behind it empty with its hint showing.
        shadowOf(pager).clickMenuItem(R.id.menu_item_delete_picture);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> !new File(saved).exists());
        assertTrue(pager.isFinishing());
        assertEquals(0, grid(local).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, local.findViewById(R.id.empty_list_hint).getVisibility());
    }

    @Test
    public void longPressSelectsImagesAndDeleteRemovesThemFromFolderAndMediaStore() throws Exception {
        MainActivity main = Phone.mainScreen();
        // Two saved images are enough for a multi-selection.
        List<String> saved = saveMoments(main, 2);
        Activity local = openLocalImages(main);
        Phone.waitFor(() -> grid(local).getAdapter().getItemCount() == 2);

        // The long press enters selection mode with the first image selected. The following click
        // adds the second image instead of opening a pager, which the null next activity confirms.
        Phone.item(grid(local), 0).performLongClick();
        Phone.item(grid(local), 1).performClick(); // selects, opens nothing
        assertEquals(null, shadowOf(local).getNextStartedActivity());
        // The action mode bar belongs to the window, not the activity's content, so the search
        // starts at the decor view.
        View delete = find(local.getWindow().getDecorView(), R.id.delete_pics);
        assertEquals("2", actionModeTitle(delete));
        delete.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second file is checked without its own wait, so both files must be gone by the time
        // the first one is.
        Phone.waitFor(() -> !new File(saved.get(0)).exists());
        assertFalse(new File(saved.get(1)).exists());
        assertEquals(0, grid(local).getAdapter().getItemCount());

        // The folder is empty now and the media store forgot the files: a new visit shows the hint.
        Activity again = openLocalImages(main);
        // The media store no longer lists the deleted paths, so a fresh visit must show the empty
        // hint.
        Phone.waitFor(() -> again.findViewById(R.id.empty_list_hint).getVisibility() == View.VISIBLE);
        assertEquals(0, grid(again).getAdapter().getItemCount());
    }

    static String actionModeTitle(View item) {
        // The method climbs parents from the menu button to the ActionBarContextView, whose title
        // carries the selection count. If the item is not inside one, the climb reaches a parent
        // that is not a View and the cast throws.
        View bar = item;
        while (!(bar instanceof ActionBarContextView)) bar = (View) bar.getParent();
        return ((ActionBarContextView) bar).getTitle().toString();
    }

    /** The action mode's button for a menu item. */
    static View find(View view, int itemId) {
        // This is a depth-first search. A view matches when it is an ActionMenuItemView whose menu
        // item has itemId. Otherwise its children are searched in order, and the loop stops at the
        // first hit. The result is null when nothing matches.
        View found = view instanceof ActionMenuItemView
                && ((ActionMenuItemView) view).getItemData().getItemId() == itemId ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), itemId);
        }
        return found;
    }
}
