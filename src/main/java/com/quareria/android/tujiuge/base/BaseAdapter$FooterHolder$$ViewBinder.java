/*
 * Binds a footer holder's image and text views by resource id from the source view and returns an
 * unbinder that holds the holder until it is released. The unbinder's public unbind nulls the two
 * fields through the overridable unbind(T), then drops the holder. A second call therefore throws
 * IllegalStateException.
 */
package com.quareria.android.tujiuge.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class BaseAdapter$FooterHolder$$ViewBinder<T extends BaseAdapter.FooterHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FooterHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The lookup is required, so an inflated footer layout without this id fails here instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.recycler_view_footer_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.recycler_view_footer_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.recycler_view_footer_text, "field 'textView'");
    target.textView = finder.castView(view, R.id.recycler_view_footer_text, "field 'textView'");
    return unbinder;
  }

  /**
   * Override if you need to implement your own subclass of {@link Unbinder}.
   */
  protected FooterHolderUnbinder<T> createUnbinder(T target) {
    // Subclass binders override this so that the unbinder they return also clears their own
    // fields.
    return new FooterHolderUnbinder<>(target);
  }

  /**
   * Keeps a reference to the bound holder until unbind clears its fields.
   */
  protected static class FooterHolderUnbinder<T extends BaseAdapter.FooterHolder> implements Unbinder {
    private T target;

    protected FooterHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference is what makes a repeated unbind hit the exception above.
      target = null;
    }

    /**
     * Subclasses that override this should call super so that both footer fields are still
     * cleared.
     */
    protected void unbind(T target) {
      target.imageView = null;
      target.textView = null;
    }
  }
}
