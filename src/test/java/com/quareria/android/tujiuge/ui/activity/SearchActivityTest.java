/*
 * Tests searching from the 发现 tab. A keyword is saved to history and opens six result tabs, and a
 * moment opens a pager that loads more through the moments tab. Closed results leave EventBus, and
 * labels, history rows, deleting history and an empty keyword each behave as expected. Private
 * helpers open the search screen, run a search, check one result tab, reach a tab's list through
 * the pager adapter, and start a screen from a parcelled copy of its intent.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.Moment;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.IntSupplier;

public class SearchActivityTest extends AppTest {

    /** From the main screen's 发现 tab, its search bar. */
    private static SearchActivity searchScreen(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.discovery_fragment_search_bar) != null);
        main.findViewById(R.id.discovery_fragment_search_bar).performClick();
        return Phone.next(main);
    }

    private static SearchResultActivity search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_activity_search_bar)).setText(keyword);
        screen.findViewById(R.id.search_activity_search_button).performClick();
        return Phone.next(screen);
    }

    /** Selects result tab {@code i} and checks what it lists: {@code rows} rows, or -1 for the empty hint. */
    private static void assertTab(SearchResultActivity results, int i, int rows) {
        ((ViewGroup) ((ViewGroup) results.findViewById(R.id.search_result_activity_tabs)).getChildAt(0))
                .getChildAt(i).performClick();
        RecyclerView list = tabList(results, i);
        // The empty hint is looked up from the list's parent, as a sibling of the list.
        View hint = ((View) list.getParent()).findViewById(R.id.empty_list_hint);
        // The reading is -1 while the hint shows, else the item count minus the two extra cells:
        // one album in three items gives 3 - 2 = 1.
        IntSupplier shown = () -> hint.getVisibility() == View.VISIBLE ? -1 : list.getAdapter().getItemCount() - 2;
        // A failed wait is re-reported by assertEquals with the tab number, expected rows and
        // final reading.
        try {
            Phone.waitFor(() -> shown.getAsInt() == rows);
        } catch (AssertionError e) {
            assertEquals("tab " + i, rows, shown.getAsInt());
        }
    }

    private static RecyclerView tabList(SearchResultActivity results, int i) {
        ViewPager pager = (ViewPager) results.findViewById(R.id.search_result_activity_view_pager);
        // instantiateItem hands back the adapter's fragment for that position, whose view holds
        // the list.
        return (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
                .findViewById(R.id.search_result_fragment_recycler_view);
    }

    /** The next screen {@code from} starts, its Intent carried through a Parcel as between processes. */
    private static <T extends Activity> T nextParcelled(Activity from) {
        Intent[] started = new Intent[1];
        Phone.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Parcel parcel = Parcel.obtain();
        // The round trip through a Parcel forces every extra to be parcelable; setDataPosition(0)
        // rewinds for reading.
        started[0].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The extras carry Moment objects, so the app's class loader is needed to unparcel them.
        copy.setExtrasClassLoader(Moment.class.getClassLoader());
        return Phone.start(copy);
    }

    @Test
    public void typedKeywordIsSavedAndListsSixTabsAndAMomentPagerLoadsMore() {
        SearchActivity screen = searchScreen(Phone.mainScreen());
        SearchResultActivity results = search(screen, "猫");
        // History is one comma-joined string; with the 暂无记录 text removed only a leading comma and
        // the keyword remain.
        assertEquals(",猫", screen.getSharedPreferences("search_history", Context.MODE_PRIVATE)
                .getString("history", "").replace("暂无记录", ""));
        // albums, posts, moments, jokes, funny pictures, GIFs that hold 猫 (-1: the empty hint)
        int[] found = {1, 1, -1, -1, 1, 1};
        for (int i = 0; i < found.length; i++) {
            assertTab(results, i, found[i]);
        }

        // a new keyword from the results bar reloads the tabs: all eleven moments end with 。
        ((EditText) results.findViewById(R.id.search_result_activity_search_bar)).setText("。");
        results.findViewById(R.id.search_result_activity_search_button).performClick();
        // Tab 2 shows the 10 moments of the first page although eleven match.
        assertTab(results, 2, 10);
        assertTab(results, 5, -1);

        RecyclerView moments = tabList(results, 2);
        Phone.item(moments, 1).performClick();
        MomentPagerSearchActivity pager = nextParcelled(results);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.moment_pager_activity_view_pager);
        TextView likes = (TextView) pager.findViewById(R.id.moment_pager_activity_up_count);
        Phone.waitFor(() -> likes.getText().length() > 0);
        assertEquals(10, pages.getAdapter().getCount());
        assertEquals("15", likes.getText().toString());
        // at the last moment the pager asks the moments tab for its next page, then shows the page it is on
        pages.setCurrentItem(9);
        Phone.waitFor(() -> pages.getAdapter().getCount() == 11);
        Phone.waitFor(() -> likes.getText().toString().equals("18"));
        assertEquals(11, moments.getAdapter().getItemCount() - 2);
    }

    @Test
    public void closedResultsLeaveTheEventBus() {
        SearchActivity screen = searchScreen(Phone.mainScreen());
        ((EditText) screen.findViewById(R.id.search_activity_search_bar)).setText("猫");
        screen.findViewById(R.id.search_activity_search_button).performClick();
        ActivityController<SearchResultActivity> results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        // Index 0 stays null and is skipped; tabs 2 and 3 show the empty hint for this keyword.
        Object[] lists = new Object[6];
        for (int i = 1; i < lists.length; i++) {
            assertTab(results.get(), i, i == 2 || i == 3 ? -1 : 1);
            lists[i] = tabList(results.get(), i).getAdapter();
        }
        // Destroying through pause and stop plays the back lifecycle, after which no tab adapter
        // may stay registered.
        results.pause().stop().destroy(); // back
        for (int i = 1; i < lists.length; i++) {
            assertFalse("tab " + i, EventBus.getDefault().isRegistered(lists[i]));
        }
    }

    @Test
    public void labelsHistoryRowsDeleteAndEmptyKeyword() {
        MainActivity main = Phone.mainScreen();
        SearchActivity screen = searchScreen(main);
        ViewGroup labels = (ViewGroup) screen.findViewById(R.id.search_activity_flow_layout);
        assertEquals(screen.getResources().getStringArray(R.array.labels).length, labels.getChildCount());
        labels.getChildAt(0).performClick();
        SearchResultActivity byLabel = Phone.next(screen);
        // The first label's text becomes the keyword in the results bar, and its first tab lists
        // three albums.
        assertEquals("风景", ((EditText) byLabel.findViewById(R.id.search_result_activity_search_bar)).getText().toString());
        assertTab(byLabel, 0, 3);

        // an empty keyword starts nothing and saves nothing
        screen.findViewById(R.id.search_activity_search_button).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        search(screen, "小狗");

        screen = searchScreen(main);
        ListView history = (ListView) screen.findViewById(R.id.search_activity_history_list);
        // Only 小狗 is saved: neither the label search nor the empty keyword added a row.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("小狗", history.getAdapter().getItem(0));
        // A real row view is built from the adapter and passed in for the list's item-click
        // listener.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        SearchResultActivity again = Phone.next(screen);
        assertTab(again, 1, 1);

        screen.findViewById(R.id.search_activity_delete_history).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Deleting removes the history key, so a null default reads back null.
        assertNull(screen.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", null));
    }
}
