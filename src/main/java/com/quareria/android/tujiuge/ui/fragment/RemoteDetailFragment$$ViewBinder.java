/*
 * Connects RemoteDetailFragment's photoView and spinKit fields to views found by id in the given
 * source, and returns an Unbinder that clears them again. bind looks up each required view, casts
 * it to the field's type and assigns it. The returned unbinder may be called only once.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RemoteDetailFragment$$ViewBinder<T extends RemoteDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    RemoteDetailUnbinder<T> unbinder = createUnbinder(target);
    target.photoView = finder.castView(finder.findRequiredView(source, R.id.remote_detail_fragment_photo_view, "field 'photoView'"), R.id.remote_detail_fragment_photo_view, "field 'photoView'");
    target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  protected RemoteDetailUnbinder<T> createUnbinder(T target) {
    return new RemoteDetailUnbinder<>(target);
  }

  protected static class RemoteDetailUnbinder<T extends RemoteDetailFragment> implements Unbinder {
    private T target;

    protected RemoteDetailUnbinder(T target) {
      this.target = target;
    }


    @Override
    public final void unbind() {
      // A second unbind call fails here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.photoView = null;
      target.spinKit = null;
    }
  }
}
