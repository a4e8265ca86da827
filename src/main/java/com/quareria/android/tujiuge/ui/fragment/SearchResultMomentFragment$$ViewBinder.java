/*
 * Binds the recycler view, spinner and empty hint of SearchResultMomentFragment into its
 * package-visible fields and returns an Unbinder that later nulls them. bind resolves each view by
 * id through the Finder, and the returned Unbinder refuses a second unbind.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultMomentFragment$$ViewBinder<T extends SearchResultMomentFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder exists before any field is set, and its unbind(T) clears the same three
        // fields assigned below.
        SearchResultMomentFragment$$ViewBinder.MomentFragmentUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is missing from the source, and castView converts the
        // view to the field's type; the quoted description names the field in those errors.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'"), R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it and supply an unbinder that clears more
     * fields.
     */
    protected SearchResultMomentFragment$$ViewBinder.MomentFragmentUnbinder<T> createUnbinder(T target) {
        return new SearchResultMomentFragment$$ViewBinder.MomentFragmentUnbinder(target);
    }

    protected static class MomentFragmentUnbinder<T extends SearchResultMomentFragment> implements Unbinder {
        private T target;

        protected MomentFragmentUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // target acts as the bound flag: the first call nulls it, and any later call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.recyclerView = null;
            target.spinKit = null;
            target.emptyListHint = null;
        }
    }
}
