/*
 * Connects the picture detail screen's root view, long-image view and spinner to the activity's
 * fields, and later clears them. bind lets the parent binder do its own binding first, then looks
 * up each required view by id and assigns it. unbind on the returned state object runs the
 * parent's unbind first and then nulls these three fields.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity$$ViewBinder;

public class FunnyPictureDetailActivity$$ViewBinder<T extends FunnyPictureDetailActivity> extends DarkFullScreenActivity$$ViewBinder<T> {
    @SuppressWarnings("unchecked")
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // super.bind obtains its state from createUnbinder, so this cast holds only while createUnbinder
        // returns FunnyPictureBindingState.
        FunnyPictureBindingState<T> state = (FunnyPictureBindingState<T>)super.bind(finder, target, source);
        target.rootView = finder.findRequiredView(source, R.id.funny_picture_detail_activity_root_view, "field 'rootView'");
        // findRequiredView throws when the layout has no view with this id, and castView converts
        // the found view to the field's declared type, here the long-image view.
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.funny_picture_detail_activity_image_view, "field 'imageView'"), R.id.funny_picture_detail_activity_image_view, "field 'imageView'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        return state;
    }

    /**
     * Supplies this screen's state object, so unbinding also clears the three fields bound above.
     */
    @Override protected FunnyPictureBindingState<T> createUnbinder(T target) { return new FunnyPictureBindingState<>(target); }

    protected static class FunnyPictureBindingState<T extends FunnyPictureDetailActivity> extends DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> {
        protected FunnyPictureBindingState(T target) { super(target); }

        @Override
        protected void unbind(T target) {
            // The parent's references are released first, then this screen's own.
            super.unbind(target);
            target.rootView = null;
            target.imageView = null;
            target.spinKit = null;
        }
    }
}
