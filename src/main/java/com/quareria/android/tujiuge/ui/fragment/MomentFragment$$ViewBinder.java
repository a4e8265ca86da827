/*
 * Binds MomentFragment's cover image and its two text fields to views found by id in the given
 * source, and returns an Unbinder that clears them again. Each view is looked up with
 * findRequiredView, then cast to its field type with the same id and description. The returned
 * unbinder is created for that target before the lookups and can be used only once.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class MomentFragment$$ViewBinder<T extends MomentFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created first. Subclasses can override createUnbinder to clear extra
        // fields.
        MomentUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.moment_fragment_moment_cover, "field 'momentCover'");
        target.momentCover = finder.castView(view, R.id.moment_fragment_moment_cover, "field 'momentCover'");
        view = finder.findRequiredView(source, R.id.moment_fragment_moment_text, "field 'momentText'");
        target.momentText = finder.castView(view, R.id.moment_fragment_moment_text, "field 'momentText'");
        // momentDate is the last of the three lookups, and it is cast to the field's type just
        // like the other two.
        view = finder.findRequiredView(source, R.id.moment_fragment_moment_date, "field 'momentDate'");
        target.momentDate = finder.castView(view, R.id.moment_fragment_moment_date, "field 'momentDate'");
        return unbinder;
    }

    protected MomentUnbinder<T> createUnbinder(T target) {
        return new MomentUnbinder<>(target);
    }

    protected static class MomentUnbinder<T extends MomentFragment> implements Unbinder {
        private T target;

        protected MomentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target null and throws, instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears the same three fields that bind set, in the same order.
         */
        protected void unbind(T target) {
            target.momentCover = null;
            target.momentText = null;
            target.momentDate = null;
        }
    }
}
