/*
 * Extends the UpEnabledActivity binder so it also binds the month RecyclerView into
 * MonthChooserActivity and clears it on unbind. super.bind builds its unbinder through the
 * overridden createUnbinder, so the object it returns is a MonthChooserUnbinder and the cast
 * holds.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class MonthChooserActivity$$ViewBinder<T extends MonthChooserActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MonthChooserUnbinder<T> unbinder = (MonthChooserUnbinder<T>) super.bind(finder, target, source);
    View view;

    // findRequiredView fails binding when the layout lacks this id, so recyclerView is never left
    // null after bind.
    view = finder.findRequiredView(source, R.id.month_chooser_activity_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.month_chooser_activity_recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  @Override protected MonthChooserUnbinder<T> createUnbinder(T target) {
    return new MonthChooserUnbinder<>(target);
  }

  protected static class MonthChooserUnbinder<T extends MonthChooserActivity> extends UpEnabledActivityUnbinder<T> {
    protected MonthChooserUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then this class's recycler view.
      super.unbind(target);
      target.recyclerView = null;
    }
  }
}
