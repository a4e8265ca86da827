/*
 * Fills SearchResultActivity's six bound fields from the layout and later clears them. bind looks
 * each view up by id, checks and casts its type, assigns it to the target, and returns an unbinder
 * holding that target. unbind nulls the same six fields and can run only once. Any @BindView field
 * added to SearchResultActivity needs a line in bind and one in the nested unbind.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        // Created first through the overridable createUnbinder, so a subclass can return a
        // subtype. It is returned only if every lookup succeeds.
        SearchResultActivityUnbinder<T> unbinder = createUnbinder(target);

        // A missing id, or a view of another type, throws here at bind time with the field named
        // in the message.
        target.mSearchBar = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_search_bar, "field 'mSearchBar'"), R.id.search_result_activity_search_bar, "field 'mSearchBar'");
        target.mClearButton = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_clear_query, "field 'mClearButton'"), R.id.search_result_activity_clear_query, "field 'mClearButton'");
        target.mParentButton = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_parent_button, "field 'mParentButton'"), R.id.search_result_activity_parent_button, "field 'mParentButton'");
        target.mSearchButton = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_search_button, "field 'mSearchButton'"), R.id.search_result_activity_search_button, "field 'mSearchButton'");
        // The layout views for viewPager and tabs must be these classes or their subclasses for
        // castView to pass.
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_view_pager, "field 'viewPager'"), R.id.search_result_activity_view_pager, "field 'viewPager'");
        target.tabs = finder.castView(finder.findRequiredView(source, R.id.search_result_activity_tabs, "field 'tabs'"), R.id.search_result_activity_tabs, "field 'tabs'");

        return unbinder;
    }

    protected SearchResultActivityUnbinder<T> createUnbinder(T target) {
        return new SearchResultActivityUnbinder<>(target);
    }

    protected static class SearchResultActivityUnbinder<T extends SearchResultActivity> implements Unbinder {

        private T target;

        protected SearchResultActivityUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // Guards against a second call after the target reference has been dropped.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // With the reference cleared, the unbinder no longer holds the activity.
            target = null;
        }

        protected void unbind(T target) {
            target.mSearchBar = null;
            target.mClearButton = null;
            target.mParentButton = null;
            target.mSearchButton = null;
            target.viewPager = null;
            target.tabs = null;
        }
    }
}
