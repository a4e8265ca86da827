/*
 * Base fragment that inflates its layout once and hands back that same root view each time the
 * view is recreated. It reports page start and end to the analytics agent on resume and pause.
 * Subclasses supply the layout id and set up views in initView, which runs only on the first
 * inflation.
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

public abstract class SolidFragment extends Fragment {

    /**
     * Taken from the runtime class, so each subclass reports under its own simple name.
     */
    protected final String pageName = getClass().getSimpleName();

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 只在第一次创建时加载布局，之后复用
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initView();
        }

        // 从原父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent; detaching the cached root first lets the new container
        // add it without an IllegalStateException.
        if (parent != null) parent.removeView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public abstract int getLayoutId();
    public abstract void initView();
}
