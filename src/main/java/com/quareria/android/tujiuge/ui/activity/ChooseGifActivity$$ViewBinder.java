/*
 * Binds the GIF picker's RecyclerView and empty-list hint onto the activity's fields, after the
 * parent binder's own bindings. The returned holder clears both fields on unbind, after the
 * parent's unbind has run.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class ChooseGifActivity$$ViewBinder<T extends ChooseGifActivity>
        extends UpEnabledActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only because the parent's bind is expected to return what createUnbinder
        // produces.
        ChooseGifViewBinderHolder<T> unbinder = (ChooseGifViewBinderHolder<T>)
                super.bind(finder, target, source);

        // A missing id in the layout makes this lookup fail, and the error names the field.
        target.recyclerView = finder.castView(
                finder.findRequiredView(source, R.id.choose_gif_activity_recycler_view,
                        "field 'recyclerView'"),
                R.id.choose_gif_activity_recycler_view, "field 'recyclerView'");
        target.emptyListHint = finder.castView(
                finder.findRequiredView(source, R.id.choose_gif_activity_empty_list_hint,
                        "field 'emptyListHint'"),
                R.id.choose_gif_activity_empty_list_hint, "field 'emptyListHint'");

        return unbinder;
    }

    @Override
    protected ChooseGifViewBinderHolder<T> createUnbinder(T target) {
        return new ChooseGifViewBinderHolder<>(target);
    }

    protected static class ChooseGifViewBinderHolder<T extends ChooseGifActivity>
            extends UpEnabledActivityUnbinder<T> {

        protected ChooseGifViewBinderHolder(T activity) {
            super(activity);
        }

        @Override
        protected void unbind(T target) {
            // The parent's fields are cleared before this activity's two fields.
            super.unbind(target);
            target.recyclerView = null;
            target.emptyListHint = null;
        }
    }
}
