/*
 * Supplies a ViewPager with one AdsFragment per Ads entry, building each page on demand in getItem
 * from the shared list; as a FragmentStatePagerAdapter it may destroy off-screen pages and later
 * rebuild them through getItem.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.bean.Ads;
import com.quareria.android.tujiuge.ui.fragment.AdsFragment;

import java.util.List;

public class AdsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Ads> ads;

    public AdsPagerAdapter(FragmentManager fm, List<Ads> ads) {
        super(fm);
        this.ads = ads;
    }

    @Override
    public Fragment getItem(int position) {
        return AdsFragment.newInstance(ads.get(position), position);
    }

    @Override
    public int getCount() {
        return ads.size();
    }
}
