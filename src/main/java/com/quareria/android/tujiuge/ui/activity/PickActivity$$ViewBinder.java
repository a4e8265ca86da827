/*
 * Binds the recycler view and loading spinner of a PickActivity after the parent binder has bound
 * its own views, and clears both references again on unbind. The cast in bind expects the parent's
 * bind to return the unbinder made by the createUnbinder override below, so the two have to stay
 * in step.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class PickActivity$$ViewBinder<T extends PickActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PickActivityUnbinder<T> unbinder = (PickActivityUnbinder<T>) super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted field name is
    // what that error reports.
    view = finder.findRequiredView(source, R.id.pick_activity_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.pick_activity_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  /**
   * Overriding this lets the parent's bind create the subclass unbinder, so unbinding clears this
   * class's fields as well as the parent's.
   */
  @Override protected PickActivityUnbinder<T> createUnbinder(T target) {
    return new PickActivityUnbinder<>(target);
  }

  protected static class PickActivityUnbinder<T extends PickActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected PickActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's references are cleared first, then this activity's two views, so the activity
      // holds none of them after unbinding.
      super.unbind(target);
      target.recyclerView = null;
      target.spinKit = null;
    }
  }
}
