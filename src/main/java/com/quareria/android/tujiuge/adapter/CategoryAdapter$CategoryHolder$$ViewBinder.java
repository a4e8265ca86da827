/*
 * Connects the imageView and textView fields of a CategoryAdapter.CategoryHolder to the views in
 * its row and returns an Unbinder. Both ids are required, and each view is cast to its field's
 * type. The CategoryHolderUnbinder nulls both fields on its one allowed unbind call.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CategoryAdapter$CategoryHolder$$ViewBinder<T extends CategoryAdapter.CategoryHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    CategoryAdapter$CategoryHolder$$ViewBinder.CategoryHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id fails with a message naming the quoted field.
    view = finder.findRequiredView(source, R.id.category_item_image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.category_item_image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.category_item_text_view, "field 'textView'");
    target.textView = finder.castView(view, R.id.category_item_text_view, "field 'textView'");
    return unbinder;
  }

  protected CategoryAdapter$CategoryHolder$$ViewBinder.CategoryHolderUnbinder<T> createUnbinder(T target) {
    return new CategoryAdapter$CategoryHolder$$ViewBinder.CategoryHolderUnbinder<T>(target);
  }

  protected static class CategoryHolderUnbinder<T extends CategoryAdapter.CategoryHolder> implements Unbinder {
    private T target;

    protected CategoryHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws because the target is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so subclasses can clear further fields.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.textView = null;
    }
  }
}
