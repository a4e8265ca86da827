/*
 * Binds the views of one post row to the fields of a PostHolder and returns an unbinder that
 * clears those fields again. bind looks up each view by id in the source through the Finder, and
 * casts it wherever the field has a narrower type than View. The unbinder keeps a reference to the
 * target until unbind is called. Unbinding sets every bound field back to null, and calling it a
 * second time throws.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class PostAdapter$PostHolder$$ViewBinder<T extends PostAdapter.PostHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup. findRequiredView throws if an id is missing
        // from the layout, and the quoted field description is the text that error uses to name
        // the field.
        PostHolderUnbinder<T> unbinder = this.createUnbinder(target);
        target.profile = finder.castView(
                finder.findRequiredView(source, R.id.post_item_profile, "field 'profile'"),
                R.id.post_item_profile, "field 'profile'");
        target.nickname = finder.castView(
                finder.findRequiredView(source, R.id.post_item_nickname, "field 'nickname'"),
                R.id.post_item_nickname, "field 'nickname'");
        target.level = finder.castView(
                finder.findRequiredView(source, R.id.post_item_level, "field 'level'"),
                R.id.post_item_level, "field 'level'");
        target.publishDate = finder.castView(
                finder.findRequiredView(source, R.id.post_item_publish_date, "field 'publishDate'"),
                R.id.post_item_publish_date, "field 'publishDate'");
        target.title = finder.castView(
                finder.findRequiredView(source, R.id.post_item_title, "field 'title'"),
                R.id.post_item_title, "field 'title'");
        target.imageRecycler = finder.castView(
                finder.findRequiredView(source, R.id.post_item_image_recycler_view, "field 'imageRecycler'"),
                R.id.post_item_image_recycler_view, "field 'imageRecycler'");
        // up is typed as a plain View, so the found view is assigned without castView; the same
        // holds for favorite below.
        target.up = finder.findRequiredView(source, R.id.post_item_up_layout, "field 'up'");
        target.upIcon = finder.castView(
                finder.findRequiredView(source, R.id.post_item_up_icon, "field 'upIcon'"),
                R.id.post_item_up_icon, "field 'upIcon'");
        target.upCount = finder.castView(
                finder.findRequiredView(source, R.id.post_item_up_count, "field 'upCount'"),
                R.id.post_item_up_count, "field 'upCount'");
        target.favorite = finder.findRequiredView(source, R.id.post_item_favorite_layout, "field 'favorite'");
        target.favoriteIcon = finder.castView(
                finder.findRequiredView(source, R.id.post_item_favorite_icon, "field 'favoriteIcon'"),
                R.id.post_item_favorite_icon, "field 'favoriteIcon'");
        target.commentCount = finder.castView(
                finder.findRequiredView(source, R.id.post_item_comment_count, "field 'commentCount'"),
                R.id.post_item_comment_count, "field 'commentCount'");
        return unbinder;
    }

    /**
     * This is the single place where the unbinder is built, so a subclass can override it to
     * return an unbinder that clears more fields.
     */
    protected PostHolderUnbinder<T> createUnbinder(T target) {
        return new PostHolderUnbinder<>(target);
    }

    /**
     * The unbinder owns the only reference it keeps to the holder, and it drops that reference
     * after the first unbind.
     */
    protected static class PostHolderUnbinder<T extends PostAdapter.PostHolder> implements Unbinder {
        private T target;

        protected PostHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so each unbinder clears its fields
            // exactly once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This nulls the same twelve fields that bind assigns, which frees the holder's references
         * to the row's views.
         */
        protected void unbind(T target) {
            target.profile = null;
            target.nickname = null;
            target.level = null;
            target.publishDate = null;
            target.title = null;
            target.imageRecycler = null;
            target.up = null;
            target.upIcon = null;
            target.upCount = null;
            target.favorite = null;
            target.favoriteIcon = null;
            target.commentCount = null;
        }
    }
}
