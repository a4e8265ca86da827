/*
 * Binds the pager screen's toolbar and view pager to the activity after the dark full-screen
 * parent binder has bound its own views. It returns a state object whose unbind calls the parent's
 * unbind and then nulls these two fields.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity$$ViewBinder;

public class LocalImagesPagerActivity$$ViewBinder<T extends LocalImagesPagerActivity> extends DarkFullScreenActivity$$ViewBinder<T> {
    @SuppressWarnings("unchecked")
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only while createUnbinder returns LocalImagesPagerBindingState.
        LocalImagesPagerBindingState<T> state = (LocalImagesPagerBindingState<T>)super.bind(finder, target, source);
        // Each lookup throws when its id is missing. castView converts the found view to the
        // field's type, a Toolbar here and the pager class on the next line.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mPager = finder.castView(finder.findRequiredView(source, R.id.local_images_pager_activity_pager, "field 'mPager'"), R.id.local_images_pager_activity_pager, "field 'mPager'");
        return state;
    }

    @Override protected LocalImagesPagerBindingState<T> createUnbinder(T target) { return new LocalImagesPagerBindingState<>(target); }

    protected static class LocalImagesPagerBindingState<T extends LocalImagesPagerActivity> extends DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> {
        protected LocalImagesPagerBindingState(T target) { super(target); }

        @Override
        protected void unbind(T target) {
            // The parent's references are cleared first, then the toolbar and the pager.
            super.unbind(target);
            target.toolbar = null;
            target.mPager = null;
        }
    }
}
