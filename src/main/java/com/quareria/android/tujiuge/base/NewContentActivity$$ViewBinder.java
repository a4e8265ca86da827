/*
 * Assigns the toolbar found in a source view to a NewContentActivity and hands back an unbinder
 * for it. The lookup fails if R.id.toolbar is missing and casts the view to Toolbar. unbind clears
 * the field and drops its target, so calling it a second time throws IllegalStateException.
 */
package com.quareria.android.tujiuge.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class NewContentActivity$$ViewBinder<T extends NewContentActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    return unbinder;
  }

  protected NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T> createUnbinder(
      T target) {
    return new NewContentActivity$$ViewBinder.NewContentActivityUnbinder<T>(target);
  }

  public static class NewContentActivityUnbinder<T extends NewContentActivity> implements Unbinder {
    private T target;

    protected NewContentActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the one field that bind set.
     */
    protected void unbind(T target) {
      target.toolbar = null;
    }
  }
}
