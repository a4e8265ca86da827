/*
 * Turns each Moment in the given list into a MomentFragment page, created on demand in getItem.
 * The page count follows the list size, and the state adapter may rebuild pages that have scrolled
 * far away.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.ui.fragment.MomentFragment;

import java.util.List;

public class MomentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Moment> moments;

    public MomentPagerAdapter(FragmentManager fm, List<Moment> moments) {
        super(fm);
        this.moments = moments;
    }

    @Override
    public Fragment getItem(int position) {
        return MomentFragment.newInstance(moments.get(position));
    }

    @Override
    public int getCount() {
        return moments.size();
    }
}
