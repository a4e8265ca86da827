/*
 * Binds the three views of a SearchResultPostFragment from its layout and returns an unbinder that
 * later clears them. bind looks up each required view by id, casts it where needed and stores it
 * in the fragment's field. The returned ViewUnbinder holds the fragment until unbind nulls those
 * same three fields.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SearchResultPostFragment$$ViewBinder<T extends com.quareria.android.tujiuge.ui.fragment.SearchResultPostFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is passed along with each lookup so a missing or mistyped view can be
    // reported by field name.
    view = finder.findRequiredView(source, R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.search_result_fragment_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    view = finder.findRequiredView(source, R.id.empty_list_hint, "field 'emptyListHint'");
    // emptyListHint is declared as a plain View, so it is stored without a cast.
    target.emptyListHint = view;
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears their own fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends com.quareria.android.tujiuge.ui.fragment.SearchResultPostFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is allowed once; the first call clears target, so a second call throws.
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
