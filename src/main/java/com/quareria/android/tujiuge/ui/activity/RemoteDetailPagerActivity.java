/*
 * Full-screen pager over a list of remote images passed in the intent, opened at a requested
 * position, with the action bar title kept as "n/total". initContent blanks the title, then
 * setupPager reads the list and start position, hands the list to a RemotePagerAdapter and updates
 * the title on every page change.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.RemotePagerAdapter;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity;
import com.quareria.android.tujiuge.widget.MyViewPager;

import java.util.ArrayList;

public class RemoteDetailPagerActivity extends DarkFullScreenActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.remote_detail_pager_activity_pager)
    MyViewPager mPager;

    /**
     * This is assigned only when a support action bar is present, and it is then used by
     * setupPager and the page listener.
     */
    private ActionBar actionBar;

    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_detail_pager;
    }

    @Override
    public void initContent() {
        if (getSupportActionBar() != null) {
            actionBar = getSupportActionBar();
            actionBar.setTitle("");
        }

        setupPager();
    }

    /**
     * The intent's list is read as a raw ArrayList and passed straight to the adapter, and the
     * warning for that unchecked use is suppressed.
     */
    @SuppressWarnings("unchecked")
    private void setupPager() {
        ArrayList images = getIntent().getParcelableArrayListExtra
                ("extra_remote_detail_pager_activity_parcelable_array");
        // If the position extra is missing, the pager opens on the first image.
        int position = getIntent().getIntExtra("extra_remote_detail_pager_activity_position", 0);

        mPager.setAdapter(new RemotePagerAdapter(getSupportFragmentManager(), images));
        mPager.setCurrentItem(position);

        // The list size is the total shown after the slash.
        pageCount = images.size();
        // For example, position 0 over 8 images shows "1/8".
        actionBar.setTitle((position + 1) + "/" + pageCount);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected position is zero-based, so the last of 8 pages shows "8/8".
                actionBar.setTitle((position + 1) + "/" + pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
