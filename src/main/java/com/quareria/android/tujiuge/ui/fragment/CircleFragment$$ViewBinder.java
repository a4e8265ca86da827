/*
 * Attaches CircleFragment's ViewPager, SlidingTabLayout and status-bar placeholder from its
 * layout, and returns an Unbinder that nulls all three. findRequiredView fails with the field name
 * for a missing id, and castView converts the view to the field's type.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    CircleUnbinder<T> unbinder = createUnbinder(target);
    target.viewPager = finder.castView(
        finder.findRequiredView(source, R.id.circle_fragment_view_pager, "field 'viewPager'"),
        R.id.circle_fragment_view_pager, "field 'viewPager'");
    target.tabLayout = finder.castView(
        finder.findRequiredView(source, R.id.circle_fragment_tabs, "field 'tabLayout'"),
        R.id.circle_fragment_tabs, "field 'tabLayout'");
    // No castView is needed here, since the field is declared as a plain View.
    target.statusBarHolder = finder.findRequiredView(source, R.id.status_bar_holder, "field 'statusBarHolder'");
    return unbinder;
  }

  protected CircleUnbinder<T> createUnbinder(T target) {
    return new CircleUnbinder<>(target);
  }

  protected static class CircleUnbinder<T extends CircleFragment> implements Unbinder {
    private T target;

    protected CircleUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind clears target, so a repeated call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      target.tabLayout = null;
      target.statusBarHolder = null;
    }
  }
}
