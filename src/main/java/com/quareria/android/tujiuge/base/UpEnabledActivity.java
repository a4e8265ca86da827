/*
 * Base activity with a toolbar whose up arrow closes the screen. onCreate sets the subclass
 * layout, binds views and installs the toolbar as action bar. Only then does it call initData, so
 * subclasses can use the bound views there.
 */
package com.quareria.android.tujiuge.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;

/**
 *
 * 用于支持回退按钮的基类
 */
public abstract class UpEnabledActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar was installed.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this activity instead of navigating to a parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public abstract int getLayoutId();
    public abstract void initData();

}
