/*
 * Adds the month moment grid and its loading spinner to the views bound by the UpEnabledActivity
 * binder and clears both on unbind. Because super.bind builds its unbinder through the overridden
 * createUnbinder, the cast to MonthMomentListUnbinder holds. Both views are required, so binding
 * fails if either id is missing from the layout.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class MonthMomentListActivity$$ViewBinder<T extends MonthMomentListActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MonthMomentListUnbinder<T> unbinder = (MonthMomentListUnbinder<T>) super.bind(finder, target, source);
    View view;

    view = finder.findRequiredView(source, R.id.month_moment_list_activity_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.month_moment_list_activity_recycler_view, "field 'recyclerView'");
    // spin_kit is bound to a SpinKitView, so that id must belong to a view of that type for
    // castView to succeed.
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  @Override protected MonthMomentListUnbinder<T> createUnbinder(T target) {
    return new MonthMomentListUnbinder<>(target);
  }

  protected static class MonthMomentListUnbinder<T extends MonthMomentListActivity> extends UpEnabledActivityUnbinder<T> {
    protected MonthMomentListUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the grid and the spinner.
      super.unbind(target);
      target.recyclerView = null;
      target.spinKit = null;
    }
  }
}
