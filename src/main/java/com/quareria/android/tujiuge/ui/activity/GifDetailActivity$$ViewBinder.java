/*
 * Connects the GIF screen's image view and spinner to the activity's fields after the parent
 * binder has done its own binding. It returns a state object whose unbind releases the parent's
 * references first and then nulls these two fields.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity$$ViewBinder;

public class GifDetailActivity$$ViewBinder<T extends GifDetailActivity> extends DarkFullScreenActivity$$ViewBinder<T> {
    @SuppressWarnings("unchecked")
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The cast is valid because createUnbinder below returns GifBindingState.
        GifBindingState<T> state = (GifBindingState<T>)super.bind(finder, target, source);
        // Throws when the layout has no view with this id; castView converts the found view to the
        // GifImageView field type.
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.gif_detail_activity_image_view, "field 'imageView'"), R.id.gif_detail_activity_image_view, "field 'imageView'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        return state;
    }

    /**
     * This override makes super.bind return a state object whose unbind also clears this screen's
     * two fields.
     */
    @Override protected GifBindingState<T> createUnbinder(T target) { return new GifBindingState<>(target); }

    protected static class GifBindingState<T extends GifDetailActivity> extends DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> {
        protected GifBindingState(T target) { super(target); }

        @Override
        protected void unbind(T target) {
            super.unbind(target);
            target.imageView = null;
            target.spinKit = null;
        }
    }
}
