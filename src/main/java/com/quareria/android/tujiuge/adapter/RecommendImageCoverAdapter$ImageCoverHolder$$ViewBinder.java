/*
 * Binds the image view and the title of a recommended cover row to an ImageCoverHolder, and
 * returns an unbinder that sets both fields back to null. The unbinder can run only once; a second
 * call throws IllegalStateException.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RecommendImageCoverAdapter$ImageCoverHolder$$ViewBinder<T extends RecommendImageCoverAdapter.ImageCoverHolder> implements ViewBinder<T> {
    public RecommendImageCoverAdapter$ImageCoverHolder$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups. Each findRequiredView throws if its id is
        // missing from the layout, and the quoted text names the field in that error.
        ImageCoverHolderUnbinder<T> unbinder = this.createUnbinder(target);
        target.imageView = finder.castView(finder.findRequiredView(source, R.id.recommend_image_cover_item_image_view, "field 'imageView'"), R.id.recommend_image_cover_item_image_view, "field 'imageView'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.recommend_image_cover_item_title, "field 'title'"), R.id.recommend_image_cover_item_title, "field 'title'");
        return unbinder;
    }

    protected ImageCoverHolderUnbinder<T> createUnbinder(T target) {
        return new ImageCoverHolderUnbinder<>(target);
    }

    /**
     * The unbinder keeps the holder until the first unbind and then drops it.
     */
    protected static class ImageCoverHolderUnbinder<T extends RecommendImageCoverAdapter.ImageCoverHolder> implements Unbinder {
        private T target;

        protected ImageCoverHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This clears the same two fields that bind assigns.
         */
        protected void unbind(T target) {
            target.imageView = null;
            target.title = null;
        }
    }
}
