/*
 * Tests the collection screen reached from the 我的 tab. Its five tabs each list the signed-in
 * user's favourites, and the moment pager opened from the collection loads a second page at its
 * end. fromMyTab opens the screen, tab switches tabs, and parcelled copies the next started Intent
 * as a phone would. TABS gives the tab order, so counts are checked by index.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.fragment.CollectionFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionGifFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionMomentFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionPostFragment;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

public class MyCollectionActivityTest extends AppTest {

    /** From the 我的 tab's entry, signed in. */
    static <T extends android.app.Activity> T fromMyTab(MainActivity main, int entry) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The entry appears only once the 我的 tab has loaded, so the wait precedes the click.
        Phone.waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return Phone.next(main);
    }

    /**
     * The tab strip's first child holds the tab views, so child i is the i-th tab; clicking it
     * switches the page.
     */
    static void tab(android.app.Activity screen, int i) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.my_content_activity_tabs)).getChildAt(0)).getChildAt(i).performClick();
    }

    /**
     * The Intent the screen started, as a phone hands it over: through a Parcel (Robolectric would
     * pass the very list the collection keeps, which both screens would then grow).
     */
    static Intent parcelled(android.app.Activity from) {
        // The one-element array lets the wait's lambda hand back the started Intent. After
        // writing, the Parcel is rewound to position 0 so the copy reads from the start.
        Intent[] started = new Intent[1];
        Phone.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * The order must match the screen's tabs, because index i pairs tab i with its fragment class
     * and its expected count.
     */
    static final Class<?>[] TABS = {CollectionPostFragment.class, CollectionMomentFragment.class,
            CollectionJokeFragment.class, CollectionFunnyPictureFragment.class, CollectionGifFragment.class};

    @Test
    public void fiveTabsListFavouritesAndTheMomentPagerLoadsMoreAtItsEnd() throws Exception {
        for (int id = 1; id <= 10; id++) { // eleven favourite moments: more than one page of ten
            // Each request favourites one moment through the backend directly, before the app
            // starts, so the collection includes them on first load.
            ApiClient.downloadString("http://app.example/index.php/oneMomentFavorites?username=demo&favoritesTag=1&id=" + id);
        }
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        MyCollectionActivity collection = fromMyTab(main, R.id.my_info_fragment_collection);
        // These are the expected row counts in TABS order. The moment tab shows ten, one page,
        // although eleven moments are favourited.
        int[] favourites = {1, 10, 1, 1, 1};
        for (int i = 0; i < TABS.length; i++) {
            tab(collection, i);
            assertEquals(TABS[i].getSimpleName(), favourites[i],
                    UserActivityTest.rows(collection, TABS[i], R.id.user_content_fragment_recycler_view));
        }

        tab(collection, 1);
        RecyclerView moments = (RecyclerView) UserActivityTest.page(collection, CollectionMomentFragment.class)
                .findViewById(R.id.user_content_fragment_recycler_view);
        Phone.item(moments, 10).performClick(); // the tenth moment (row 0 is the header)
        // The pager starts from the parcelled copy, so it grows its own list and not the
        // collection's.
        MomentPagerCollectionActivity pager = Phone.start(parcelled(collection));
        ViewPager pages = (ViewPager) pager.findViewById(R.id.moment_pager_activity_view_pager);
        // The tapped moment is the last one loaded, so the pager fetches the collection's next
        // page and reaches 11.
        Phone.waitFor(() -> pages.getAdapter().getCount() == 11);
        // The backend's second page supplies the like count the eleventh moment must show.
        String last = ApiClient.downloadString("http://app.example/index.php/getOneMomentCollect?username=demo&p=2");
        pages.setCurrentItem(10);
        TextView likes = (TextView) pager.findViewById(R.id.moment_pager_activity_up_count);
        // The shown count must match a likes value in that page, which proves the page shown is
        // the fetched moment.
        Phone.waitFor(() -> last.contains("\"likes\":\"" + likes.getText() + "\""));
        // The count stays at 11, so being on the last moment added no further moments.
        assertEquals(11, pages.getAdapter().getCount());
    }
}
