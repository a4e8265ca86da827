/*
 * Connects an AddImageHolder's imageView field to the view with id upload_image_item_add and later
 * clears it. bind finds the required view, casts it into the field and returns an unbinder that
 * keeps the target. Calling that unbinder's unbind nulls the field and forgets the target.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class ChooseImageAdapter$AddImageHolder$$ViewBinder<T extends ChooseImageAdapter.AddImageHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    AddImageHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.upload_image_item_add, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.upload_image_item_add, "field 'imageView'");
    return unbinder;
  }

  protected AddImageHolderUnbinder<T> createUnbinder(T target) {
    return new AddImageHolderUnbinder<>(target);
  }

  protected static class AddImageHolderUnbinder<T extends ChooseImageAdapter.AddImageHolder> implements Unbinder {
    private T target;

    protected AddImageHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran once, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
