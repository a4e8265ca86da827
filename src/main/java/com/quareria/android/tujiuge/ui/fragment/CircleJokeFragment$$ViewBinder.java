/*
 * Resolves four required views in the source by id, casts them and writes them into the joke
 * fragment's fields, then returns an unbinder that nulls the same fields. Views are usable only
 * after bind, and each unbinder can unbind a single time.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

// Generated code from Butter Knife. Do not modify!
public class CircleJokeFragment$$ViewBinder<T extends com.quareria.android.tujiuge.ui.fragment.CircleJokeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first, through a protected factory that a subclass binder may
    // override.
    JokeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description is used only in the finder's messages; the id decides which view is
    // found.
    view = finder.findRequiredView(source, R.id.circle_content_fragment_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.circle_content_fragment_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.circle_content_fragment_refresh_view, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.circle_content_fragment_refresh_view, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'");
    target.spinKit = finder.castView(view, R.id.spin_kit, "field 'spinKit'");
    view = finder.findRequiredView(source, R.id.fab_upward, "field 'fabUpward'");
    target.fabUpward = finder.castView(view, R.id.fab_upward, "field 'fabUpward'");
    return unbinder;
  }

  protected JokeUnbinder<T> createUnbinder(T target) {
    return new JokeUnbinder<T>(target);
  }

  protected static class JokeUnbinder<T extends com.quareria.android.tujiuge.ui.fragment.CircleJokeFragment> implements Unbinder {
    private T target;

    protected JokeUnbinder(T target) {
      this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
      // A second unbind finds target already null and throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.recyclerView = null;
      target.refreshLayout = null;
      target.spinKit = null;
      target.fabUpward = null;
      // Clearing target marks this unbinder as used and drops its hold on the fragment.
      this.target = null;
    }
  }
}
