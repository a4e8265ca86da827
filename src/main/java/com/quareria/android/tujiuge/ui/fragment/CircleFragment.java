/*
 * Hosts four category pages in a ViewPager with a sliding tab strip, and broadcasts each selected
 * page index as a CategorySelectedEvent. The index is also kept in MyApplication.currentPage, so
 * onResume can return to the last page and announce it again.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.CategorySelectedEvent;
import com.quareria.android.tujiuge.adapter.CirclePagerAdapter;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.SolidFragment;

import de.greenrobot.event.EventBus;

public class CircleFragment extends SolidFragment {

    @BindView(R.id.circle_fragment_view_pager)
    ViewPager viewPager;
    @BindView(R.id.circle_fragment_tabs)
    SlidingTabLayout tabLayout;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    private PageChangeListener pageListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    public void initView() {
        // On KitKat and newer, the placeholder is sized to the status bar height and made visible.
        // The cast requires its parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarHolder.getLayoutParams();
            layoutParams.height = MyApplication.getStatusBarHeight(getActivity());
            statusBarHolder.setLayoutParams(layoutParams);
            statusBarHolder.setVisibility(View.VISIBLE);
        }

        String[] categories = new String[]{"帖子", "幽默段子", "搞笑图片", "GIF动图"};
        CirclePagerAdapter adapter = new CirclePagerAdapter(getChildFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page alive while any one is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        pageListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(MyApplication.currentPage);
        // setCurrentItem fires no selection when the page is already current, for example page 0
        // on the first resume. This call makes sure the event is always posted, and posting runs
        // it after the pending work on the main thread.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageListener.onPageSelected(MyApplication.currentPage);
            }
        });
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Stored in a static field, so the selection is still there when the fragment is
            // resumed or recreated.
            MyApplication.currentPage = position;
            EventBus.getDefault().post(new CategorySelectedEvent(position));
        }
    }
}
