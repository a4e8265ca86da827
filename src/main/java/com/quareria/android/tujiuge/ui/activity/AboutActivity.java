/*
 * Fills the about screen from the package's own metadata. The label comes from the application
 * info and the version from PackageInfo.versionName, so both follow the build without hard-coded
 * text.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;

/**
 * About screen: the app's icon, name and version.
 */
public class AboutActivity extends UpEnabledActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData() {
        // getSupportActionBar returns null when the theme has no action bar, hence the check.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("关于");

        TextView appName = (TextView) findViewById(R.id.about_activity_app_name);
        TextView versionInfo = (TextView) findViewById(R.id.about_activity_version_info);

        appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // 获取版本号，与开屏页显示的一致
        try {
            // If the lookup throws, the version text stays as the layout set it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = "Version " + packageInfo.versionName;
            versionInfo.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
