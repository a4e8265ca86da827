/*
 * Binds HomePageFragment's three view fields to views found by id in the given source, and returns
 * an Unbinder that sets them back to null. The pager and the tab strip are looked up with
 * findRequiredView and then cast to their field types. The unbinder is created for the same target
 * before any lookup, and it may be used only once for each binding.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder keeps the target. A subclass can override createUnbinder to return an
        // unbinder subclass that also clears its own fields.
        HomePageUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.home_page_fragment_view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.home_page_fragment_view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.home_page_fragment_tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.home_page_fragment_tabs, "field 'tabs'");
        // statusBarHolder is a plain View field, so it is assigned straight from the lookup with
        // no cast.
        target.statusBarHolder = finder.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
        return unbinder;
    }

    protected HomePageUnbinder<T> createUnbinder(T target) {
        return new HomePageUnbinder<>(target);
    }

    protected static class HomePageUnbinder<T extends HomePageFragment> implements Unbinder {
        private T target;

        protected HomePageUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call finds target already cleared and throws, instead of touching
            // the fragment again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears the same three fields that bind set, so the fragment stops holding its views.
         */
        protected void unbind(T target) {
            target.viewPager = null;
            target.tabs = null;
            target.statusBarHolder = null;
        }
    }
}
