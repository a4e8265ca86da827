/*
 * Binds the recycler view, empty hint and spinner of SearchResultImageCoverFragment into its
 * package-visible fields and returns an Unbinder that later nulls those fields. bind finds each
 * view by id through the Finder, and the Unbinder it returns can be used once only.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultImageCoverFragment$$ViewBinder<T extends SearchResultImageCoverFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any field is set, and its unbind(T) clears exactly the three
        // fields assigned below.
        SearchResultImageCoverFragment$$ViewBinder.ImageCoverFragmentUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView fails when the id is missing from the source, and castView converts the
        // view to the field's type; the quoted description names the field in either error.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'"), R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
        target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
        target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
        return unbinder;
    }

    /**
     * Protected, so a subclass binder can override it and return its own unbinder that clears more
     * fields.
     */
    protected SearchResultImageCoverFragment$$ViewBinder.ImageCoverFragmentUnbinder<T> createUnbinder(T target) {
        return new SearchResultImageCoverFragment$$ViewBinder.ImageCoverFragmentUnbinder(target);
    }

    protected static class ImageCoverFragmentUnbinder<T extends SearchResultImageCoverFragment> implements Unbinder {
        private T target;

        protected ImageCoverFragmentUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // target serves as the bound flag: the first call nulls it, so any second call throws
            // rather than clearing again.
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
