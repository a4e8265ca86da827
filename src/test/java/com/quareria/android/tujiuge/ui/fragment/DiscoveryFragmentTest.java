/*
 * Drives the main screen's second tab and checks three things: the discovery page lists active
 * users and four categories, its entries open the search, category and full-list screens, and
 * following from the full active-user list changes both the server's relation and the locally
 * stored relation file. The private helpers open the tab, read a TextView's text and find a list
 * row by nickname. Each test gets the main screen from Phone, may sign in, and opens the tab
 * through discovery. It then waits with Phone.waitFor for lists that fill later before clicking.
 * The second test deletes the stored category file before opening the tab, so the grid must load
 * the categories itself.
 */
package com.quareria.android.tujiuge.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.activity.ActiveUsersActivity;
import com.quareria.android.tujiuge.ui.activity.CategoryPagerActivity;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.SearchActivity;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.BackgroundDownloader;
import com.quareria.android.tujiuge.utils.JsonUtils;

import org.junit.Test;

import java.io.File;

public class DiscoveryFragmentTest extends AppTest {

    /** The 发现 tab of the main screen, its lists filled. */
    private static View discovery(MainActivity main) {
        // Tab index 1 is the discovery tab, so any change in tab order breaks both tests.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // The category list exists only once the fragment's view is inflated, so this wait keeps
        // the later findViewById calls from returning null.
        Phone.waitFor(() -> main.findViewById(R.id.discovery_fragment_category_recycler_view) != null);
        // Returns the root of the whole window, not the fragment view, so callers can search every
        // tab's content by id.
        return main.findViewById(R.id.discovery_fragment_search_bar).getRootView();
    }

    /**
     * The cast is unchecked: an id missing from row throws NullPointerException, and an id that is
     * not a TextView throws ClassCastException; either one fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of ActiveUsersActivity's list that shows {@code nickname}. */
    private static View userRow(RecyclerView list, String nickname) {
        // Starts at 1 and stops before the last position because the list holds one extra item at
        // each end besides the users; with the 6 + 2 = 8 items waited for below, only positions 1
        // to 6 are searched.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = Phone.item(list, i);
            if (text(row, R.id.active_users_item_nickname).equals(nickname)) {
                return row;
            }
        }
        // A nickname not found at those positions fails the test, with the nickname as the
        // message.
        throw new AssertionError(nickname);
    }

    @Test
    public void discoveryShowsUsersAndCategoriesAndFollowsFromTheFullList() throws Exception {
        MainActivity main = Phone.mainScreen();
        // Signs in first so the follow buttons on the full list are drawn for the demo account.
        Phone.signIn(main, "demo", "demo123");
        View root = discovery(main);

        root.findViewById(R.id.discovery_fragment_search_bar).performClick();
        // Only checks that a SearchActivity was started; the test keeps using root afterwards.
        assertTrue(Phone.next(main) instanceof SearchActivity);

        RecyclerView users = (RecyclerView) root.findViewById(R.id.discovery_fragment_active_users_recycler_view);
        // The discovery strip must reach the count set in resources, and its first row must match
        // the first user in the stored activeusers JSON.
        int count = main.getResources().getInteger(R.integer.active_user_count);
        Phone.waitFor(() -> users.getAdapter().getItemCount() == count);
        assertEquals(JsonUtils.parseUserList(JsonUtils.readFromFile("activeusers")).get(0).nickname,
                text(Phone.item(users, 0), R.id.discovery_fragment_active_users_item_nickname));

        RecyclerView categories = (RecyclerView) root.findViewById(R.id.discovery_fragment_category_recycler_view);
        Phone.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        View first = Phone.item(categories, 0);
        assertEquals("风景", text(first, R.id.category_item_text_view));
        BackgroundDownloader backgrounds = BackgroundDownloader.getInstance(main);
        // Waits until the background for 动物 is downloaded, then checks its stored update tag.
        Phone.waitFor(() -> backgrounds.getDownloadedFile("动物.jpg") != null);
        assertEquals("1", backgrounds.getUpdateTag("动物.jpg"));
        first.performClick();
        // Clicking a category opens the pager, with that category's name as its action bar title.
        CategoryPagerActivity category = Phone.next(main);
        assertEquals("风景", category.getSupportActionBar().getTitle());

        root.findViewById(R.id.discovery_fragment_active_users_more).performClick();
        ActiveUsersActivity all = Phone.next(main);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.active_users_fragment_recycler_view);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 6 + 2);
        // The signed-in account's own row, nickname 兔九哥粉丝 as the other test shows for demo, hides
        // its follow button.
        assertEquals(View.GONE, userRow(list, "兔九哥粉丝").findViewById(R.id.active_users_item_follow_button).getVisibility());
        assertEquals("已关注", text(userRow(list, "小明"), R.id.active_users_item_follow_button));

        Button follow = (Button) userRow(list, "大伟").findViewById(R.id.active_users_item_follow_button);
        // The relation response is saved before following so that the unfollow below can be
        // checked to restore it exactly.
        String before = ApiClient.downloadString("http://app.example/index.php/getMemberFollow?username=demo");
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        // userRow is looked up again inside the wait, so the check reads whatever view the list
        // binds after the change.
        Phone.waitFor(() -> text(userRow(list, "大伟"), R.id.active_users_item_follow_button).equals("已关注"));
        // A follow must reach both the server's relation and the stored relation file.
        assertTrue(JsonUtils.parseRelation(ApiClient.downloadString(
                "http://app.example/index.php/getMemberFollow?username=demo")).following.contains("dawei"));
        assertTrue(JsonUtils.parseRelation(JsonUtils.readFromFile("relation")).following.contains("dawei"));

        userRow(list, "大伟").findViewById(R.id.active_users_item_follow_button).performClick();
        Phone.waitFor(() -> text(userRow(list, "大伟"), R.id.active_users_item_follow_button).equals("+ 关注"));
        // After the unfollow, the server's response must equal the saved one, not merely lack
        // dawei.
        assertEquals(before, ApiClient.downloadString("http://app.example/index.php/getMemberFollow?username=demo"));
        assertFalse(JsonUtils.parseRelation(JsonUtils.readFromFile("relation")).following.contains("dawei"));

        userRow(list, "大伟").findViewById(R.id.active_users_item_profile).performClick();
        // The profile opens from the full list, so the next screen is taken from all, not main.
        UserActivity user = Phone.next(all);
        assertEquals("dawei", user.getIntent().getStringExtra("extra_user_activity_username"));
    }

    @Test
    public void signedOutListHasNoFollowButtonsAndGridFetchesCategoriesItLacks() {
        MainActivity main = Phone.mainScreen();
        // as when the splash could not fetch the categories
        assertTrue(new File(main.getFilesDir(), "data/category").delete());
        View root = discovery(main);
        RecyclerView categories = (RecyclerView) root.findViewById(R.id.discovery_fragment_category_recycler_view);
        Phone.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        // The grid must still end up with all four categories, 城市 being the fourth.
        assertEquals("城市", text(Phone.item(categories, 3), R.id.category_item_text_view));

        root.findViewById(R.id.discovery_fragment_active_users_more).performClick();
        ActiveUsersActivity all = Phone.next(main);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.active_users_fragment_recycler_view);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 6 + 2);
        // Signed out, none of the six user rows at positions 1 to 6 shows a follow button.
        for (int i = 1; i <= 6; i++) {
            assertEquals(View.GONE, Phone.item(list, i).findViewById(R.id.active_users_item_follow_button).getVisibility());
        }

        // signed in from the main screen, a follow on a user's page redraws the open list
        Phone.signIn(main, "demo", "demo123");
        userRow(list, "大伟").findViewById(R.id.active_users_item_profile).performClick();
        UserActivity dawei = Phone.next(all);
        TextView follow = (TextView) dawei.findViewById(R.id.user_activity_follow);
        Phone.waitFor(() -> follow.getVisibility() == View.VISIBLE); // the relation is loaded
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        Phone.waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals(View.GONE, userRow(list, "兔九哥粉丝").findViewById(R.id.active_users_item_follow_button).getVisibility());
    }
}
