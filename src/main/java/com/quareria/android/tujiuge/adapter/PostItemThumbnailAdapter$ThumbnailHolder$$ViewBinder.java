/*
 * Binds the single image view of a thumbnail row to a ThumbnailHolder, and returns an unbinder
 * that sets that field back to null once; a second unbind throws.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class PostItemThumbnailAdapter$ThumbnailHolder$$ViewBinder<T extends PostItemThumbnailAdapter.ThumbnailHolder> implements ViewBinder<T>  {
    public PostItemThumbnailAdapter$ThumbnailHolder$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first, then the image view is found by id and cast.
        // findRequiredView throws if the layout lacks that id.
        ThumbnailHolderUnbinder<T> unbinder = this.createUnbinder(target);
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.post_item_thumbnail_image_view, "field 'imageView'"), R.id.post_item_thumbnail_image_view, "field 'imageView'");
        return unbinder;
    }

    protected ThumbnailHolderUnbinder<T> createUnbinder(T target) {
        return new ThumbnailHolderUnbinder<>(target);
    }

    protected static class ThumbnailHolderUnbinder<T extends PostItemThumbnailAdapter.ThumbnailHolder> implements Unbinder {
        private T target;

        protected ThumbnailHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target shows that the binding was already cleared, so a repeated call fails
            // instead of doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.imageView = null;
        }
    }
}
