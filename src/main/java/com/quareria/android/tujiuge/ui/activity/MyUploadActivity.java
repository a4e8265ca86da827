/*
 * Shows the current user's uploads in four tabs backed by a ViewPager. initData builds the pager
 * adapter from the tab titles and the account's username, attaches the sliding tab strip to the
 * pager, and registers a PageSelectedListener that is also called once by hand for the first page.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.UserUploadPagerAdapter;
import com.quareria.android.tujiuge.base.PageSelectedListener;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.utils.UserAccount;

public class MyUploadActivity extends UpEnabledActivity {
    @BindView(R.id.my_content_activity_view_pager)
    ViewPager viewPager;
    @BindView(R.id.my_content_activity_tabs)
    SlidingTabLayout tabLayout;

    private PageSelectedListener pageListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_content;
    }

    @Override
    public void initData() {
        final String[] tabTitles = {"帖子", "幽默段子", "搞笑图片", "GIF动图"};
        viewPager.setAdapter(new UserUploadPagerAdapter(getSupportFragmentManager(), tabTitles,
                UserAccount.getInstance(this).getUser().username));
        // With four pages, a limit of 3 keeps every page's fragment alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        pageListener = new PageSelectedListener();
        viewPager.addOnPageChangeListener(pageListener);
        // ViewPager does not report its starting page as selected, so page 0 is signalled manually
        // once the pager has run its pending layout.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(0);
            }
        });
    }
}
