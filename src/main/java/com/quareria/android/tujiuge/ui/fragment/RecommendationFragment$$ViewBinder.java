/*
 * Connects a RecommendationFragment to its layout and later disconnects it. bind looks up the
 * recycler view and the upward button by id in the source, casts them, and stores them in the
 * target's fields. It returns an unbinder that nulls those same fields. The unbinder works only
 * once: after the first call its target reference is cleared, so a second call throws.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class RecommendationFragment$$ViewBinder<T extends RecommendationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recommendation_fragment_recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recommendation_fragment_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab_upward, "field 'fabUpward'");
    target.fabUpward = finder.castView(view, R.id.fab_upward, "field 'fabUpward'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return an unbinder that also clears fields of its
   * own.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends RecommendationFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.fabUpward = null;
    }
  }
}
