/*
 * Connects a GifHolder's imageView field to the view with id choose_gif_item_image_view and later
 * clears it. bind finds the required view, casts it into the field and returns an unbinder that
 * holds the target. That unbinder's unbind nulls the field.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class ChooseGifAdapter$GifHolder$$ViewBinder<T extends ChooseGifAdapter.GifHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    GifHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.choose_gif_item_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.choose_gif_item_image_view, "field 'imageView'");
    return unbinder;
  }

  protected GifHolderUnbinder<T> createUnbinder(T target) {
    return new GifHolderUnbinder<>(target);
  }

  protected static class GifHolderUnbinder<T extends ChooseGifAdapter.GifHolder> implements Unbinder {
    private T target;

    protected GifHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes a second unbind throw instead of clearing again.
      target = null;
    }

    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
