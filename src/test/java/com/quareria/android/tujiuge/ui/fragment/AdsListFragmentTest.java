/*
 * Covers the home page's second sub-tab, which lists promoted apps. The first test checks a row's
 * title and size, the pager that the row opens with its screenshots, and the install button.
 * Install downloads the APK into the external tujiuge/apk folder, marks the end in a notification
 * and starts a view intent on the file. The second test checks that two downloads running at once
 * each finish in their own notification. The third test checks that a network failure hides the
 * spinner and that switching back to the tab loads the list again. homeTab selects a sub-tab by
 * index.
 */
package com.quareria.android.tujiuge.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.activity.AdsPagerActivity;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class AdsListFragmentTest extends AppTest {
    @Test
    public void promotedAppOpensInPagerWithScreenshotsAndInstallDownloadsTheApk() throws Exception {
        MainActivity main = Phone.mainScreen();
        // Index 1 of the home page's tab strip is the promoted-apps list.
        homeTab(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.ads_list_fragment_recycler);
        // Waits for all three apps from the server.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View row = Phone.item(list, 1);
        assertEquals("记账本", ((TextView) row.findViewById(R.id.ads_item_title)).getText().toString());
        assertEquals("大小:0.00MB", ((TextView) row.findViewById(R.id.ads_item_size)).getText().toString());
        row.performClick();

        AdsPagerActivity pager = Phone.next(main);
        // The title is position over count: row 1 of 3 opens as 2/3.
        assertEquals("2/3", pager.getSupportActionBar().getTitle().toString());
        ViewPager pages = (ViewPager) pager.findViewById(R.id.ads_pager_activity_pager);
        // instantiateItem on the current position hands back that page's fragment, so its view can
        // be read.
        View page = ((AdsFragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem())).getView();
        assertEquals("记账本", ((TextView) page.findViewById(R.id.ads_fragment_title)).getText().toString());
        // The two screenshots of this app.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.ads_fragment_recycler_view)).getAdapter().getItemCount());

        page.findViewById(R.id.ads_fragment_install).performClick();
        // The APK file is named after the app's title.
        File apk = new File(Environment.getExternalStorageDirectory(), "tujiuge/apk/记账本.apk");
        NotificationManager notifications = pager.getSystemService(NotificationManager.class);
        // The wait ends only when notification 3 shows the finished title, since the same
        // notification is shown while the download runs.
        Phone.waitFor(() -> shadowOf(notifications).getNotification(3) != null && "下载完成".equals(
                shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TITLE)));
        // The saved file must match, byte for byte, what the server serves for the app.
        assertArrayEquals(ApiClient.downloadBytes("http://app.example/ads/app.apk"), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the file that was just written.
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void twoDownloadsStartedOneAfterTheOtherEachEndInTheirOwnNotification() {
        MainActivity main = Phone.mainScreen();
        homeTab(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.ads_list_fragment_recycler);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3);
        View first = Phone.item(list, 0), second = Phone.item(list, 1);
        first.findViewById(R.id.ads_item_install).performClick(); // the second is tapped before the first is done
        second.findViewById(R.id.ads_item_install).performClick();
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Both downloads post a notification as soon as they start, before either finishes.
        assertEquals(2, notifications.getActiveNotifications().length);
        // Robolectric keeps the very objects posted, which their builders change later, where a phone keeps
        // copies: clear them, so that each shows again only if its own download posts it again
        notifications.cancelAll();
        Phone.waitFor(() -> {
            // Ids 2 and 3 are the two downloads; both must show the finished title again.
            for (int id = 2; id <= 3; id++) {
                Notification shown = shadowOf(notifications).getNotification(id);
                if (shown == null || !"下载完成".equals(shown.extras.getString(Notification.EXTRA_TITLE))) return false;
            }
            return true;
        });
    }

    @Test
    public void networkErrorStopsTheSpinnerAndTheTabTriesAgainLater() {
        MainActivity main = Phone.mainScreen();
        // Saved so the original proxy port can be restored below.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // the network is gone: nothing answers
        homeTab(main, 1);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.ads_list_fragment_recycler);
        View spinner = ((View) list.getParent()).findViewById(R.id.spin_kit);
        // The spinner shows while the request is pending.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // GONE, not just INVISIBLE, once the request fails.
        Phone.waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());

        System.setProperty("http.proxyPort", port);
        // Switching away and back makes the tab load its list again, now that the proxy port is
        // restored.
        homeTab(main, 0);
        homeTab(main, 1);
        // The three apps appear once the network answers again.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    private static void homeTab(MainActivity main, int index) {
        // The sliding tab layout's first child holds one view per tab; clicking that view selects
        // the tab.
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.home_page_fragment_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }
}
