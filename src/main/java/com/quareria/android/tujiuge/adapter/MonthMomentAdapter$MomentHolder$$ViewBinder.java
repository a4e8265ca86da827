/*
 * Attaches MonthMomentAdapter.MomentHolder's cover image, text and date for ButterKnife, and
 * detaches them again. bind looks up each of the three views by id in the month moment item
 * layout, casts it to the field's type and stores it. The unbinder it returns clears the same
 * three fields on its first unbind; any later unbind throws IllegalStateException.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class MonthMomentAdapter$MomentHolder$$ViewBinder<T extends MonthMomentAdapter.MomentHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MonthMomentHolderUnbinder<T> unbinder = createUnbinder(target);
    // A missing id, or a view of the wrong type, fails here with an exception that names the
    // field.
    target.momentCover = finder.castView(finder.findRequiredView(source, R.id.month_moment_item_cover, "field 'momentCover'"), R.id.month_moment_item_cover, "field 'momentCover'");
    target.momentText = finder.castView(finder.findRequiredView(source, R.id.month_moment_item_text, "field 'momentText'"), R.id.month_moment_item_text, "field 'momentText'");
    target.momentDate = finder.castView(finder.findRequiredView(source, R.id.month_moment_item_date, "field 'momentDate'"), R.id.month_moment_item_date, "field 'momentDate'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that also clears its own fields.
   */
  protected MonthMomentHolderUnbinder<T> createUnbinder(T target) {
    return new MonthMomentHolderUnbinder<T>(target);
  }

  protected static class MonthMomentHolderUnbinder<T extends MonthMomentAdapter.MomentHolder> implements Unbinder {
    private T target;

    protected MonthMomentHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.momentCover = null;
      target.momentText = null;
      target.momentDate = null;
    }
  }
}
