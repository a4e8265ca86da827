package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.TimeUtils;

import org.junit.Test;

public class UserActivityTest extends AppTest {

    static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** How many rows the list of the screen's fragment of that class shows, once loaded. */
    static int rows(FragmentActivity screen, Class<?> type, int listId) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(listId);
                Phone.waitFor(() -> list.getAdapter() != null
                        && f.getView().findViewById(R.id.spin_kit).getVisibility() != android.view.View.VISIBLE);
                return ((BaseAdapter) list.getAdapter()).getDataCount();
            }
        }
        throw new AssertionError("no " + type);
    }

    static UserActivity fromDiscovery(MainActivity main, int row) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Phone.waitFor(() -> main.findViewById(R.id.discovery_fragment_active_users_recycler_view) != null);
        RecyclerView users = (RecyclerView) main.findViewById(R.id.discovery_fragment_active_users_recycler_view);
        Phone.waitFor(() -> users.getAdapter().getItemCount() > row);
        Phone.item(users, row).performClick();
        return Phone.next(main);
    }

    @Test
    public void profileFollowListsAndUploadTabsOfAnActiveUser() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        UserActivity user = fromDiscovery(main, 2); // by activeness: xiaoming, lili, meimei, ...
        Phone.waitFor(() -> text(user, R.id.user_activity_nickname).equals("韩梅梅"));
        assertEquals(R.drawable.ic_female, shadowOf(((ImageView) user.findViewById(R.id.user_activity_gender_sign))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Lv4", text(user, R.id.user_activity_level));
        assertEquals(TimeUtils.timeAgo("2026-05-20 13:14:00"), text(user, R.id.user_activity_reg_time));
        assertEquals("150", text(user, R.id.user_activity_activeness));
        assertEquals("141", text(user, R.id.user_activity_like_count));
        assertEquals("1", text(user, R.id.user_activity_following));
        assertEquals("0", text(user, R.id.user_activity_follower));

        Phone.waitFor(() -> text(user, R.id.user_activity_follow).equals("+ 关注"));
        user.findViewById(R.id.user_activity_follow).performClick();
        Phone.waitFor(() -> text(user, R.id.user_activity_follow).equals("已关注"));
        assertEquals("{\"following\":[\"xiaoming\",\"lili\",\"meimei\"],\"followed\":[\"xiaoming\",\"lili\"]}",
                ApiClient.downloadString("http://app.example/index.php/getMemberFollow?username=demo"));

        user.findViewById(R.id.user_activity_follower_layout).performClick();
        ActiveUsersActivity followers = Phone.next(user);
        assertEquals(1, rows(followers, com.quareria.android.tujiuge.ui.fragment.ActiveUsersFragment.class,
                R.id.active_users_fragment_recycler_view));
        user.findViewById(R.id.user_activity_following_layout).performClick();
        ActiveUsersActivity following = Phone.next(user);
        assertEquals(1, rows(following, com.quareria.android.tujiuge.ui.fragment.ActiveUsersFragment.class,
                R.id.active_users_fragment_recycler_view));

        Class<?>[] tabs = {com.quareria.android.tujiuge.ui.fragment.UserUploadPostFragment.class,
                com.quareria.android.tujiuge.ui.fragment.UserUploadJokeFragment.class,
                com.quareria.android.tujiuge.ui.fragment.UserUploadFunnyPictureFragment.class,
                com.quareria.android.tujiuge.ui.fragment.UserUploadGifFragment.class};
        TabLayout strip = (TabLayout) user.findViewById(R.id.user_activity_tabs);
        for (int i = 0; i < tabs.length; i++) {
            ((ViewGroup) strip.getChildAt(0)).getChildAt(i).performClick();
            assertEquals(tabs[i].getSimpleName(), 2, rows(user, tabs[i], R.id.user_content_fragment_recycler_view));
        }
    }
}
