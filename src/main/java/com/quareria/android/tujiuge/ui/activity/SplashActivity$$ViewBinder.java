/*
 * Binds and clears the splash screen's version label and background image, creating its own
 * unbinder first and then filling the two fields.
 */
package com.quareria.android.tujiuge.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quareria.android.tujiuge.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        SplashActivity$$ViewBinder.SplashUnbinder<T> unbinder = this.createUnbinder(target);
        target.versionInfo = finder.castView(finder.findRequiredView(source, R.id.splash_activity_version_info, "field 'versionInfo'"), R.id.splash_activity_version_info, "field 'versionInfo'");
        target.background = finder.castView(finder.findRequiredView(source, R.id.splash_activity_background, "field 'background'"), R.id.splash_activity_background, "field 'background'");
        return unbinder;
    }

    /**
     * Kept separate and protected so a subclass binder can return a larger unbinder from the same
     * bind path.
     */
    protected SplashActivity$$ViewBinder.SplashUnbinder<T> createUnbinder(T target) {
        return new SplashActivity$$ViewBinder.SplashUnbinder<>(target);
    }

    protected static class SplashUnbinder<T extends SplashActivity> implements Unbinder {
        private T target;

        protected SplashUnbinder(T target) {
            this.target = target;
        }


        @Override
        public final void unbind() {
            // Unbinding twice throws: target is nulled only after the fields are cleared, so a
            // second call hits this check.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Subclasses override this hook to clear further fields, calling super to clear these two.
         */
        protected void unbind(T target) {
            target.versionInfo = null;
            target.background = null;
        }
    }
}
