/*
 * Connects the single imageView field of an AdsDetailImageAdapter.DetailImageHolder to its view by
 * id and returns an Unbinder. The lookup fails if the id is absent from the row. The
 * DetailImageHolderUnbinder nulls the field on its one allowed unbind call.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class AdsDetailImageAdapter$DetailImageHolder$$ViewBinder<T extends AdsDetailImageAdapter.DetailImageHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    AdsDetailImageAdapter$DetailImageHolder$$ViewBinder.DetailImageHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.ads_detail_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ads_detail_image, "field 'imageView'");
    return unbinder;
  }

  protected AdsDetailImageAdapter$DetailImageHolder$$ViewBinder.DetailImageHolderUnbinder<T> createUnbinder(T target) {
    return new AdsDetailImageAdapter$DetailImageHolder$$ViewBinder.DetailImageHolderUnbinder<T>(target);
  }

  protected static class DetailImageHolderUnbinder<T extends AdsDetailImageAdapter.DetailImageHolder> implements Unbinder {
    private T target;

    protected DetailImageHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws, since the target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear extra fields too.
     */
    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
