/*
 * Binds the toolbar and pager of a RemoteDetailPagerActivity on top of the parent binder's views
 * and clears them on unbind. bind casts the parent's result, which assumes the parent's bind
 * returns the unbinder from the createUnbinder override below.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity$$ViewBinder;
import com.quareria.android.tujiuge.widget.MyViewPager;

public class RemoteDetailPagerActivity$$ViewBinder<T extends RemoteDetailPagerActivity> extends DarkFullScreenActivity$$ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    RemoteDetailPagerActivityUnbinder<T> unbinder = (RemoteDetailPagerActivityUnbinder<T>) super.bind(finder, target, source);
    View view;
    // If the id is missing, findRequiredView throws an error that names the field given in the
    // string.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.remote_detail_pager_activity_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.remote_detail_pager_activity_pager, "field 'mPager'");
    return unbinder;
  }

  /**
   * The parent's bind calls this method, so the unbinder it returns also knows this activity's
   * fields.
   */
  @Override protected RemoteDetailPagerActivityUnbinder<T> createUnbinder(T target) {
    return new RemoteDetailPagerActivityUnbinder<>(target);
  }

  protected static class RemoteDetailPagerActivityUnbinder<T extends RemoteDetailPagerActivity> extends DarkFullScreenActivity$$ViewBinder.DarkFullScreenActivityUnbinder<T> {
    protected RemoteDetailPagerActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Super releases the inherited references before this class drops the toolbar and pager.
      super.unbind(target);
      target.toolbar = null;
      target.mPager = null;
    }
  }
}
