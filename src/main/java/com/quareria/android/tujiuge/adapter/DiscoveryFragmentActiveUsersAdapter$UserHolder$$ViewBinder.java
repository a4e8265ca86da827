/*
 * Connects a UserHolder's profile and nickname fields to the
 * discovery_fragment_active_users_item_profile and _nickname views, and later clears them. bind
 * finds each required view and casts it into its field. It returns an unbinder that holds the
 * target. That unbinder's unbind nulls both fields and drops the target. A second call throws
 * IllegalStateException.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class DiscoveryFragmentActiveUsersAdapter$UserHolder$$ViewBinder<T extends DiscoveryFragmentActiveUsersAdapter.UserHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before the lookups and returned as is; the caller keeps it to undo this binding.
    UserHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.discovery_fragment_active_users_item_profile, "field 'profile'");
    target.profile = finder.castView(view, R.id.discovery_fragment_active_users_item_profile, "field 'profile'");
    view = finder.findRequiredView(source, R.id.discovery_fragment_active_users_item_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.discovery_fragment_active_users_item_nickname, "field 'nickname'");
    return unbinder;
  }

  protected UserHolderUnbinder<T> createUnbinder(T target) {
    return new UserHolderUnbinder<>(target);
  }

  protected static class UserHolderUnbinder<T extends DiscoveryFragmentActiveUsersAdapter.UserHolder> implements Unbinder {
    private T target;

    protected UserHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the two fields that bind assigned.
     */
    protected void unbind(T target) {
      target.profile = null;
      target.nickname = null;
    }
  }
}
