/*
 * Pages through a list of local image paths full screen, starting at a chosen one. initContent
 * reads the path list and the start position from the intent. It hands the list to a
 * LocalImagesPagerAdapter built on the support fragment manager, then moves the pager to that
 * position.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.LocalImagesPagerAdapter;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity;
import com.quareria.android.tujiuge.widget.MyViewPager;

import java.util.ArrayList;

public class LocalImagesPagerActivity extends DarkFullScreenActivity {
// ------------------------------View Fields------------------------------

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.local_images_pager_activity_pager)
    MyViewPager mPager;

// --------------------------Initialization & LifeCycle--------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_images_pager;
    }

    @Override
    public void initContent() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        ArrayList<String> imagePaths = getIntent()
                .getStringArrayListExtra("extra_local_images_pager_activity_string_array");
        // Defaults to the first page when the intent carries no position.
        int position = getIntent()
                .getIntExtra("extra_local_images_pager_activity_position", 0);

        LocalImagesPagerAdapter adapter = new LocalImagesPagerAdapter(getSupportFragmentManager(), imagePaths);
        mPager.setAdapter(adapter);

        // Set after the adapter is attached, so the pager has pages to move to.
        mPager.setCurrentItem(position);
    }
}
