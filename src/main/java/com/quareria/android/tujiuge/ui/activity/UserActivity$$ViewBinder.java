/*
 * Binds every view field of UserActivity to its layout view by id and builds the object that later
 * clears those fields. bind first lets the base binder handle the inherited fields, then looks up
 * and type-checks each of the sixteen views in a fixed sequence. The unbinder it returns is a
 * UserActivityUnbinder from createUnbinder, and its unbind runs the base clearing before nulling
 * this class's own fields.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

/**
 * The type bound keeps T a UserActivity, so the inherited bind and unbind see the same target type
 * as the base binder.
 */
public class UserActivity$$ViewBinder<T extends com.quareria.android.tujiuge.ui.activity.UserActivity> extends UpEnabledActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // Base fields are bound before any of these lookups. The cast holds only if the base bind
    // returns the object from createUnbinder, which this class overrides to build a
    // UserActivityUnbinder.
    UserActivityUnbinder unbinder = (UserActivityUnbinder) super.bind(finder, target, source);
    View view;
    // With ButterKnife, a required view that is absent from the layout throws rather than
    // returning null, and the quoted field name is used in that error message.
    view = finder.findRequiredView(source, R.id.user_activity_profile_image, "field 'profileImage'");
    // castView turns the found View into the field's declared type, here CircleImageView, and
    // reports the same field name if the view has a different type.
    target.profileImage = finder.castView(view, R.id.user_activity_profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.user_activity_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.user_activity_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.user_activity_gender_sign, "field 'genderSign'");
    target.genderSign = finder.castView(view, R.id.user_activity_gender_sign, "field 'genderSign'");
    view = finder.findRequiredView(source, R.id.user_activity_level, "field 'level'");
    target.level = finder.castView(view, R.id.user_activity_level, "field 'level'");
    view = finder.findRequiredView(source, R.id.user_activity_reg_time, "field 'tvRegTime'");
    target.tvRegTime = finder.castView(view, R.id.user_activity_reg_time, "field 'tvRegTime'");
    view = finder.findRequiredView(source, R.id.user_activity_follow, "field 'followButton'");
    target.followButton = finder.castView(view, R.id.user_activity_follow, "field 'followButton'");
    view = finder.findRequiredView(source, R.id.user_activity_activeness, "field 'activeness'");
    target.activeness = finder.castView(view, R.id.user_activity_activeness, "field 'activeness'");
    view = finder.findRequiredView(source, R.id.user_activity_like_count, "field 'likeCount'");
    target.likeCount = finder.castView(view, R.id.user_activity_like_count, "field 'likeCount'");
    view = finder.findRequiredView(source, R.id.user_activity_following_layout, "field 'followingLayout'");
    // followingLayout is declared as a plain View, so the found view is assigned as-is and no cast
    // step is needed.
    target.followingLayout = view;
    view = finder.findRequiredView(source, R.id.user_activity_following, "field 'following'");
    target.following = finder.castView(view, R.id.user_activity_following, "field 'following'");
    view = finder.findRequiredView(source, R.id.user_activity_follower_layout, "field 'followerLayout'");
    // followerLayout is also a plain View and is assigned directly, like followingLayout.
    target.followerLayout = view;
    view = finder.findRequiredView(source, R.id.user_activity_follower, "field 'follower'");
    target.follower = finder.castView(view, R.id.user_activity_follower, "field 'follower'");
    view = finder.findRequiredView(source, R.id.user_activity_appbar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.user_activity_appbar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.user_activity_collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.user_activity_collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.user_activity_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.user_activity_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.user_activity_view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.user_activity_view_pager, "field 'viewPager'");
    return unbinder;
  }

  /**
   * Overridden so the object returned from bind is this subclass and knows this activity's fields.
   */
  @Override protected UserActivityUnbinder<T> createUnbinder(T target) {
    return new UserActivityUnbinder<>(target);
  }

  /**
   * Nested in the binder and static, so it holds only the target passed to its constructor and no
   * reference to the binder instance.
   */
  protected static class UserActivityUnbinder<T extends com.quareria.android.tujiuge.ui.activity.UserActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected UserActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // The base fields are cleared first, then the sixteen fields assigned in bind are set back
      // to null so the activity keeps no references to these views after unbinding.
      super.unbind(target);
      target.profileImage = null;
      target.tvNickname = null;
      target.genderSign = null;
      target.level = null;
      target.tvRegTime = null;
      target.followButton = null;
      target.activeness = null;
      target.likeCount = null;
      target.followingLayout = null;
      target.following = null;
      target.followerLayout = null;
      target.follower = null;
      target.appBarLayout = null;
      target.collapsingToolbarLayout = null;
      target.tabLayout = null;
      target.viewPager = null;
    }
  }
}
