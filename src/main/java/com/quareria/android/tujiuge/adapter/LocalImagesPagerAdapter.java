/*
 * Shows a list of local image paths as swipeable pages, one LocalImagesPhotoViewFragment per path
 * in list order; getCount reads the same list, so page index and list index always match.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.ui.fragment.LocalImagesPhotoViewFragment;

import java.util.ArrayList;

public class LocalImagesPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> paths;

    public LocalImagesPagerAdapter(FragmentManager fm, ArrayList<String> paths) {
        super(fm);
        this.paths = paths;
    }

    @Override
    public Fragment getItem(int position) {
        return LocalImagesPhotoViewFragment.newInstance(paths.get(position));
    }

    @Override
    public int getCount() {
        return paths.size();
    }
}
