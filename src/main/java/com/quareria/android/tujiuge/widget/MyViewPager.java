/*
 * Wraps ViewPager's touch interception, so an IllegalArgumentException thrown there is logged
 * instead of crashing the app.
 */
package com.quareria.android.tujiuge.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 * 承载PhotoView页面的ViewPager：多点缩放时ViewPager会抛出 "pointerIndex out of range"，在此拦截
 *
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 不拦截，事件交给PhotoView处理缩放
            e.printStackTrace();
            // false means the pager does not take this event, so it goes on to the child view.
            return false;
        }
    }
}
