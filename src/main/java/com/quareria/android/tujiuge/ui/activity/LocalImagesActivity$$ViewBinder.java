/*
 * Binds the local-images grid and its empty-list hint to the activity after the up-enabled parent
 * binder has run. It returns a state object whose unbind lets the parent clear its own fields
 * before nulling these two.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class LocalImagesActivity$$ViewBinder<T extends LocalImagesActivity> extends UpEnabledActivity$$ViewBinder<T> {
    @SuppressWarnings("unchecked")
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast relies on createUnbinder returning LocalImagesBindingState.
        LocalImagesBindingState<T> state = (LocalImagesBindingState<T>)super.bind(finder, target, source);
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.local_images_activity_recycler_view, "field 'recyclerView'"), R.id.local_images_activity_recycler_view, "field 'recyclerView'");
        // There is no castView call here because the hint field is a plain View.
        target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
        return state;
    }

    /**
     * Supplies the state type that bind casts to, so unbinding also clears the grid and the hint.
     */
    @Override protected LocalImagesBindingState<T> createUnbinder(T target) { return new LocalImagesBindingState<>(target); }

    protected static class LocalImagesBindingState<T extends LocalImagesActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
        protected LocalImagesBindingState(T target) { super(target); }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.recyclerView = null;
            target.emptyListHint = null;
        }
    }
}
