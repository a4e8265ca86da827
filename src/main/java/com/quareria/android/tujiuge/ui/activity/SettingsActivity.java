/*
 * Hosts SettingsFragment in its container, supplying the layout and the setup step through
 * UpEnabledActivity's getLayoutId and initData overrides.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.ui.fragment.SettingsFragment;

/**
 * SettingsActivity : 设置Activity
 */
public class SettingsActivity extends UpEnabledActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initData() {

        FragmentManager manager = getFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment into the container. A
        // new one is added only when none is found, which avoids two stacked copies.
        Fragment fragment = manager.findFragmentById(R.id.settings_activity_fragment_container);
        if (fragment == null) {
            fragment = SettingsFragment.newInstance();
            manager.beginTransaction().add(R.id.settings_activity_fragment_container, fragment).commit();
        }
    }
}
