/*
 * Drives the main screen's recommendation list end to end through a single MainActivity. It waits
 * for the first page of the grid, then checks the banner and its click into an album detail, and
 * the moment card's click into the moment pager. Next it pages the grid until the back-to-top
 * button shows and uses it. It ends with the GIF shortcut into the circle tab.
 */
package com.quareria.android.tujiuge.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.MomentPagerAllActivity;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailRecyclerActivity;

import org.junit.Test;

public class RecommendationFragmentTest extends AppTest {
    @Test
    public void bannerMomentHotAlbumsPagingBackToTopAndShortcutToCircleGifs() {
        MainActivity main = Phone.mainScreen();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recommendation_fragment_recycler_view);
        // The expected count is ten items plus two, so a count of 12 marks the first page as
        // loaded.
        Phone.waitFor(() -> grid.getAdapter().getItemCount() == 10 + 2);

        ViewPager banner = (ViewPager) main.findViewById(R.id.recommendation_fragment_viewpager);
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals("海边日落", ((TextView) banner.findViewById(R.id.marquee_item_title)).getText().toString());
        banner.findViewById(R.id.marquee_item_image_view).performClick();
        RemoteDetailRecyclerActivity album = Phone.next(main);
        assertEquals("海边日落", album.getSupportActionBar().getTitle().toString());

        TextView momentText = (TextView) main.findViewById(R.id.recommendation_fragment_moment_text);
        // The click waits until the moment text is non-empty, meaning the card's data has been
        // filled in.
        Phone.waitFor(() -> momentText.getText().length() > 0);
        main.findViewById(R.id.recommendation_fragment_moment).performClick();
        assertTrue(Phone.next(main) instanceof MomentPagerAllActivity);

        View up = main.findViewById(R.id.fab_upward);
        // The back-to-top button starts hidden at the top of the list.
        assertEquals(View.GONE, up.getVisibility());
        grid.fling(0, 20000);
        // A count of 22 means a second page of ten was appended by the fling.
        Phone.waitFor(() -> grid.getAdapter().getItemCount() == 20 + 2);
        // Every evaluation of this condition flings again, so scrolling continues until the button
        // becomes visible.
        Phone.waitFor(() -> {
            grid.fling(0, 20000);
            return up.getVisibility() == View.VISIBLE;
        });
        up.performClick();
        // The jump_to_gif view must exist again after scrolling back up before it can be clicked.
        Phone.waitFor(() -> main.findViewById(R.id.jump_to_gif) != null);

        main.findViewById(R.id.jump_to_gif).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.circle_fragment_view_pager) != null);
        // The shortcut must switch to the tab tagged "circle" and open page 3 of its pager.
        assertEquals("circle", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.circle_fragment_view_pager)).getCurrentItem());
    }
}
