/*
 * Starts the wallpaper-changing service, then closes at once, so the activity shows no screen of
 * its own and stays open only for that instant.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.service.ChangeWallpaperService;

public class ChangeWallpaperActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startService(new Intent(this, ChangeWallpaperService.class));

        // finish is called within onCreate, right after the service is started.
        finish();
    }
}
