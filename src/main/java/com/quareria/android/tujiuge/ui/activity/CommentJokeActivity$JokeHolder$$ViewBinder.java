/*
 * Fills the five view fields of a JokeHolder with views looked up by id in source, and returns an
 * Unbinder that later nulls those same fields. createUnbinder is called before any assignment, so
 * a subclass can change the returned object while the lookups stay the same. unbind can run only
 * once per unbinder.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CommentJokeActivity$JokeHolder$$ViewBinder<T extends CommentJokeActivity.JokeHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        JokeHolderUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if source has no view with this id, and castView fails if the
        // view is not the field's declared type. The quoted name identifies the field in the error
        // message.
        target.profile = finder.castView(finder.findRequiredView(source, R.id.joke_item_profile, "field 'profile'"), R.id.joke_item_profile, "field 'profile'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.joke_item_nickname, "field 'nickname'"), R.id.joke_item_nickname, "field 'nickname'");
        target.level = finder.castView(finder.findRequiredView(source, R.id.joke_item_level, "field 'level'"), R.id.joke_item_level, "field 'level'");
        target.publishDate = finder.castView(finder.findRequiredView(source, R.id.joke_item_publish_date, "field 'publishDate'"), R.id.joke_item_publish_date, "field 'publishDate'");
        target.content = finder.castView(finder.findRequiredView(source, R.id.joke_item_content, "field 'content'"), R.id.joke_item_content, "field 'content'");
        return unbinder;
    }

    /**
     * Overriding createUnbinder changes the object that bind returns.
     */
    protected JokeHolderUnbinder<T> createUnbinder(T target) {
        return new JokeHolderUnbinder<>(target);
    }

    /**
     * Keeps a reference to target until unbind clears the bound fields.
     */
    protected static class JokeHolderUnbinder<T extends CommentJokeActivity.JokeHolder> implements Unbinder {
        private T target;

        protected JokeHolderUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Calling unbind again throws, since the first call drops the target reference after
            // clearing the fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears exactly the five fields assigned in bind. Any field added there needs a matching
         * null here, so its view is released after unbind.
         */
        protected void unbind(T target) {
            target.profile = null;
            target.nickname = null;
            target.level = null;
            target.publishDate = null;
            target.content = null;
        }
    }
}
