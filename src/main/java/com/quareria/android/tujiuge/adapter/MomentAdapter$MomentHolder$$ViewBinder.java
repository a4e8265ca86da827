/*
 * Attaches MomentAdapter.MomentHolder's cover image and two text views for ButterKnife, and
 * detaches them again. bind looks up each view by id in the item layout, casts it to the field's
 * type and stores it on the holder. It then returns an unbinder tied to that holder, which nulls
 * the three fields on its first unbind.
 */
package com.quareria.android.tujiuge.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class MomentAdapter$MomentHolder$$ViewBinder<T extends MomentAdapter.MomentHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MomentHolderUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent, and castView throws if the view is not of the
    // field's type; the quoted field name goes into that message.
    target.momentCover = finder.castView(finder.findRequiredView(source, R.id.moment_item_cover, "field 'momentCover'"), R.id.moment_item_cover, "field 'momentCover'");
    target.momentText = finder.castView(finder.findRequiredView(source, R.id.moment_item_text, "field 'momentText'"), R.id.moment_item_text, "field 'momentText'");
    target.momentDate = finder.castView(finder.findRequiredView(source, R.id.moment_item_date, "field 'momentDate'"), R.id.moment_item_date, "field 'momentDate'");
    return unbinder;
  }

  protected MomentHolderUnbinder<T> createUnbinder(T target) {
    return new MomentHolderUnbinder<T>(target);
  }

  protected static class MomentHolderUnbinder<T extends MomentAdapter.MomentHolder> implements Unbinder {
    private T target;

    protected MomentHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled below after the first one.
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
