/*
 * Builds the five collection tabs for one user. Each position maps to a fixed UserContentFragment
 * subclass, created with its position and the userId given at construction, and tab labels come
 * from the titles array. As a FragmentStatePagerAdapter it can drop off-screen pages and later
 * call getItem again, which rebuilds the fragment from the same stored userId.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionGifFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionMomentFragment;
import com.quareria.android.tujiuge.ui.fragment.CollectionPostFragment;

public class CollectionPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    /**
     * Passed unchanged to every page, so all tabs show the same user's collection.
     */
    private String userId;

    public CollectionPagerAdapter(FragmentManager fm, String[] titles, String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions zero to four get a fragment, so titles, whose length sets getCount, must
        // hold at most five entries.
        UserContentFragment fragment = null;
        switch (position) {
            case 0:
                fragment = CollectionPostFragment.newInstance(position, userId);
                break;
            case 1:
                fragment = CollectionMomentFragment.newInstance(position, userId);
                break;
            case 2:
                fragment = CollectionJokeFragment.newInstance(position, userId);
                break;
            case 3:
                fragment = CollectionFunnyPictureFragment.newInstance(position, userId);
                break;
            case 4:
                fragment = CollectionGifFragment.newInstance(position, userId);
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
        return titles[position];
    }
}
