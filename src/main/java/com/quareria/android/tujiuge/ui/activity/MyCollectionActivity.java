/*
 * Shows the current user's collections in five swipeable tabs, one per content type. A
 * CollectionPagerAdapter is built from the titles and the username. A PageSelectedListener is
 * attached to the pager and called by hand for page 0 on a posted runnable, since the pager
 * reports only later page changes.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.CollectionPagerAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.base.PageSelectedListener;
import com.quareria.android.tujiuge.utils.UserAccount;

public class MyCollectionActivity extends UpEnabledActivity {

    @BindView(R.id.my_content_activity_tabs)
    SlidingTabLayout tabLayout;

    @BindView(R.id.my_content_activity_view_pager)
    ViewPager viewPager;

    private PageSelectedListener pageChangeListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_content;
    }

    @Override
    public void initData() {
        String[] titles={"帖子","每日精选","幽默段子","搞笑图片","GIF动图"};
        // getUser() must return a user here, or reading username throws.
        CollectionPagerAdapter adapter = new CollectionPagerAdapter(getSupportFragmentManager(),titles,UserAccount.getInstance(MyCollectionActivity.this).getUser().username);
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every created page alive; from page 0, pages 1 to 4
        // are all within range.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);

        pageChangeListener = new PageSelectedListener();
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(0);
            }
        });
    }



}
