/*
 * Opens a user's page from the discovery tab's active-users list and checks the profile fields,
 * follow and unfollow against the server's follow lists, the follower and following screens, and
 * the four upload tabs. page and rows find a screen's fragment by its class and wait for its list
 * to finish loading; fromDiscovery and text are shared by both tests. The second test checks that
 * the follow button is hidden when signed out and on the user's own page.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.ui.fragment.ActiveUsersFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadGifFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadPostFragment;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.TimeUtils;

import org.junit.Test;

public class UserActivityTest extends AppTest {

    /**
     * Listed in the same order as the tabs in the strip; the loop at the end pairs index i with
     * tab i.
     */
    static final Class<?>[] UPLOADS = {UserUploadPostFragment.class, UserUploadJokeFragment.class,
            UserUploadFunnyPictureFragment.class, UserUploadGifFragment.class};

    /**
     * Reads a TextView's current text as a String, so comparisons use equals.
     */
    static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view of the screen's fragment of that class. */
    static View page(FragmentActivity screen, Class<?> type) {
        // Returns the first fragment of the type. A null entry in the list fails isInstance and is
        // skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // A screen without that fragment fails the test here instead of with a
        // NullPointerException later.
        throw new AssertionError("no " + type);
    }

    /** How many rows the list of the screen's fragment of that class shows, once loaded. */
    static int rows(FragmentActivity screen, Class<?> type, int listId) {
        View page = page(screen, type);
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        // A list counts as loaded only once its adapter is set and the loading spinner is no
        // longer visible; reading the count earlier could give 0.
        Phone.waitFor(() -> list.getAdapter() != null && page.findViewById(R.id.spin_kit).getVisibility() != View.VISIBLE);
        return ((BaseAdapter) list.getAdapter()).getDataCount();
    }

    static UserActivity fromDiscovery(MainActivity main, int row) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.discovery_fragment_active_users_recycler_view) != null);
        RecyclerView users = (RecyclerView) main.findViewById(R.id.discovery_fragment_active_users_recycler_view);
        // Waits until the list has a row at the requested index, so the item lookup does not run
        // past the end of the list.
        Phone.waitFor(() -> users.getAdapter().getItemCount() > row);
        Phone.item(users, row).performClick();
        return Phone.next(main);
    }

    @Test
    public void profileFollowListsAndUploadTabsOfAnActiveUser() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        UserActivity user = fromDiscovery(main, 2); // by activeness: xiaoming, lili, meimei, ...
        // The nickname changes only when the profile has loaded, so the field checks below read
        // loaded values.
        Phone.waitFor(() -> text(user, R.id.user_activity_nickname).equals("韩梅梅"));
        assertEquals(R.drawable.ic_female, shadowOf(((ImageView) user.findViewById(R.id.user_activity_gender_sign))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Lv4", text(user, R.id.user_activity_level));
        // Both sides use the same timeAgo call, so the check does not depend on the current date.
        assertEquals(TimeUtils.timeAgo("2026-05-20 13:14:00"), text(user, R.id.user_activity_reg_time));
        assertEquals("150", text(user, R.id.user_activity_activeness));
        assertEquals("141", text(user, R.id.user_activity_like_count));
        assertEquals("1", text(user, R.id.user_activity_following));
        // No followers yet; after demo follows, the followers screen below shows 1 row, which is
        // demo.
        assertEquals("0", text(user, R.id.user_activity_follower));

        // The button only shows once the viewer's relation to this user has loaded, so its label
        // is final.
        Phone.waitFor(() -> user.findViewById(R.id.user_activity_follow).getVisibility() == View.VISIBLE); // relation loaded
        assertEquals("+ 关注", text(user, R.id.user_activity_follow));
        user.findViewById(R.id.user_activity_follow).performClick();
        Phone.waitFor(() -> text(user, R.id.user_activity_follow).equals("已关注"));
        // Following meimei appends her to demo's following list on the server; the followed list
        // is unchanged.
        assertEquals("{\"following\":[\"xiaoming\",\"lili\",\"meimei\"],\"followed\":[\"xiaoming\",\"lili\"]}",
                ApiClient.downloadString("http://app.example/index.php/getMemberFollow?username=demo"));

        user.findViewById(R.id.user_activity_follower_layout).performClick();
        ActiveUsersActivity followers = Phone.next(user);
        // One follower: demo, added by the follow above.
        assertEquals(1, rows(followers, ActiveUsersFragment.class, R.id.active_users_fragment_recycler_view));
        user.findViewById(R.id.user_activity_following_layout).performClick();
        ActiveUsersActivity following = Phone.next(user);
        // One followed user, matching the count of 1 shown on the profile.
        assertEquals(1, rows(following, ActiveUsersFragment.class, R.id.active_users_fragment_recycler_view));

        TabLayout strip = (TabLayout) user.findViewById(R.id.user_activity_tabs);
        for (int i = 0; i < UPLOADS.length; i++) {
            ((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
            // The class name is the assertion message, so a failure names the tab.
            assertEquals(UPLOADS[i].getSimpleName(), 2, rows(user, UPLOADS[i], R.id.user_content_fragment_recycler_view));
        }
    }

    @Test
    public void unfollowAndNoFollowButtonSignedOutOrOnOwnPage() throws Exception {
        MainActivity main = Phone.mainScreen();
        UserActivity signedOut = fromDiscovery(main, 1);
        Phone.waitFor(() -> text(signedOut, R.id.user_activity_nickname).equals("莉莉"));
        // INVISIBLE rather than GONE: the button keeps its space in the layout but is not shown
        // while signed out.
        assertEquals(View.INVISIBLE, signedOut.findViewById(R.id.user_activity_follow).getVisibility());

        // Signing in on the main screen affects the user pages opened after it.
        Phone.signIn(main, "demo", "demo123");
        UserActivity lili = fromDiscovery(main, 1);
        // Demo already follows lili, so her page opens with the followed label.
        Phone.waitFor(() -> text(lili, R.id.user_activity_follow).equals("已关注"));
        lili.findViewById(R.id.user_activity_follow).performClick();
        Phone.waitFor(() -> text(lili, R.id.user_activity_follow).equals("+ 关注"));
        // Unfollowing removes lili from demo's following list on the server and leaves the
        // followed list as it was.
        assertEquals("{\"following\":[\"xiaoming\"],\"followed\":[\"xiaoming\",\"lili\"]}",
                ApiClient.downloadString("http://app.example/index.php/getMemberFollow?username=demo"));

        // Row 3 is demo's own entry, so the page has no follow button.
        UserActivity own = fromDiscovery(main, 3);
        Phone.waitFor(() -> text(own, R.id.user_activity_nickname).equals("兔九哥粉丝"));
        assertEquals(View.INVISIBLE, own.findViewById(R.id.user_activity_follow).getVisibility());
    }
}
