/*
 * Base for full-screen screens whose toolbar fades in and out over the content. onCreate takes the
 * layout from getLayoutId and installs the toolbar as action bar. It builds the fade animators and
 * enters immersive mode before calling initContent, so subclasses start with the bars hidden. Each
 * ImageClickEvent posted to the default EventBus toggles between hidden and shown bars, and this
 * registration lasts until onDestroy.
 */
package com.quareria.android.tujiuge.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.ImageClickEvent;

import de.greenrobot.event.EventBus;

public abstract class DarkFullScreenActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    protected ActionBar actionBar;
    private View decorView;
    private Animator showAnimator;
    private Animator hideAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            actionBar = getSupportActionBar();
        }
        decorView = getWindow().getDecorView();
        // Built before setFullScreen is first called, since its non-immediate paths start these
        // animators.
        hideAnimator = ObjectAnimator.ofFloat(toolbar, "alpha", 1.0f, 0.0f).setDuration(300);
        showAnimator = ObjectAnimator.ofFloat(toolbar, "alpha", 0.0f, 1.0f).setDuration(500);

        // 支持沉浸式状态栏API
        setFullScreen(true, true);

        initContent();

        // 注册事件通知全屏
        EventBus.getDefault().register(this);
    }

    public abstract int getLayoutId();
    public abstract void initContent();

    public void onEvent(ImageClickEvent e) {
        // True when the fullscreen flag is clear, meaning the bars are showing; that case hides
        // them with the fade, and the other case shows them.
        boolean fullScreen = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        if (fullScreen) setFullScreen(true, false);
        else setFullScreen(false, false);
    }

    protected void setFullScreen(boolean fullScreen, boolean immediate) {
        // Below API 19 nothing changes: the flags stay as they are and the action bar is neither
        // hidden nor shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fullScreen) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                if (immediate) {
                    // 立即隐藏actionbar
                    actionBar.hide();
                } else {
                    // toolbar淡出后延迟隐藏actionbar
                    hideAnimator.start();
                    // The 300 ms delay matches the hide animator, so the action bar is removed
                    // only after the toolbar has faded out.
                    toolbar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            actionBar.hide();
                        }
                    }, 300);
                }
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Shown first so the toolbar is visible while its alpha rises back to 1 over 500
                // ms.
                actionBar.show();
                showAnimator.start();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends event delivery; without it the default bus would keep calling onEvent on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
