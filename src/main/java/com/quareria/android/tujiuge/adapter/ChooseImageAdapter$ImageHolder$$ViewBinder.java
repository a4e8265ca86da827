/*
 * Connects an ImageHolder's imageView and minus fields to the views upload_image_item and
 * upload_image_item_minus, and later clears them. bind looks up each required view in turn, casts
 * it into its field and returns an unbinder holding the target. That unbinder's unbind nulls both
 * fields and drops the target.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class ChooseImageAdapter$ImageHolder$$ViewBinder<T extends ChooseImageAdapter.ImageHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ImageHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.upload_image_item, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.upload_image_item, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.upload_image_item_minus, "field 'minus'");
    target.minus = finder.castView(view, R.id.upload_image_item_minus, "field 'minus'");
    return unbinder;
  }

  protected ImageHolderUnbinder<T> createUnbinder(T target) {
    return new ImageHolderUnbinder<>(target);
  }

  protected static class ImageHolderUnbinder<T extends ChooseImageAdapter.ImageHolder> implements Unbinder {
    private T target;

    protected ImageHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws IllegalStateException
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
      target.minus = null;
    }
  }
}
