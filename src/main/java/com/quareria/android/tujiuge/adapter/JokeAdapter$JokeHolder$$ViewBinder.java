/*
 * Connects the twelve view fields of a JokeAdapter.JokeHolder to the views inside one joke row,
 * and can later clear them. bind looks up each view by its id through the Finder, casts it to the
 * field's type and stores it in the holder. It then returns an unbinder that holds the same
 * target. Calling unbind on that object sets all twelve fields back to null, and only one such
 * call is allowed.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class JokeAdapter$JokeHolder$$ViewBinder<T extends JokeAdapter.JokeHolder>
        implements ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, which throws an exception naming the field when source
     * has no view with that id. A row layout missing any of these ids therefore cannot be bound at
     * all. The unbinder is created first and is returned only after all twelve assignments
     * succeed.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        JokeHolderUnbinder<T> unbinder = createUnbinder(target);
        target.profile = finder.castView(finder.findRequiredView(source, R.id.joke_item_profile, "field 'profile'"), R.id.joke_item_profile, "field 'profile'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.joke_item_nickname, "field 'nickname'"), R.id.joke_item_nickname, "field 'nickname'");
        target.level = finder.castView(finder.findRequiredView(source, R.id.joke_item_level, "field 'level'"), R.id.joke_item_level, "field 'level'");
        target.publishDate = finder.castView(finder.findRequiredView(source, R.id.joke_item_publish_date, "field 'publishDate'"), R.id.joke_item_publish_date, "field 'publishDate'");
        target.content = finder.castView(finder.findRequiredView(source, R.id.joke_item_content, "field 'content'"), R.id.joke_item_content, "field 'content'");
        // up, favorite and share are declared as plain View, so they are stored without castView.
        // The other fields are cast to their ImageView or TextView types.
        target.up = finder.findRequiredView(source, R.id.joke_item_up_layout, "field 'up'");
        target.upIcon = finder.castView(finder.findRequiredView(source, R.id.joke_item_up_icon, "field 'upIcon'"), R.id.joke_item_up_icon, "field 'upIcon'");
        target.upCount = finder.castView(finder.findRequiredView(source, R.id.joke_item_up_count, "field 'upCount'"), R.id.joke_item_up_count, "field 'upCount'");
        target.favorite = finder.findRequiredView(source, R.id.joke_item_favorite_layout, "field 'favorite'");
        target.favoriteIcon = finder.castView(finder.findRequiredView(source, R.id.joke_item_favorite_icon, "field 'favoriteIcon'"), R.id.joke_item_favorite_icon, "field 'favoriteIcon'");
        target.share = finder.findRequiredView(source, R.id.joke_item_share_layout, "field 'share'");
        target.commentCount = finder.castView(finder.findRequiredView(source, R.id.joke_item_comment_count, "field 'commentCount'"), R.id.joke_item_comment_count, "field 'commentCount'");
        return unbinder;
    }

    /**
     * A subclass can override this to return an unbinder whose unbind(T) clears more fields.
     */
    protected JokeHolderUnbinder<T> createUnbinder(T target) {
        return new JokeHolderUnbinder<T>(target);
    }

    protected static class JokeHolderUnbinder<T extends JokeAdapter.JokeHolder> implements Unbinder {
        private T target;

        protected JokeHolderUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call finds target already null and throws, so each unbinder can clear its
         * holder only once. The reference is dropped only after the fields have been cleared.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Afterwards the holder's view fields are null, so the holder must not touch its views
         * once this has run.
         */
        protected void unbind(T target) {
            target.profile = null;
            target.nickname = null;
            target.level = null;
            target.publishDate = null;
            target.content = null;
            target.up = null;
            target.upIcon = null;
            target.upCount = null;
            target.favorite = null;
            target.favoriteIcon = null;
            target.share = null;
            target.commentCount = null;
        }
    }
}
