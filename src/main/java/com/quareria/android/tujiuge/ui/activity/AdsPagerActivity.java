/*
 * Sets up a ViewPager over the Ads list from the Intent, opens it at the requested page and keeps
 * the action bar title in step with the page the user swipes to.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.AdsPagerAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.Ads;

import java.util.ArrayList;

/**
 * Pager over the promoted apps passed in as a parcelable array, one AdsFragment each, titled
 * "current/total".
 */
public class AdsPagerActivity extends UpEnabledActivity {

    private ViewPager mPager;
    private ActionBar actionBar;

    /**
     * The cached list size used in every title update.
     */
    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ads_pager;
    }

    @Override
    public void initData() {
        mPager = (ViewPager) findViewById(R.id.ads_pager_activity_pager);
        actionBar = getSupportActionBar();

        ArrayList<Ads> ads = getIntent().getParcelableArrayListExtra("extra_ads_pager_activity_parcelable_array");
        // Defaults to the first page when the extra is missing.
        int position = getIntent().getIntExtra("extra_ads_pager_activity_position", 0);

        mPager.setAdapter(new AdsPagerAdapter(getSupportFragmentManager(), ads));
        // This comes after setAdapter because the pager needs the adapter's page count to move to
        // that item.
        mPager.setCurrentItem(position);

        pageCount = ads.size();
        // Indices are zero-based, so position 2 of 5 pages shows "3/5".
        actionBar.setTitle((position + 1) + "/" + pageCount);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This parameter hides the outer position; it is the newly selected page.
                actionBar.setTitle((position + 1) + "/" + pageCount);
            }
        });
    }
}
