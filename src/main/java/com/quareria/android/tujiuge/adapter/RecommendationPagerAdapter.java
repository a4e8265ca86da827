/*
 * Supplies two tabs from the titles array: position zero gets a RecommendationFragment and
 * position one gets an AdsListFragment that is told its position. Titles set both the page count
 * and the labels, so the array must not be longer than the two handled positions, beyond which
 * getItem returns null.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.ui.fragment.AdsListFragment;
import com.quareria.android.tujiuge.ui.fragment.RecommendationFragment;

public class RecommendationPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public RecommendationPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        SolidFragment fragment = null;
        switch (position) {
            case 0:
                fragment = RecommendationFragment.newInstance();
                break;
            case 1:
                fragment = AdsListFragment.newInstance(position);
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
