/*
 * Follows a photo from the home recommendations into an album and then into the full-screen pager.
 * It checks the opening page, toggling the action bar, saving to storage, setting a wallpaper and
 * sharing. The wallpaper and share steps use the file the save step wrote, so the menu clicks must
 * keep this order.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class RemoteDetailPagerActivityTest extends AppTest {
    @Test
    public void photoOpensAtItsPageTogglesFullScreenSavesSetsWallpaperAndShares() throws Exception {
        MainActivity main = Phone.mainScreen();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recommendation_fragment_recycler_view);
        Phone.waitFor(() -> grid.getAdapter().getItemCount() > 2);
        Phone.item(grid, 1).performClick(); // 城市夜景: a5, a6, a1, a2
        RemoteDetailRecyclerActivity album = Phone.next(main);
        RecyclerView list = (RecyclerView) album.findViewById(R.id.remote_detail_activity_recycler_view);
        // The album's four images show as one header image and three rows, with a related cell
        // after them: 3 + 2 items.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3 + 2);
        // Row 2 is the album's third image, so the pager opens at index 2 and titles itself 3/4
        // over four images.
        Phone.item(list, 2).performClick();
        RemoteDetailPagerActivity pager = Phone.next(album);

        assertEquals(2, ((ViewPager) pager.findViewById(R.id.remote_detail_pager_activity_pager)).getCurrentItem());
        assertEquals("3/4", pager.getSupportActionBar().getTitle().toString());
        // The action bar starts hidden; tapping the photo shows it.
        assertFalse(pager.getSupportActionBar().isShowing());
        pager.findViewById(R.id.remote_detail_fragment_photo_view).performClick();
        Phone.waitFor(() -> pager.getSupportActionBar().isShowing());

        shadowOf(pager).clickMenuItem(R.id.menu_item_download_picture);
        Phone.waitFor(() -> Phone.toast() != null && Phone.toast().startsWith("图片已保存至"));
        // The toast's text after its prefix is the saved path, so the file is found from the
        // toast.
        File saved = new File(Phone.toast().substring("图片已保存至".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tujiuge/image"), saved.getParentFile());
        // The saved bytes must equal the third photo's server file, a1 in the order listed above.
        assertArrayEquals(ApiClient.downloadBytes("http://images.example/uploads/allimg/a1.jpg"),
                Files.readAllBytes(saved.toPath()));

        shadowOf(pager).clickMenuItem(R.id.menu_item_set_as_wallpaper);
        // The wallpaper item starts a chooser for result wrapping an ATTACH_DATA intent on the
        // saved file, and RESULT_OK back gives the success toast.
        Intent chooser = shadowOf(pager).getNextStartedActivityForResult().intent;
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(saved), attach.getData());
        shadowOf(pager).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("设置成功", Phone.toast());

        shadowOf(pager).clickMenuItem(R.id.menu_item_share_picture);
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share chooser wraps a SEND intent whose stream Uri must point at the same bytes as
        // the saved file.
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(shared.toPath()));
    }
}
