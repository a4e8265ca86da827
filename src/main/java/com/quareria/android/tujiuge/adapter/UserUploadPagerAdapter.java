/*
 * Presents four upload tabs for one user. getItem maps each position to a UserContentFragment
 * subclass and passes it the position and the stored userId, while titles supply the count and
 * labels. As a state adapter, it may destroy pages far from the current one and later rebuild them
 * by calling getItem again with the same arguments.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadFunnyPictureFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadGifFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadJokeFragment;
import com.quareria.android.tujiuge.ui.fragment.UserUploadPostFragment;

public class UserUploadPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private String userId;

    public UserUploadPagerAdapter(FragmentManager fm, String[] titles, String userId) {
        super(fm);
        this.titles = titles;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions past three, so titles must hold no more than four entries.
        UserContentFragment fragment = null;
        switch (position) {
            case 0:
                fragment = UserUploadPostFragment.newInstance(position, userId);
                break;
            case 1:
                fragment = UserUploadJokeFragment.newInstance(position, userId);
                break;
            case 2:
                fragment = UserUploadFunnyPictureFragment.newInstance(position, userId);
                break;
            case 3:
                fragment = UserUploadGifFragment.newInstance(position, userId);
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
