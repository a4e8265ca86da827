/*
 * Binds the moment at each selected position straight from the already loaded list and never asks
 * for more.
 */
package com.quareria.android.tujiuge.ui.activity;

import com.quareria.android.tujiuge.base.BaseMomentPagerActivity;

public class MomentPagerMonthActivity extends BaseMomentPagerActivity {
    @Override
    public void showPage(int position) {
        currentIndex = position;
        currentMoment = moments.get(position);
        bindMoment(currentMoment);
    }
}
