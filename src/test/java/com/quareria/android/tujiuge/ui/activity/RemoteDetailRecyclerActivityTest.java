/*
 * Opens the hottest album from the home recommendations in a controller-built album screen and
 * checks its title, upload date and hit count. It then taps a related album and hands the started
 * intent to the same screen as a new intent. Building through a controller is what makes newIntent
 * available, imitating a single-top launch.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RemoteDetailRecyclerActivityTest extends AppTest {
    @Test
    public void hotAlbumShowsImagesDateHitsAndARelatedAlbumOpensInTheSameScreen() throws Exception {
        MainActivity main = Phone.mainScreen();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recommendation_fragment_recycler_view);
        Phone.waitFor(() -> grid.getAdapter().getItemCount() > 2);
        Phone.item(grid, 1).performClick(); // the hottest album: 城市夜景, 4 images, 420 hits
        Intent[] open = new Intent[1];
        Phone.waitFor(() -> (open[0] = shadowOf(main).getNextStartedActivity()) != null);
        ActivityController<RemoteDetailRecyclerActivity> screen =
                Robolectric.buildActivity(RemoteDetailRecyclerActivity.class, open[0]).setup();
        RemoteDetailRecyclerActivity album = screen.get();

        RecyclerView list = (RecyclerView) album.findViewById(R.id.remote_detail_activity_recycler_view);
        // The album's four images give a header image and three rows, plus the related cell: 3 +
        // 2.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3 + 2); // header image, 3 rows, related
        assertEquals("城市夜景", album.getSupportActionBar().getTitle().toString());
        assertEquals("上传于 2026-12-07", text(album, R.id.remote_detail_upload_date));
        assertEquals("热度 420", text(album, R.id.remote_detail_hits));

        // The related albums sit in a nested list in the last cell, item 4, and 6 + 2 is six
        // albums plus two extra cells.
        RecyclerView related = (RecyclerView) Phone.item(list, 4).findViewById(R.id.footer_recycler_view);
        Phone.waitFor(() -> related.getAdapter().getItemCount() == 6 + 2);
        Phone.item(related, 1).performClick(); // same category first: 雨后街道, 3 images
        Intent next = shadowOf(album).getNextStartedActivity();
        // The screen is declared single top, so relaunching it delivers the intent to the running
        // instance, which newIntent imitates.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                album.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        screen.newIntent(next);
        // The screen must swap its contents: the related album's three images become a header and
        // two rows, 2 + 2 items.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 2 + 2);
        assertEquals("雨后街道", album.getSupportActionBar().getTitle().toString());
        assertEquals("上传于 2026-12-11", text(album, R.id.remote_detail_upload_date));
    }

    private static String text(RemoteDetailRecyclerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
