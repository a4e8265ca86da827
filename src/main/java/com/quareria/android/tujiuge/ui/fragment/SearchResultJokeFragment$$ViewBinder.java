/*
 * Binds the three result views of SearchResultJokeFragment into its package-visible fields and
 * returns an Unbinder that later nulls them. bind finds each view by id through the Finder, and
 * the Unbinder it returns throws if used a second time.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultJokeFragment$$ViewBinder<T extends SearchResultJokeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any field is assigned, and its unbind(T) clears exactly the
        // three fields set below.
        SearchResultJokeFragment$$ViewBinder.JokeFragmentUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is absent from the source, and castView converts the
        // view to the field's type; the quoted text names the field in those errors.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'"), R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
        target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it and return an unbinder that clears extra
     * fields.
     */
    protected SearchResultJokeFragment$$ViewBinder.JokeFragmentUnbinder<T> createUnbinder(T target) {
        return new SearchResultJokeFragment$$ViewBinder.JokeFragmentUnbinder(target);
    }

    protected static class JokeFragmentUnbinder<T extends SearchResultJokeFragment> implements Unbinder {
        private T target;

        protected JokeFragmentUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // target acts as the bound flag: after the first call it is null, so a repeated call
            // throws instead of clearing again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.recyclerView = null;
            target.emptyListHint = null;
            target.spinKit = null;
        }
    }
}
