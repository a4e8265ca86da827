/*
 * Attaches AdsListFragment's RecyclerView and spinner from its layout by id, and returns an
 * Unbinder that nulls both fields. A missing id fails in findRequiredView with the field name. A
 * wrong view type fails in castView.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class AdsListFragment$$ViewBinder<T extends AdsListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    AdsListUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(
        finder.findRequiredView(source, R.id.ads_list_fragment_recycler, "field 'recyclerView'"),
        R.id.ads_list_fragment_recycler, "field 'recyclerView'");
    target.spinKit = finder.castView(
        finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"),
        R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply an unbinder that clears more fields.
   */
  protected AdsListUnbinder<T> createUnbinder(T target) {
    return new AdsListUnbinder<>(target);
  }

  protected static class AdsListUnbinder<T extends AdsListFragment> implements Unbinder {
    private T target;

    protected AdsListUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would find target already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.spinKit = null;
    }
  }
}
