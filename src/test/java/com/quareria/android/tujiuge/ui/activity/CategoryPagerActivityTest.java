/*
 * Opens the first category from the discovery tab and checks its pager. It has the category's
 * title and two tabs, newest and hottest. The newest page orders the three albums by date, and the
 * hottest page orders them by hit count. hits collects the pages that are
 * RemoteImageCoverFragment, in fragment manager order, and reads the hit labels from rows 1 to 3
 * of the chosen page.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.fragment.RemoteImageCoverFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerActivityTest extends AppTest {
    @Test
    public void categoryFromDiscoveryListsItsAlbumsNewestAndHottest() {
        MainActivity main = Phone.mainScreen();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.discovery_fragment_category_recycler_view) != null);
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.discovery_fragment_category_recycler_view);
        // The backend has four categories, and position 0 is 风景.
        Phone.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        Phone.item(categories, 0).performClick();
        CategoryPagerActivity category = Phone.next(main);
        assertEquals("风景", category.getSupportActionBar().getTitle().toString());

        // SlidingTabLayout's first child holds one TextView per tab, in page order.
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) category.findViewById(R.id.category_pager_activity_tabs)).getChildAt(0);
        assertEquals("最新", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("最热", ((TextView) tabs.getChildAt(1)).getText().toString());
        // 山间晨雾 87 hits (11-03), 海边日落 124 (12-05), 秋日森林 161 (11-07)
        assertEquals(List.of("热度 124", "热度 161", "热度 87"), hits(category, 0));
        tabs.getChildAt(1).performClick();
        // Hottest first by hits: 161, 124, 87.
        assertEquals(List.of("热度 161", "热度 124", "热度 87"), hits(category, 1));
    }

    private static List<String> hits(CategoryPagerActivity activity, int page) {
        // Only RemoteImageCoverFragment pages are kept, so page 0 and 1 match the tab order only
        // if the fragment manager lists them that way.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemoteImageCoverFragment) {
                pages.add(f);
            }
        }
        Fragment fragment = pages.get(page);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.remote_image_cover_fragment_recycler_view);
        // Three albums plus two other rows; the albums sit at positions 1 to 3, which the loop
        // below reads.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3 + 2);
        List<String> hits = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            hits.add(((TextView) Phone.item(list, i).findViewById(R.id.remote_photo_img_hits)).getText().toString());
        }
        return hits;
    }
}
