/*
 * Binds the nested recycler view inside a FooterHolder's item view and clears it on unbind. Unlike
 * the activity binders, it has no parent binder, so its unbinder keeps the target itself and
 * refuses a second unbind.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteDetailRecyclerActivity$FooterHolder$$ViewBinder<T extends RemoteDetailRecyclerActivity.FooterHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the view is looked up, but it only stores the target.
    FooterHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.footer_recycler_view, "field 'footerRecyclerView'");
    target.footerRecyclerView = finder.castView(view, R.id.footer_recycler_view, "field 'footerRecyclerView'");
    return unbinder;
  }

  protected FooterHolderUnbinder<T> createUnbinder(T target) {
    return new FooterHolderUnbinder<>(target);
  }

  protected static class FooterHolderUnbinder<T extends RemoteDetailRecyclerActivity.FooterHolder> implements Unbinder {
    private T target;

    protected FooterHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call fails here instead of
      // passing null on.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.footerRecyclerView = null;
    }
  }
}
