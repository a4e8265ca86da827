/*
 * Attaches MonthAdapter.MonthHolder's title text and divider for ButterKnife, and detaches them
 * again. bind fetches both views by id from the item layout and stores them on the holder. The
 * returned unbinder nulls them on its first unbind and throws on any later call.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class MonthAdapter$MonthHolder$$ViewBinder<T extends MonthAdapter.MonthHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MonthHolderUnbinder<T> unbinder = createUnbinder(target);
    target.textView = finder.castView(finder.findRequiredView(source, R.id.month_item_text, "field 'textView'"), R.id.month_item_text, "field 'textView'");
    // The divider field is a plain View, so no cast is needed, but a missing id still throws with
    // a message naming the field.
    target.divider = finder.findRequiredView(source, R.id.month_item_divider, "field 'divider'");
    return unbinder;
  }

  protected MonthHolderUnbinder<T> createUnbinder(T target) {
    return new MonthHolderUnbinder<T>(target);
  }

  protected static class MonthHolderUnbinder<T extends MonthAdapter.MonthHolder> implements Unbinder {
    private T target;

    protected MonthHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.textView = null;
      target.divider = null;
    }
  }
}
