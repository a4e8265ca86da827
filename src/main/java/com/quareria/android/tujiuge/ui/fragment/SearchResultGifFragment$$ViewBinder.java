/*
 * Binds the three result views of SearchResultGifFragment into its package-visible fields and
 * returns an Unbinder that later nulls the same fields. bind looks each view up by id through the
 * Finder, and the Unbinder it returns refuses to run twice.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultGifFragment$$ViewBinder<T extends SearchResultGifFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any field is assigned, and its unbind(T) clears exactly the
        // three fields set below.
        SearchResultGifFragment$$ViewBinder.GifFragmentUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is absent from the source, and castView converts the
        // view to the field's declared type; the quoted text names the field in those errors.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'"), R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
        target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it to return an unbinder that also clears its
     * own extra fields.
     */
    protected SearchResultGifFragment$$ViewBinder.GifFragmentUnbinder<T> createUnbinder(T target) {
        return new SearchResultGifFragment$$ViewBinder.GifFragmentUnbinder(target);
    }

    protected static class GifFragmentUnbinder<T extends SearchResultGifFragment> implements Unbinder {
        private T target;

        protected GifFragmentUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // target doubles as the bound flag: after the first call it is null, so a second call
            // throws instead of clearing the fields again.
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
