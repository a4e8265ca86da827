/*
 * Feeds a pager with RemoteDetailFragment pages, one per entry of the post's imgadd list. Each
 * page gets a full URL made of a host prefix plus the stored relative path.
 * FragmentStatePagerAdapter keeps only nearby pages alive and rebuilds the others through getItem.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.ui.fragment.RemoteDetailFragment;

/**
 * One page per image of a post. As in PostItemThumbnailAdapter, a client value of "1" loads from
 * the app host and anything else from the wap host.
 */
public class PostPagerAdapter extends FragmentStatePagerAdapter {
    private Post post;

    public PostPagerAdapter(FragmentManager fm, Post post) {
        super(fm);
        this.post = post;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, so it always indexes inside imgadd.
        String imageUrl = post.imgadd.get(position);
        if (post.client.equals("1")) {
            return RemoteDetailFragment.newInstance("http://app.photo-board.example/member_upload/" + imageUrl);
        } else {
            return RemoteDetailFragment.newInstance("http://wap.photo-board.example/member_upload/" + imageUrl);
        }
    }

    @Override
    public int getCount() {
        return post.imgadd.size();
    }
}
