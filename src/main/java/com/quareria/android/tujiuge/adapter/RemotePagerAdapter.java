/*
 * Maps each Image in the list to a RemoteDetailFragment whose URL is a fixed uploads prefix joined
 * to imgaddress. The pager asks getItem only for positions below images.size().
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.ui.fragment.RemoteDetailFragment;

import java.util.ArrayList;

/**
 * One page per album image, showing the full image under uploads/.
 */
public class RemotePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The caller's list itself is stored, so the page count follows that list's size.
     */
    private ArrayList<Image> images;

    public RemotePagerAdapter(FragmentManager fm, ArrayList<Image> images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        return RemoteDetailFragment.newInstance("http://images.example/uploads/" + images.get(position).imgaddress);
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
