/*
 * Binds the four view fields of a CirclePostFragment from a layout source and returns an unbinder
 * that sets them back to null. bind looks up each id with findRequiredView, casts the view to the
 * field's declared type with castView and stores it on the target. The quoted field names are only
 * labels for the finder's error message when an id is missing. The unbinder keeps a reference to
 * the target until its one allowed unbind call.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class CirclePostFragment$$ViewBinder<T extends CirclePostFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    CirclePostViewUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.circle_content_fragment_recycler_view, "field 'recyclerView'"), R.id.circle_content_fragment_recycler_view, "field 'recyclerView'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.circle_content_fragment_refresh_view, "field 'refreshLayout'"), R.id.circle_content_fragment_refresh_view, "field 'refreshLayout'");
    target.spinKit = finder.castView(finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"), R.id.spin_kit, "field 'spinKit'");
    target.fabUpward = finder.castView(finder.findRequiredView(source, R.id.fab_upward, "field 'fabUpward'"), R.id.fab_upward, "field 'fabUpward'");
    return unbinder;
  }

  protected CirclePostViewUnbinder<T> createUnbinder(T target) {
    return new CirclePostViewUnbinder<>(target);
  }

  protected static class CirclePostViewUnbinder<T extends CirclePostFragment> implements Unbinder {
    private T target;

    protected CirclePostViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbind that has already run, so a second call throws here instead
      // of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Hook reached through createUnbinder for subclasses that must clear more fields; the public
     * unbind stays final so the double-call check always runs first.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.refreshLayout = null;
      target.spinKit = null;
      target.fabUpward = null;
    }
  }
}
