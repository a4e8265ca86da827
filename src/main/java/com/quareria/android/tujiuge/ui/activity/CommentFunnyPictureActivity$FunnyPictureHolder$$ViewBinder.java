/*
 * Binds a comment-screen header holder's avatar, nickname, level, date, title and image views onto
 * its fields. Unlike the activity binders, it has no parent binder. It creates its own unbinder,
 * which keeps the holder and clears the six fields once. A second unbind call throws instead of
 * running again.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CommentFunnyPictureActivity$FunnyPictureHolder$$ViewBinder<T extends CommentFunnyPictureActivity.FunnyPictureHolder>
        implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookups, and the same object is returned once all
        // fields are set.
        FunnyPictureHolderUnbinder<T> unbinder = createUnbinder(target);

        // Each required lookup fails when the layout lacks the id, and the quoted field name
        // appears in the error.
        target.profile = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_profile,
                        "field 'profile'"),
                R.id.funny_picture_item_profile, "field 'profile'");
        target.nickname = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_nickname,
                        "field 'nickname'"),
                R.id.funny_picture_item_nickname, "field 'nickname'");
        target.level = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_level,
                        "field 'level'"),
                R.id.funny_picture_item_level, "field 'level'");
        target.publishDate = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_publish_date,
                        "field 'publishDate'"),
                R.id.funny_picture_item_publish_date, "field 'publishDate'");
        target.title = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_title,
                        "field 'title'"),
                R.id.funny_picture_item_title, "field 'title'");
        target.image = finder.castView(
                finder.findRequiredView(source, R.id.funny_picture_item_image,
                        "field 'image'"),
                R.id.funny_picture_item_image, "field 'image'");

        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears more fields.
     */
    protected FunnyPictureHolderUnbinder<T> createUnbinder(T target) {
        return new FunnyPictureHolderUnbinder<>(target);
    }

    protected static class FunnyPictureHolderUnbinder<T extends CommentFunnyPictureActivity.FunnyPictureHolder>
            implements Unbinder {

        /**
         * Set to null after the first unbind; the null marks the bindings as already cleared.
         */
        private T target;

        protected FunnyPictureHolderUnbinder(T holder) {
            this.target = holder;
        }

        @Override
        public final void unbind() {
            // Guards against double unbinding; the target is released only after its fields are
            // cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Subclasses should call this first and then clear their own fields.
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
