/*
 * Adds the sliding tab strip and the view pager of MyCollectionActivity to the views bound by the
 * UpEnabledActivity binder, and clears both on unbind. super.bind creates its unbinder through the
 * overridden createUnbinder, so casting the result to MyCollectionUnbinder holds. Both ids are
 * required, and binding fails if either is missing.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    MyCollectionUnbinder<T> unbinder = (MyCollectionUnbinder<T>) super.bind(finder, target, source);
    View view;

    view = finder.findRequiredView(source, R.id.my_content_activity_tabs, "field 'tabLayout'");
    // castView casts to the field's type, so the my_content_activity_tabs view must be a
    // SlidingTabLayout.
    target.tabLayout = finder.castView(view, R.id.my_content_activity_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.my_content_activity_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.my_content_activity_view_pager, "field 'viewPager'");
    return unbinder;
  }

  @Override protected MyCollectionUnbinder<T> createUnbinder(T target) {
    return new MyCollectionUnbinder<>(target);
  }

  protected static class MyCollectionUnbinder<T extends MyCollectionActivity> extends UpEnabledActivityUnbinder<T> {
    protected MyCollectionUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first, then the tab strip and the pager.
      super.unbind(target);
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
