/*
 * Looks up the toolbar in a source, casts it to Toolbar and stores it on an UpEnabledActivity,
 * returning an unbinder that later nulls that field. A missing id makes the lookup fail. After the
 * first unbind the unbinder forgets its target, so a second call throws IllegalStateException.
 */
package com.quareria.android.tujiuge.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class UpEnabledActivity$$ViewBinder<T extends UpEnabledActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that clears extra fields.
   */
  protected UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> createUnbinder(T target) {
    return new UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T>(target);
  }

  public static class UpEnabledActivityUnbinder<T extends UpEnabledActivity> implements Unbinder {
    private T target;

    protected UpEnabledActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
    }
  }
}
