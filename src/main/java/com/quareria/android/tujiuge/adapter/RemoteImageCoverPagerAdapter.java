/*
 * Builds one RemoteImageCoverFragment per tab for a single category, passing each a path string
 * that embeds categoryId and ends with "/p/". Titles set the tab count and labels.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quareria.android.tujiuge.ui.fragment.RemoteImageCoverFragment;

public class RemoteImageCoverPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private String categoryId;

    public RemoteImageCoverPagerAdapter(FragmentManager fm, String[] titles, String categoryId) {
        super(fm);
        this.titles = titles;
        this.categoryId = categoryId;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Only position zero uses the first path, and every other position gets the second, so
        // three titles would give two pages built from identical paths.
        if (position == 0) {
            fragment = RemoteImageCoverFragment.newInstance("catelistupdatetime/cid/" + categoryId + "/p/");
        } else {
            fragment = RemoteImageCoverFragment.newInstance("catelisthits/cid/" + categoryId + "/p/");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
