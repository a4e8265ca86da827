/*
 * Binds the change-password form onto the activity's fields. These are the username, old password,
 * new password and confirmation inputs, the hint text and the submit button. This happens after
 * the parent binder's own bindings. The returned holder clears all six fields on unbind, after
 * delegating to the parent's unbind, so the activity holds no views once it is unbound.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity>
        extends UpEnabledActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast relies on the parent's bind returning what createUnbinder below creates.
        ChangePasswordViewBinderHolder<T> unbinder = (ChangePasswordViewBinderHolder<T>)
                super.bind(finder, target, source);

        // Each lookup fails if the layout lacks the id; the quoted field name identifies the field
        // in the error.
        target.etUsername = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_username,
                        "field 'etUsername'"),
                R.id.change_password_activity_username, "field 'etUsername'");
        target.etOldPwd = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_old_pwd,
                        "field 'etOldPwd'"),
                R.id.change_password_activity_old_pwd, "field 'etOldPwd'");
        target.etNewPwd = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_new_pwd,
                        "field 'etNewPwd'"),
                R.id.change_password_activity_new_pwd, "field 'etNewPwd'");
        target.etNewPwdConfirm = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_new_pwd_confirm,
                        "field 'etNewPwdConfirm'"),
                R.id.change_password_activity_new_pwd_confirm, "field 'etNewPwdConfirm'");
        target.hint = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_hint,
                        "field 'hint'"),
                R.id.change_password_activity_hint, "field 'hint'");
        // The submit button is bound here; the activity's initData attaches its click handler to
        // it.
        target.submit = finder.castView(
                finder.findRequiredView(source, R.id.change_password_activity_submit_button,
                        "field 'submit'"),
                R.id.change_password_activity_submit_button, "field 'submit'");

        return unbinder;
    }

    @Override
    protected ChangePasswordViewBinderHolder<T> createUnbinder(T target) {
        // This override is what makes the holder created during binding the password-specific
        // subclass.
        return new ChangePasswordViewBinderHolder<>(target);
    }

    protected static class ChangePasswordViewBinderHolder<T extends ChangePasswordActivity>
            extends UpEnabledActivityUnbinder<T> {

        protected ChangePasswordViewBinderHolder(T activity) {
            super(activity);
        }

        @Override
        protected void unbind(T target) {
            // Parent bindings are cleared first; then every field set in bind is reset, and none
            // is skipped.
            super.unbind(target);
            target.etUsername = null;
            target.etOldPwd = null;
            target.etNewPwd = null;
            target.etNewPwdConfirm = null;
            target.hint = null;
            target.submit = null;
        }
    }
}
