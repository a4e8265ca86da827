/*
 * Shows a category's images as two tabbed pages, using the title and category id passed in the
 * launching intent. initData sets the action bar title and then calls setupViewPager. That method
 * builds the pager adapter from the two tab labels and the category id, gives it to the bound
 * ViewPager, and links the tab strip to the pager.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.RemoteImageCoverPagerAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;

public class CategoryPagerActivity extends UpEnabledActivity {

    @BindView(R.id.category_pager_activity_view_pager)
    ViewPager mPager;
    @BindView(R.id.category_pager_activity_tabs)
    SlidingTabLayout mTabs;

    private String title;
    private String cid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_pager;
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("extra_category_pager_activity_title");
        // A missing extra yields null here, and that null is what the adapter receives.
        cid = getIntent().getStringExtra("extra_category_pager_activity_cid");
        getSupportActionBar().setTitle(title);

        setupViewPager();
    }

    private void setupViewPager() {
        // Exactly two tab labels are passed to the adapter together with cid.
        String[] titles = new String[]{"最新", "最热"};
        RemoteImageCoverPagerAdapter adapter =
                new RemoteImageCoverPagerAdapter(getSupportFragmentManager(), titles, cid);
        mPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so it is linked only after
        // setAdapter.
        mTabs.setViewPager(mPager);
    }
}
