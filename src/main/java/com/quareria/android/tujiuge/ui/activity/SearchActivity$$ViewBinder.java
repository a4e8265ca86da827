/*
 * Binds SearchActivity's seven view fields from the layout and clears them again. bind looks each
 * view up by id in the source, casts it to the field's type, assigns it, and returns an unbinder
 * that holds the target. That unbinder's unbind nulls the same seven fields and works only once. A
 * @BindView field added to SearchActivity needs a matching line in both bind and the nested
 * unbind.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.widget.FlowLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        // The unbinder comes first, from the overridable createUnbinder, so a subclass can supply
        // its own type. It is returned only if every lookup below succeeds.
        SearchActivityUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView throws when the id is absent, and castView throws when the view is not
        // the field's type, so a layout mismatch fails here rather than as a later null.
        target.mSearchBar = finder.castView(finder.findRequiredView(source, R.id.search_activity_search_bar, "field 'mSearchBar'"), R.id.search_activity_search_bar, "field 'mSearchBar'");
        target.mClearButton = finder.castView(finder.findRequiredView(source, R.id.search_activity_clear_query, "field 'mClearButton'"), R.id.search_activity_clear_query, "field 'mClearButton'");
        target.mParentButton = finder.castView(finder.findRequiredView(source, R.id.search_activity_parent_button, "field 'mParentButton'"), R.id.search_activity_parent_button, "field 'mParentButton'");
        target.mSearchButton = finder.castView(finder.findRequiredView(source, R.id.search_activity_search_button, "field 'mSearchButton'"), R.id.search_activity_search_button, "field 'mSearchButton'");
        target.mFlowLayout = finder.castView(finder.findRequiredView(source, R.id.search_activity_flow_layout, "field 'mFlowLayout'"), R.id.search_activity_flow_layout, "field 'mFlowLayout'");
        target.mHistoryList = finder.castView(finder.findRequiredView(source, R.id.search_activity_history_list, "field 'mHistoryList'"), R.id.search_activity_history_list, "field 'mHistoryList'");
        // mDeleteHistory is declared as View, so no cast step is needed.
        target.mDeleteHistory = finder.findRequiredView(source, R.id.search_activity_delete_history, "field 'mDeleteHistory'");

        return unbinder;
    }

    protected SearchActivityUnbinder<T> createUnbinder(T target) {
        return new SearchActivityUnbinder<>(target);
    }

    protected static class SearchActivityUnbinder<T extends SearchActivity> implements Unbinder {

        private T target;

        protected SearchActivityUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // A second call throws instead of clearing again, because the target reference is
            // dropped after the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference means the unbinder no longer keeps the activity reachable.
            target = null;
        }

        protected void unbind(T target) {
            target.mSearchBar = null;
            target.mClearButton = null;
            target.mParentButton = null;
            target.mSearchButton = null;
            target.mFlowLayout = null;
            target.mHistoryList = null;
            target.mDeleteHistory = null;
        }
    }
}
