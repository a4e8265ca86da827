/*
 * Connects a LocalImagesRecyclerAdapter.PhotoHolder's image and mask fields to the views in one
 * photo cell, and can later clear them. bind finds each view by id and fails when one is missing.
 * unbind sets both fields to null once and throws if it is called again.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class LocalImagesRecyclerAdapter$PhotoHolder$$ViewBinder<T extends LocalImagesRecyclerAdapter.PhotoHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        PhotoHolderUnbinder<T> unbinder = createUnbinder(target);
        // imageView is cast to ImageView. mask stays a plain View, so it needs no cast.
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.local_images_item_image_view, "field 'imageView'"), R.id.local_images_item_image_view, "field 'imageView'");
        target.mask = finder.findRequiredView(source, R.id.local_images_item_mask, "field 'mask'");
        return unbinder;
    }

    protected PhotoHolderUnbinder<T> createUnbinder(T target) {
        return new PhotoHolderUnbinder<T>(target);
    }

    protected static class PhotoHolderUnbinder<T extends LocalImagesRecyclerAdapter.PhotoHolder> implements Unbinder {
        private T target;

        protected PhotoHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind, so this check makes a repeat call fail
            // instead of touching a cleared holder.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imageView = null;
            target.mask = null;
        }
    }
}
