/*
 * Binds the category pager screen's ViewPager and tab strip onto the activity's fields, after the
 * parent binder has done its own bindings. It returns a holder that can later clear them. The
 * holder's unbind runs the parent's unbind first and then nulls the two fields, so both levels are
 * cleared together.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class CategoryPagerActivity$$ViewBinder<T extends CategoryPagerActivity>
        extends UpEnabledActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast only holds if the parent's bind returns the object made by createUnbinder
        // below.
        CategoryPagerViewBinderHolder<T> unbinder = (CategoryPagerViewBinderHolder<T>)
                super.bind(finder, target, source);

        // findRequiredView fails when the layout lacks the id, and the quoted field name is used
        // in its error text; castView then converts the view to the field's type.
        target.mPager = finder.castView(
                finder.findRequiredView(source, R.id.category_pager_activity_view_pager,
                        "field 'mPager'"),
                R.id.category_pager_activity_view_pager, "field 'mPager'");
        target.mTabs = finder.castView(
                finder.findRequiredView(source, R.id.category_pager_activity_tabs,
                        "field 'mTabs'"),
                R.id.category_pager_activity_tabs, "field 'mTabs'");

        return unbinder;
    }

    @Override
    protected CategoryPagerViewBinderHolder<T> createUnbinder(T target) {
        return new CategoryPagerViewBinderHolder<>(target);
    }

    protected static class CategoryPagerViewBinderHolder<T extends CategoryPagerActivity>
            extends UpEnabledActivityUnbinder<T> {

        protected CategoryPagerViewBinderHolder(T activity) {
            super(activity);
        }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            // These fields are cleared after super.unbind, so the parent's fields are released
            // first.
            target.mPager = null;
            target.mTabs = null;
        }
    }
}
