/*
 * Fills the six view fields of a GifHolder with views looked up by id in source, and returns an
 * Unbinder that later sets the same fields back to null. bind gets its unbinder from
 * createUnbinder before assigning any field, so a subclass can swap the returned object without
 * touching the lookups. The unbinder holds the target from bind until unbind, and unbind works
 * only once.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CommentGifActivity$GifHolder$$ViewBinder<T extends CommentGifActivity.GifHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        GifHolderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when source has no view with this id, and castView fails when the
        // view is not the field's type. The quoted field name is there so either error message
        // names the field.
        target.profile = finder.castView(finder.findRequiredView(source, R.id.gif_item_profile, "field 'profile'"), R.id.gif_item_profile, "field 'profile'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.gif_item_nickname, "field 'nickname'"), R.id.gif_item_nickname, "field 'nickname'");
        target.level = finder.castView(finder.findRequiredView(source, R.id.gif_item_level, "field 'level'"), R.id.gif_item_level, "field 'level'");
        target.publishDate = finder.castView(finder.findRequiredView(source, R.id.gif_item_publish_date, "field 'publishDate'"), R.id.gif_item_publish_date, "field 'publishDate'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.gif_item_title, "field 'title'"), R.id.gif_item_title, "field 'title'");
        target.image = finder.castView(finder.findRequiredView(source, R.id.gif_item_image, "field 'image'"), R.id.gif_item_image, "field 'image'");
        return unbinder;
    }

    /**
     * Overriding createUnbinder changes the object that bind returns.
     */
    protected GifHolderUnbinder<T> createUnbinder(T target) {
        return new GifHolderUnbinder<>(target);
    }

    /**
     * Keeps a reference to target until unbind clears the bound fields.
     */
    protected static class GifHolderUnbinder<T extends CommentGifActivity.GifHolder> implements Unbinder {
        private T target;

        protected GifHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws, because the first call sets target to null right after
            // clearing the fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls exactly the six fields that bind assigns. A field added to bind must also be
         * cleared here, or its view stays referenced after unbind.
         */
        protected void unbind(T target) {
            target.profile = null;
            target.nickname = null;
            target.level = null;
            target.publishDate = null;
            target.title = null;
            target.image = null;
        }
    }
}
