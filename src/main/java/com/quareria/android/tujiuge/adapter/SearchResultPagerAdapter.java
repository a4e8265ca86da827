/*
 * Builds the search results pager. titles supplies both the tab count and the tab labels, while
 * getItem picks a results fragment type by position and passes it the shared keyword and that
 * position. The keyword is fixed at construction, so a different keyword needs a new adapter.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.ui.fragment.SearchResultFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.SearchResultGifFragment;
import com.quareria.android.tujiuge.ui.fragment.SearchResultImageCoverFragment;
import com.quareria.android.tujiuge.ui.fragment.SearchResultJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.SearchResultMomentFragment;
import com.quareria.android.tujiuge.ui.fragment.SearchResultPostFragment;

/**
 * Six fixed tabs of search results, each given the same keyword and its own position.
 */
public class SearchResultPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Its length sets getCount, and index i labels the tab whose fragment getItem builds for
     * position i.
     */
    private String[] titles;
    private String keyword;

    public SearchResultPagerAdapter(FragmentManager fm, String[] titles, String keyword) {
        super(fm);
        this.titles = titles;
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Order matches SearchResultActivity's titles. Positions past 5 leave fragment null, so
        // titles must have at most six entries.
        switch (position) {
            case 0:
                // Each fragment also receives its own position; for example, position 3 gives a
                // SearchResultJokeFragment created with (keyword, 3).
                fragment = SearchResultImageCoverFragment.newInstance(keyword, position);
                break;
            case 1:
                fragment = SearchResultPostFragment.newInstance(keyword, position);
                break;
            case 2:
                fragment = SearchResultMomentFragment.newInstance(keyword, position);
                break;
            case 3:
                fragment = SearchResultJokeFragment.newInstance(keyword, position);
                break;
            case 4:
                fragment = SearchResultFunnyPictureFragment.newInstance(keyword, position);
                break;
            case 5:
                fragment = SearchResultGifFragment.newInstance(keyword, position);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as getItem, so titles[2] labels the SearchResultMomentFragment tab.
        return titles[position];
    }
}
