/*
 * Home screen fragment that sizes a spacer to the status bar, shows a pager with a sliding tab
 * strip, and posts a HomePageEvent with the page index on the default EventBus whenever a page is
 * selected. initView needs the bound view fields to be set before it runs. The event for the first
 * page is posted by hand through a Runnable queued on the pager, and later events come from the
 * page-change listener.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.HomePageEvent;
import com.quareria.android.tujiuge.adapter.RecommendationPagerAdapter;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.SolidFragment;

import de.greenrobot.event.EventBus;

public class HomePageFragment extends SolidFragment {
    @BindView(R.id.home_page_fragment_view_pager) ViewPager viewPager;
    @BindView(R.id.home_page_fragment_tabs) SlidingTabLayout tabs;
    @BindView(R.id.status_bar_holder) View statusBarHolder;

    private PageChangeListener pageListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public void initView() {
        // On KitKat and later the spacer gets the status bar's height and is made visible. The
        // cast requires its layout params to be LinearLayout params, or it throws
        // ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarHolder
                    .getLayoutParams();
            params.height = MyApplication.getStatusBarHeight(getActivity());
            statusBarHolder.setLayoutParams(params);
            statusBarHolder.setVisibility(View.VISIBLE);
        }

        String[] titles = {"推荐", "精品"};
        // The adapter takes the child fragment manager, because its pages are nested inside this
        // fragment.
        RecommendationPagerAdapter adapter = new RecommendationPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(adapter);
        // Raises the number of pages kept alive on each side of the current one from the default
        // of one to three.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip reads its tabs from the pager's adapter, so this call has to come after
        // setAdapter.
        tabs.setViewPager(viewPager);

        pageListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageListener);

        // Announce the initially shown page once the pager is ready
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Calls the listener directly, so subscribers learn about page 0 the same way they
                // learn about later page changes.
                pageListener.onPageSelected(0);
            }
        });
    }

    /**
     * Only onPageSelected is overridden. Each selection posts a new HomePageEvent with the index,
     * so swiping to the second tab posts position 1.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            EventBus.getDefault().post(new HomePageEvent(position));
        }
    }
}
