/*
 * Opens the topic screen directly with title and query extras, after starting the main screen. It
 * checks the heading, the album list and paging to its end, and that tapping an album opens that
 * album's screen.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class PickActivityTest extends AppTest {
    @Test
    @Config(qualifiers = "land") // the three albums then fill more than a screen
    public void topicListsItsAlbumsPagesToTheEndAndOpensAnAlbum() {
        Phone.mainScreen();
        PickActivity pick = Phone.start(new Intent(RuntimeEnvironment.getApplication(), PickActivity.class)
                .putExtra("extra_pick_activity_title", "城市")
                .putExtra("extra_pick_activity_query", "城市"));
        assertEquals("专题：城市", pick.getSupportActionBar().getTitle().toString());
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.pick_activity_recycler_view);
        // 3 + 2 is three albums plus the list's two extra cells.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3 + 2);

        // A long fling reaches the bottom and asks for another page; with three albums only, the
        // footer must say there are no more and the count stay 5.
        list.fling(0, 20000);
        Phone.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        Phone.waitFor(() -> "没有更多了...".equals(footer(list)));
        assertEquals(3 + 2, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        // Row 1 is the first album, after the leading cell.
        Phone.item(list, 1).performClick(); // the hottest: 城市夜景
        RemoteDetailRecyclerActivity album = Phone.next(pick);
        assertEquals("城市夜景", album.getSupportActionBar().getTitle().toString());
    }

    private static String footer(RecyclerView list) {
        View footer = Phone.item(list, list.getAdapter().getItemCount() - 1);
        return ((TextView) footer.findViewById(R.id.recycler_view_footer_text)).getText().toString();
    }
}
