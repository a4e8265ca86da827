/*
 * Signs in, opens the upload screen from the personal tab, and checks each of its tabs. There is
 * one tab per class in UserActivityTest.UPLOADS, and each must list exactly two rows.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;

public class MyUploadActivityTest extends AppTest {
    @Test
    public void fourTabsListMyUploads() {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        MyUploadActivity uploads = MyCollectionActivityTest.fromMyTab(main, R.id.my_info_fragment_upload);
        for (int i = 0; i < UserActivityTest.UPLOADS.length; i++) {
            MyCollectionActivityTest.tab(uploads, i);
            // The class's simple name labels the assertion, so a failure names the tab whose row
            // count differs.
            assertEquals(UserActivityTest.UPLOADS[i].getSimpleName(), 2,
                    UserActivityTest.rows(uploads, UserActivityTest.UPLOADS[i], R.id.user_content_fragment_recycler_view));
        }
    }
}
