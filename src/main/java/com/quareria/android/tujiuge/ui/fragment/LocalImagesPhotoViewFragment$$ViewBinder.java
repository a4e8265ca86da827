/*
 * Binds LocalImagesPhotoViewFragment's photo view and spinner fields to views found by id in the
 * given source, and returns an Unbinder that clears them. Both lookups use findRequiredView and
 * then cast the view to its field type. Each binding can be unbound only once.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;

import uk.co.senab.photoview.PhotoView;

public class LocalImagesPhotoViewFragment$$ViewBinder<T extends LocalImagesPhotoViewFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before the lookups and holds the same target. createUnbinder can be
        // overridden to return a subclass.
        LocalImagesUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source,
                R.id.local_images_photo_view_fragment_photo_view, "field 'photoView'");
        target.photoView = finder.castView(view,
                R.id.local_images_photo_view_fragment_photo_view, "field 'photoView'");
        // The spinner id is a shared one rather than one prefixed with this fragment's name, so
        // the lookup finds whichever view in the source carries that id.
        view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
        target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
        return unbinder;
    }

    protected LocalImagesUnbinder<T> createUnbinder(T target) {
        return new LocalImagesUnbinder<>(target);
    }

    protected static class LocalImagesUnbinder<T extends LocalImagesPhotoViewFragment>
            implements Unbinder {
        private T target;

        protected LocalImagesUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Throws on a repeated call, because the first call nulls target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls exactly the two fields that bind assigned.
         */
        protected void unbind(T target) {
            target.photoView = null;
            target.spinKit = null;
        }
    }
}
