/*
 * Fills the six view fields of a PostHolder, including the thumbnail RecyclerView, with views
 * found by id in source, and returns an Unbinder that sets those fields back to null. bind calls
 * createUnbinder first, so a subclass can replace the returned object while the lookups stay the
 * same. The unbinder keeps the target until unbind, which may be called only once.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CommentPostActivity$PostHolder$$ViewBinder<T extends CommentPostActivity.PostHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PostHolderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails when no view with this id is in source, and castView fails on a
        // type mismatch with the field. The quoted field name ends up in the error message.
        target.profile = finder.castView(finder.findRequiredView(source, R.id.post_item_profile, "field 'profile'"), R.id.post_item_profile, "field 'profile'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.post_item_nickname, "field 'nickname'"), R.id.post_item_nickname, "field 'nickname'");
        target.level = finder.castView(finder.findRequiredView(source, R.id.post_item_level, "field 'level'"), R.id.post_item_level, "field 'level'");
        target.publishDate = finder.castView(finder.findRequiredView(source, R.id.post_item_publish_date, "field 'publishDate'"), R.id.post_item_publish_date, "field 'publishDate'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.post_item_title, "field 'title'"), R.id.post_item_title, "field 'title'");
        // The thumbnail list is looked up like any other view and cast to the field's RecyclerView
        // type.
        target.imageRecycler = finder.castView(finder.findRequiredView(source, R.id.post_item_image_recycler_view, "field 'imageRecycler'"), R.id.post_item_image_recycler_view, "field 'imageRecycler'");
        return unbinder;
    }

    /**
     * Overriding createUnbinder changes the object that bind returns.
     */
    protected PostHolderUnbinder<T> createUnbinder(T target) {
        return new PostHolderUnbinder<>(target);
    }

    /**
     * Keeps a reference to target until unbind clears the bound fields.
     */
    protected static class PostHolderUnbinder<T extends CommentPostActivity.PostHolder> implements Unbinder {
        private T target;

        protected PostHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A repeated call throws, because the first call sets target to null after clearing
            // the fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls the same six fields that bind fills. A field added to bind must be cleared here
         * too, so no view stays referenced after unbind.
         */
        protected void unbind(T target) {
            target.profile = null;
            target.nickname = null;
            target.level = null;
            target.publishDate = null;
            target.title = null;
            target.imageRecycler = null;
        }
    }
}
