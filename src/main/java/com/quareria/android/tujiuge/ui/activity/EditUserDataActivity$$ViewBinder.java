/*
 * Binds the edit-profile screen's views into the matching EditUserDataActivity fields and clears
 * them again on unbind. bind first lets the parent binder do its own work and create the unbinder,
 * then looks up each required view by id and assigns it. The nested unbinder later nulls the same
 * fields, after the parent's fields. Views that are missing or of the wrong type fail at bind time
 * rather than later.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

/** @noinspection unchecked*/
public class EditUserDataActivity$$ViewBinder<T extends EditUserDataActivity> extends UpEnabledActivity$$ViewBinder<T> {
  /**
   * Looks up every view this screen needs in the source. Each lookup takes a description string
   * that appears in the error if the view is absent.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The parent's bind must run first so its fields are set. The cast only holds if the parent
    // returns the object built by createUnbinder below; any other type throws ClassCastException
    // here.
    EditUserDataActivity$$ViewBinder.EditUserDataActivityUnbinder unbinder = (EditUserDataActivity$$ViewBinder.EditUserDataActivityUnbinder) super.bind(finder, target, source);
    // castView converts the found view to the field's declared type (ImageView here). A layout
    // that uses a different widget for this id fails at this line instead of at first use.
    target.profileImage = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_profile_image, "field 'profileImage'"), R.id.edit_user_data_activity_profile_image, "field 'profileImage'");
    target.level = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_level, "field 'level'"), R.id.edit_user_data_activity_level, "field 'level'");
    // uploadProfileImage and changePassword are declared as plain View, so no cast step is needed
    // for them.
    target.uploadProfileImage = finder.findRequiredView(source, R.id.upload_profile_image, "field 'uploadProfileImage'");
    target.changePassword = finder.findRequiredView(source, R.id.change_password, "field 'changePassword'");
    target.tvUsername = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_username, "field 'tvUsername'"), R.id.edit_user_data_activity_username, "field 'tvUsername'");
    target.tvGender = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_gender, "field 'tvGender'"), R.id.edit_user_data_activity_gender, "field 'tvGender'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_nickname, "field 'tvNickname'"), R.id.edit_user_data_activity_nickname, "field 'tvNickname'");
    target.editNickname = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_nickname_edit, "field 'editNickname'"), R.id.edit_user_data_activity_nickname_edit, "field 'editNickname'");
    target.tvQq = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_qq, "field 'tvQq'"), R.id.edit_user_data_activity_qq, "field 'tvQq'");
    target.editQq = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_qq_edit, "field 'editQq'"), R.id.edit_user_data_activity_qq_edit, "field 'editQq'");
    target.tvEmail = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_email, "field 'tvEmail'"), R.id.edit_user_data_activity_email, "field 'tvEmail'");
    target.editEmail = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_email_edit, "field 'editEmail'"), R.id.edit_user_data_activity_email_edit, "field 'editEmail'");
    target.tvRegTime = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_reg_time, "field 'tvRegTime'"), R.id.edit_user_data_activity_reg_time, "field 'tvRegTime'");
    target.logoutButton = finder.castView(finder.findRequiredView(source, R.id.edit_user_data_activity_logout, "field 'logoutButton'"), R.id.edit_user_data_activity_logout, "field 'logoutButton'");
    // The same unbinder instance is returned so that one unbind call clears both the parent's
    // fields and this class's fields.
    return unbinder;
  }

  /**
   * Overridden so the parent's bind builds the subclass unbinder, which also knows this screen's
   * fields.
   */
  @Override
  protected EditUserDataActivity$$ViewBinder.EditUserDataActivityUnbinder<T> createUnbinder(T target) {
    return new EditUserDataActivity$$ViewBinder.EditUserDataActivityUnbinder(target);
  }

  /**
   * Keeps the bound target and, on unbind, clears the fields assigned in bind, so the activity no
   * longer holds its views.
   */
  protected static class EditUserDataActivityUnbinder<T extends EditUserDataActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
    protected EditUserDataActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbind(T target) {
      // Parent fields are cleared first; the lines after it must list exactly the fields set in
      // bind, or a view reference stays behind.
      super.unbind(target);
      target.profileImage = null;
      target.level = null;
      target.uploadProfileImage = null;
      target.changePassword = null;
      target.tvUsername = null;
      target.tvGender = null;
      target.tvNickname = null;
      target.editNickname = null;
      target.tvQq = null;
      target.editQq = null;
      target.tvEmail = null;
      target.editEmail = null;
      target.tvRegTime = null;
      target.logoutButton = null;
    }
  }
}
