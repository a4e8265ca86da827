/*
 * Maps four fixed tab positions to their circle content fragments and supplies tab labels from the
 * titles array passed in. getCount and getPageTitle both read titles, so its length sets how many
 * pages the ViewPager asks for. FragmentPagerAdapter keeps each created fragment in the manager,
 * so getItem normally runs once per position; each fragment is handed its own position.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.ui.fragment.CircleFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.CircleGifFragment;
import com.quareria.android.tujiuge.ui.fragment.CircleJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.CirclePostFragment;

public class CirclePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public CirclePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Precondition: titles holds at most four entries, since only positions zero to three get
        // a fragment and any other position returns null.
        SolidFragment fragment = null;
        switch (position) {
            case 0:
                fragment = CirclePostFragment.newInstance(position);
                break;
            case 1:
                fragment = CircleJokeFragment.newInstance(position);
                break;
            case 2:
                fragment = CircleFunnyPictureFragment.newInstance(position);
                break;
            case 3:
                fragment = CircleGifFragment.newInstance(position);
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
