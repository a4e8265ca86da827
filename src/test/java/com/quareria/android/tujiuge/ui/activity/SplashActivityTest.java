/*
 * Launches the app through the splash screen and checks the version label. Once the main screen
 * opens, it checks that the splash saved two server responses to local files whose contents equal
 * a fresh download of each. It then checks that the tab bar has five tabs with the expected
 * titles; the middle tab has no title, so its text is not checked.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import org.junit.Test;

public class SplashActivityTest extends AppTest {
    @Test
    public void launcherShowsVersionCachesDataAndOpensMainTabs() throws Exception {
        Activity splash = Phone.launch();
        assertEquals("Version 1.0",
                ((TextView) splash.findViewById(R.id.splash_activity_version_info)).getText().toString());

        MainActivity main = Phone.next(splash);
        // Each cached file must equal the string the server returns now; a partial write or an
        // edited copy fails.
        assertEquals(ApiClient.downloadString("http://app.example/index.php/ImgLun"),
                JsonUtils.readFromFile("marquee"));
        assertEquals(ApiClient.downloadString("http://app.example/index.php/usermegallV2?p=1"),
                JsonUtils.readFromFile("activeusers"));

        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // An empty string marks the middle tab, whose text the loop below skips.
        String[] titles = {"首页", "发现", "", "圈子", "我的"};
        // Fixes the number of tabs, so an extra tab or a missing one fails even when the titles
        // that exist still match.
        assertEquals(titles.length, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < titles.length; i++) {
            if (!titles[i].isEmpty()) {
                assertEquals(titles[i], ((TextView) tabs.getTabWidget().getChildTabViewAt(i)
                        .findViewById(R.id.tab_text)).getText().toString());
            }
        }
    }
}
