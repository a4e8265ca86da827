/*
 * Connects the five view fields of an ActiveUsersAdapter.UserHolder to the views in its row layout
 * and returns an Unbinder that later clears them. bind looks up each required view by id, casts it
 * to the field's type and stores it on the holder. The returned UserHolderUnbinder keeps the
 * holder until unbind is called once, after which the holder's view fields are null.
 */
package com.quareria.android.tujiuge.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class ActiveUsersAdapter$UserHolder$$ViewBinder<T extends ActiveUsersAdapter.UserHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ActiveUsersAdapter$UserHolder$$ViewBinder.UserHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails if the id is missing from the row layout, and the failure message names
    // the quoted field.
    view = finder.findRequiredView(source, R.id.active_users_item_profile, "field 'profile'");
    target.profile = finder.castView(view, R.id.active_users_item_profile, "field 'profile'");
    view = finder.findRequiredView(source, R.id.active_users_item_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.active_users_item_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.active_users_item_level, "field 'level'");
    target.level = finder.castView(view, R.id.active_users_item_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.active_users_item_follower_count, "field 'followerCount'");
    target.followerCount = finder.castView(view, R.id.active_users_item_follower_count, "field 'followerCount'");
    view = finder.findRequiredView(source, R.id.active_users_item_follow_button, "field 'followButton'");
    target.followButton = finder.castView(view, R.id.active_users_item_follow_button, "field 'followButton'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder that also clears extra fields.
   */
  protected ActiveUsersAdapter$UserHolder$$ViewBinder.UserHolderUnbinder<T> createUnbinder(T target) {
    return new ActiveUsersAdapter$UserHolder$$ViewBinder.UserHolderUnbinder<T>(target);
  }

  protected static class UserHolderUnbinder<T extends ActiveUsersAdapter.UserHolder> implements Unbinder {
    private T target;

    protected UserHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, since the target reference is dropped after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.profile = null;
      target.nickname = null;
      target.level = null;
      target.followerCount = null;
      target.followButton = null;
    }
  }
}
