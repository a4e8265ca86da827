/*
 * Binds the recycler view and spinner of a RemoteDetailRecyclerActivity after the parent binder's
 * views, and nulls them on unbind. The cast in bind depends on the parent's bind returning the
 * unbinder built by createUnbinder below.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class RemoteDetailRecyclerActivity$$ViewBinder<T extends RemoteDetailRecyclerActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RemoteDetailRecyclerActivityUnbinder<T> unbinder = (RemoteDetailRecyclerActivityUnbinder<T>) super.bind(finder, target, source);
    View view;
    // A missing id makes findRequiredView throw, and the quoted field name appears in that error.
    view = finder.findRequiredView(source, R.id.remote_detail_activity_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.remote_detail_activity_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  /**
   * The parent's bind calls this override, so the unbinder it returns also clears this activity's
   * fields.
   */
  @Override protected RemoteDetailRecyclerActivityUnbinder<T> createUnbinder(T target) {
    return new RemoteDetailRecyclerActivityUnbinder<>(target);
  }

  protected static class RemoteDetailRecyclerActivityUnbinder<T extends RemoteDetailRecyclerActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected RemoteDetailRecyclerActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Super clears the inherited references first, then this class drops its two views.
      super.unbind(target);
      target.recyclerView = null;
      target.spinKit = null;
    }
  }
}
