/*
 * Attaches the two views that ActiveUsersFragment needs from its inflated layout to the fragment's
 * fields, and returns an Unbinder that clears them again. bind looks each view up by id with
 * findRequiredView, which fails and names the field if the id is missing, then casts it to the
 * field's type.
 */
package com.quareria.android.tujiuge.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class ActiveUsersFragment$$ViewBinder<T extends ActiveUsersFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActiveUsersUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerView = finder.castView(
        finder.findRequiredView(source, R.id.active_users_fragment_recycler_view, "field 'recyclerView'"),
        R.id.active_users_fragment_recycler_view, "field 'recyclerView'");
    target.spinKit = finder.castView(
        finder.findRequiredView(source, R.id.spin_kit, "field 'spinKit'"),
        R.id.spin_kit, "field 'spinKit'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return an unbinder that also clears fields of its
   * own.
   */
  protected ActiveUsersUnbinder<T> createUnbinder(T target) {
    return new ActiveUsersUnbinder<>(target);
  }

  protected static class ActiveUsersUnbinder<T extends ActiveUsersFragment> implements Unbinder {
    private T target;

    protected ActiveUsersUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear every field that bind sets, so the fragment keeps no view after unbinding.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.spinKit = null;
    }
  }
}
