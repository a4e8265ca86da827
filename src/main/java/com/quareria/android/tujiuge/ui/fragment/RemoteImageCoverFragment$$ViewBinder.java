/*
 * Connects RemoteImageCoverFragment's recyclerView and spinKit fields to views found by id in the
 * given source, and hands back an Unbinder that nulls them. bind fetches each required view, casts
 * it to the field's type and assigns it before returning the unbinder. createUnbinder is
 * protected, so a subclass can supply a different unbinder.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteImageCoverFragment$$ViewBinder<T extends RemoteImageCoverFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    RemoteImageCoverUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.remote_image_cover_fragment_recycler_view, "field 'recyclerView'"), R.id.remote_image_cover_fragment_recycler_view, "field 'recyclerView'");
    target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  protected RemoteImageCoverUnbinder<T> createUnbinder(T target) {
    return new RemoteImageCoverUnbinder<T>(target);
  }

  protected static class RemoteImageCoverUnbinder<T extends RemoteImageCoverFragment> implements Unbinder {
    private T target;

    protected RemoteImageCoverUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any repeat call throw here.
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
