/*
 * Connects SearchResultFunnyPictureFragment's recyclerView, emptyListHint and spinKit fields to
 * views found by id in the given source, and returns an Unbinder that sets all three back to null.
 * recyclerView and spinKit are cast to their field types before assignment. unbind may be called
 * only once.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultFunnyPictureFragment$$ViewBinder<T extends SearchResultFunnyPictureFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    SearchResultUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'"), R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
    // No castView here because the field's type is View itself.
    target.emptyListHint = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
    target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  protected SearchResultUnbinder<T> createUnbinder(T target) {
    return new SearchResultUnbinder<T>(target);
  }

  protected static class SearchResultUnbinder<T extends SearchResultFunnyPictureFragment> implements Unbinder {
    private T target;

    protected SearchResultUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      // target is null after the first unbind, so a second call throws.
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
