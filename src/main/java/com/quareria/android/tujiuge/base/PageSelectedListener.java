/*
 * Republishes each ViewPager page selection as a PageSelectedEvent on the default EventBus, so any
 * registered subscriber, such as UserContentFragment, can react to its own tab position.
 */
package com.quareria.android.tujiuge.base;

import android.support.v4.view.ViewPager;

import com.quareria.android.tujiuge.event.PageSelectedEvent;

import de.greenrobot.event.EventBus;

/**
 * ViewPager页面选中的时候发送事件
 */

public class PageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        EventBus.getDefault().post(new PageSelectedEvent(position));
    }
}
