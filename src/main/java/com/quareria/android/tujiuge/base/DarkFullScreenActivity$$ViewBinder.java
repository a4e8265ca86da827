/*
 * Binds the toolbar view into a DarkFullScreenActivity and returns an unbinder that clears it.
 * bind looks the view up by R.id.toolbar, fails if it is absent, and casts it to Toolbar. unbind
 * nulls the field and then drops its target, so any later call throws.
 */
package com.quareria.android.tujiuge.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class DarkFullScreenActivity$$ViewBinder<T extends DarkFullScreenActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    return unbinder;
  }

  /**
   * Overridable so subclass binders can return an unbinder that clears more fields.
   */
  protected DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> createUnbinder(
      T target) {
    return new DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T>(target);
  }

  public static class DarkFullScreenActivityUnbinder<T extends DarkFullScreenActivity> implements Unbinder {
    private T target;

    protected DarkFullScreenActivityUnbinder(T target) {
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
