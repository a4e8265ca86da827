package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.ui.fragment.UserUploadFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadGifFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadPostFragment;

import org.junit.Test;

public class MyUploadActivityTest extends AppTest {
    @Test
    public void fourTabsListMyUploads() {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        MyUploadActivity uploads = MyCollectionActivityTest.fromMyTab(main, R.id.my_info_fragment_upload);
        Class<?>[] tabs = {UserUploadPostFragment.class, UserUploadJokeFragment.class,
                UserUploadFunnyPictureFragment.class, UserUploadGifFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            MyCollectionActivityTest.tab(uploads, i);
            assertEquals(tabs[i].getSimpleName(), 2,
                    UserActivityTest.rows(uploads, tabs[i], R.id.user_content_fragment_recycler_view));
        }
    }
}
