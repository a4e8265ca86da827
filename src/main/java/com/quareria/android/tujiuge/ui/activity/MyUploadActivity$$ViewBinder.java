/*
 * Binds MyUploadActivity's tab strip and pager fields to views in the given source, and releases
 * them on unbind, layered on the UpEnabledActivity binding. bind runs the parent binding first,
 * then finds each required view by id and casts it into its field; the matching unbinder nulls the
 * same two fields after the parent's.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;

public class MyUploadActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.MyUploadActivity> extends com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The cast relies on createUnbinder below returning a MyUploadUnbinder for the unbinder that
    // super.bind hands back.
    MyUploadUnbinder unbinder = (MyUploadUnbinder) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.my_content_activity_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.my_content_activity_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.my_content_activity_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.my_content_activity_view_pager, "field 'viewPager'");
    return unbinder;
  }

  @Override
  protected MyUploadUnbinder<T> createUnbinder(
      T target) {
    return new MyUploadUnbinder<T>(target);
  }

  protected static class MyUploadUnbinder<T extends com.quareria.android.tujiuge.ui.activity.MyUploadActivity> extends com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected MyUploadUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The parent's fields are released before this screen's two view fields.
      super.unbind(target);
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
