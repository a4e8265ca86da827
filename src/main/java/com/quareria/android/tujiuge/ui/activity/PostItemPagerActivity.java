/*
 * Full-screen pager over the images of a single post, opened at a requested position, with the
 * action bar title showing the current page as "n/total". initContent blanks the title and then
 * setupPager reads the post and start position from the intent, attaches the adapter and keeps the
 * title updated through a page change listener.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.PostPagerAdapter;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.widget.MyViewPager;

public class PostItemPagerActivity extends DarkFullScreenActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.post_item_pager_activity_pager)
    MyViewPager mPager;

    /**
     * This is assigned only when a support action bar exists, and both setupPager and the page
     * listener write the title through it.
     */
    private ActionBar actionBar;

    private int pageCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_item_pager;
    }

    @Override
    public void initContent() {
        if (getSupportActionBar() != null) {
            actionBar = getSupportActionBar();
            actionBar.setTitle("");
        }

        setupPager();
    }

    private void setupPager() {
        Post post = getIntent().getParcelableExtra("extra_post_item_pager_activity_post");
        // The extra key is read exactly as spelled here, so a sender must use the same spelling or
        // the pager opens at 0.
        int position = getIntent().getIntExtra("extra_post_item_pager_activity_positon", 0);

        mPager.setAdapter(new PostPagerAdapter(getSupportFragmentManager(), post));
        mPager.setCurrentItem(position);

        // The total shown in the title is the size of the post's imgadd list.
        pageCount = post.imgadd.size();
        // The position is zero-based, so opening at 2 with 5 images shows "3/5".
        actionBar.setTitle((position + 1) + "/" + pageCount);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is recomputed from the newly selected zero-based page, so moving to
                // page 4 of 5 shows "5/5".
                actionBar.setTitle((position + 1) + "/" + pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
