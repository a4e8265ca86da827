/*
 * Base fragment that inflates the subclass's layout, binds its ButterKnife fields to it, and only
 * then calls initViews, so the bound views are ready there. It also reports each resume and pause
 * to MobclickAgent under pageName.
 */
package com.quareria.android.tujiuge.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    /**
     * getClass gives the runtime subclass, so each fragment type is counted under its own simple
     * class name.
     */
    protected final String pageName = this.getClass().getSimpleName();

    public abstract int getLayoutId();
    public abstract void initViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        initViews();

        return rootView;
    }

    @Override
    public void onResume() {        //统计时长
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
