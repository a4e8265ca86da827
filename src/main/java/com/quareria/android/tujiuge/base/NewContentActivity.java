/*
 * Base for screens that compose new content and submit it from a menu item. onCreate sets the
 * subclass layout, installs the toolbar as an up-enabled action bar and calls initContent. The up
 * button and the back key share one exit rule: leave at once while the shared upload flag is set,
 * ask for confirmation when the subclass reports unsent content, otherwise leave. submit is
 * refused with a toast while an upload runs.
 */
package com.quareria.android.tujiuge.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ToastUtils;

public abstract class NewContentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initContent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // An upload already under way leaves at once, with no dialog.
                if (MyApplication.isUploading) {
                    finish();
                } else if (hasPendingUpload()) {
                    // Only the positive button finishes; the negative button has no listener and
                    // just closes the dialog.
                    new AlertDialog.Builder(this).setTitle("\u63d0\u793a")
                            .setMessage("\u662f\u5426\u653e\u5f03\u4e0a\u4f20\uff1f")
                            .setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("\u5426", null)
                            .create().show();
                } else finish();
                break;
            case R.id.menu_item_submit:
                // MyApplication.isUploading is process-wide, so an upload started from another
                // screen also blocks submitting here.
                if (MyApplication.isUploading) ToastUtils.showToast(this, "\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
                else submit();
                break;
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MyApplication.isUploading) {
                finish();
            } else if (hasPendingUpload()) {
                new AlertDialog.Builder(this).setTitle("\u63d0\u793a")
                        .setMessage("\u662f\u5426\u653e\u5f03\u4e0a\u4f20\uff1f")
                        .setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("\u5426", null)
                        .create().show();
            } else finish();
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract int getLayoutId();
    public abstract void initContent();
    public abstract void submit();
    public abstract boolean hasPendingUpload();
}
