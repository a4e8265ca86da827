/*
 * Assigns SignInActivity's five bound views from the layout and returns an unbinder that nulls
 * them. Each required lookup throws if its id is missing, and castView throws if the view is not
 * the field's type. unbind may be called only once; a second call throws.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        // Built before the lookups through the overridable createUnbinder. It is returned only if
        // all five lookups succeed.
        SignInActivityUnbinder<T> unbinder = createUnbinder(target);

        // The description string names the field, so a failure points at etUsername and not only
        // at an id.
        target.etUsername = finder.castView(finder.findRequiredView(source, R.id.et_username, "field 'etUsername'"), R.id.et_username, "field 'etUsername'");
        target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        // signUp is a plain View, so it is bound without a cast.
        target.signUp = finder.findRequiredView(source, R.id.sign_in_activity_sign_up, "field 'signUp'");
        target.submit = finder.castView(finder.findRequiredView(source, R.id.sign_in_activity_submit_button, "field 'submit'"), R.id.sign_in_activity_submit_button, "field 'submit'");
        target.signInHint = finder.castView(finder.findRequiredView(source, R.id.sign_in_activity_hint, "field 'signInHint'"), R.id.sign_in_activity_hint, "field 'signInHint'");

        return unbinder;
    }

    protected SignInActivityUnbinder<T> createUnbinder(T target) {
        return new SignInActivityUnbinder<>(target);
    }

    protected static class SignInActivityUnbinder<T extends SignInActivity> implements Unbinder {

        private T target;

        protected SignInActivityUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // The target is kept until the first unbind, and a null target marks that the fields
            // were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.etUsername = null;
            target.etPassword = null;
            target.signUp = null;
            target.submit = null;
            target.signInHint = null;
        }
    }
}
