/*
 * Wires the sign-up screen's hint text, four input fields, gender radio group and submit button to
 * their layout views, building on the up-enabled parent binder. The parent's views are bound first
 * and cleared first, bind fills these fields after the parent call, and the matching unbinder
 * nulls them again.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity$$ViewBinder;

public class SignUpActivity$$ViewBinder<T extends SignUpActivity> extends UpEnabledActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds only if the parent bind returns the object made by createUnbinder, which
        // this class overrides to build a SignUpUnbinder; any other type would fail here with a
        // ClassCastException.
        SignUpActivity$$ViewBinder.SignUpUnbinder unbinder = (SignUpActivity$$ViewBinder.SignUpUnbinder)super.bind(finder, target, source);
        // Each findRequiredView throws if the id is absent from the source layout, and its message
        // names the field, so a renamed or removed view fails at bind time rather than later as a
        // null field.
        target.signUpHint = finder.castView(finder.findRequiredView(source, R.id.sign_up_activity_hint, "field 'signUpHint'"), R.id.sign_up_activity_hint, "field 'signUpHint'");
        target.etUsername = finder.castView(finder.findRequiredView(source, R.id.et_username, "field 'etUsername'"), R.id.et_username, "field 'etUsername'");
        target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        target.etPasswordConfirm = finder.castView(finder.findRequiredView(source, R.id.et_password_confirm, "field 'etPasswordConfirm'"), R.id.et_password_confirm, "field 'etPasswordConfirm'");
        target.etNickname = finder.castView(finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'"), R.id.et_nickname, "field 'etNickname'");
        target.radioGroupGender = finder.castView(finder.findRequiredView(source, R.id.radio_group_gender, "field 'radioGroupGender'"), R.id.radio_group_gender, "field 'radioGroupGender'");
        target.submit = finder.castView(finder.findRequiredView(source, R.id.sign_up_activity_submit_button, "field 'submit'"), R.id.sign_up_activity_submit_button, "field 'submit'");
        return unbinder;
    }

    @Override
    protected SignUpActivity$$ViewBinder.SignUpUnbinder<T> createUnbinder(T target) {
        return new SignUpActivity$$ViewBinder.SignUpUnbinder<>(target);
    }

    protected static class SignUpUnbinder<T extends SignUpActivity> extends UpEnabledActivity$$ViewBinder.UpEnabledActivityUnbinder<T> {
        protected SignUpUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbind(T target) {
            // Parent fields are cleared before these, in the same order bind filled them.
            super.unbind(target);
            target.signUpHint = null;
            target.etUsername = null;
            target.etPassword = null;
            target.etPasswordConfirm = null;
            target.etNickname = null;
            target.radioGroupGender = null;
            target.submit = null;
        }
    }
}
