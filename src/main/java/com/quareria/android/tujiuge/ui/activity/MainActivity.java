/*
 * Hosts the app's main screen: a five-tab FragmentTabHost whose middle tab is given no fragment
 * class, plus a separately bound view, indicatorMore, that opens a grid menu of create actions for
 * logged-in users or the sign-in screen otherwise. onCreate binds views and fetches the user
 * session before initTabs. It then builds the exit dialog shown on Back, schedules polling when
 * the notification setting is on or unset, checks for updates, starts a background service and
 * registers with EventBus. Menu choices reach the camera through a permission request with code 7
 * and the funny-picture editor through the image selector with request code 3, each finished in
 * the matching callback.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.service.PollService;
import com.quareria.android.tujiuge.service.UpdateBackgroundService;
import com.quareria.android.tujiuge.service.UpdateJsonDataService;
import com.quareria.android.tujiuge.ui.fragment.CircleFragment;
import com.quareria.android.tujiuge.ui.fragment.DiscoveryFragment;
import com.quareria.android.tujiuge.ui.fragment.HomePageFragment;
import com.quareria.android.tujiuge.ui.fragment.MyInfoFragment;
import com.quareria.android.tujiuge.utils.DialogUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UpdateChecker;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.widget.GridMenuDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

public class MainActivity extends BaseActivity {

    /**
     * Set in initTabs and later used by selectCircleTab to switch by tag, so selectCircleTab only
     * works once onCreate has run.
     */
    private FragmentTabHost tabHost;
    private Dialog exitDialog;
    private UserAccount userSession;


    @BindView(R.id.main_activity_indicator_more)
    View indicatorMore;
    /**
     * Reassigned for each tab in initTabs, so afterwards it holds only the last tab's indicator.
     */
    private View indicatorView = null;


    private TabWidget tabWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come before initTabs, which sets a click listener on indicatorMore; until
        // bind runs that field is null.
        ButterKnife.bind(this);

        // Fetched before initTabs because the indicatorMore listener reads the login state from
        // it, and onEvent writes the logged-in user into this same object.
        userSession=UserAccount.getInstance(this);

        initTabs();

        // Only a confirm action is supplied and it finishes the activity; onKeyDown shows this
        // dialog on every Back press.
        exitDialog = DialogUtils.createDialog(this, "退出", "确定要退出程序吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MainActivity.this.finish();
            }
        }, null);


        //如果通知设置为开启，则启动 PollService
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is true, so a setting that was never saved counts as enabled and polling is
        // scheduled.
        boolean shouldPoll = preferences.getBoolean(getString(R.string.settings_show_notification_key), true);
        if (shouldPoll) {
            PollService.schedulePolling(this, true);
        }

        new UpdateChecker(this, true).checkUpdate();


        Intent intent = new Intent(this, UpdateBackgroundService.class);
        startService(intent);

        // Paired with unregister in onDestroy; while registered, EventBus delivers each LoginEvent
        // to onEvent.
        EventBus.getDefault().register(this);
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // Every tab's fragment goes into the realtabcontent container, and the tag strings given
        // below are what setCurrentTabByTag matches, for example "circle" in selectCircleTab.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        indicatorView = createTabIndicator("首页", R.layout.indicator_homepage);
        tabHost.addTab(tabHost.newTabSpec("homepage").setIndicator(indicatorView), HomePageFragment.class, null);

        indicatorView = createTabIndicator("发现", R.layout.indicator_discovery);
        tabHost.addTab(tabHost.newTabSpec("discovery").setIndicator(indicatorView), DiscoveryFragment.class, null);

        // This tab is added with a null fragment class; the create actions come from the
        // separately bound indicatorMore view instead.
        indicatorView = createTabIndicator("placeholder", R.layout.indicator_placeholder);
        tabHost.addTab(tabHost.newTabSpec("placeholder").setIndicator(indicatorView),null, null);


        indicatorView = createTabIndicator("圈子", R.layout.indicator_circle);
        tabHost.addTab(tabHost.newTabSpec("circle").setIndicator(indicatorView), CircleFragment.class, null);

        indicatorView = createTabIndicator("我的", R.layout.indicator_my_info);
        tabHost.addTab(tabHost.newTabSpec("my_info").setIndicator(indicatorView), MyInfoFragment.class, null);

        tabWidget = tabHost.getTabWidget();
        tabWidget.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        tabWidget.setBackgroundColor(getResources().getColor(R.color.white));


        // Logged-in users get the six-item grid menu; anyone else is sent to SignInActivity on
        // each tap.
        indicatorMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userSession.isLoggedIn()) {

                    // Keys 0 to 5 are the positions handed to onButtonClick, so each key has to
                    // match its case in the switch below.
                    Map<Integer, GridMenuDialog.MenuItem> map = new HashMap<Integer, GridMenuDialog.MenuItem>();
                    map.put(0, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_post, "发帖"));
                    map.put(1, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_joke, "幽默段子"));
                    map.put(2, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_funny_picture, "搞笑图片"));
                    map.put(3, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_gif, "GIF动图"));
                    map.put(4, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_camera, "拍照"));
                    map.put(5, new GridMenuDialog.MenuItem(R.drawable.ic_bd_dialog_more, "更多"));

                    GridMenuDialog menuDialog = new GridMenuDialog(MainActivity.this, R.style.Dialog_Fullscreen, map);
                    menuDialog.show();
                    menuDialog.setOnButtonClickListener(new GridMenuDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view, int position) {
                            switch (position){
                                case 0:
                                    startActivity( new Intent(MainActivity.this, NewPostActivity.class));
                                    break;
                                case 1:
                                    startActivity( new Intent(MainActivity.this, NewJokeActivity.class));
                                    break;
                                case 2:
                                    // Opens the multi-select picker with a camera entry and a
                                    // limit of 20 images; the chosen paths come back to
                                    // onActivityResult under request code 3.
                                    MultiImageSelector.create(getApplicationContext())
                                            .showCamera(true)
                                            .multi()
                                            .count(20)
                                            .start(MainActivity.this, 3);
                                    break;
                                case 3:
                                    startActivity( new Intent(MainActivity.this, ChooseGifActivity.class));
                                    break;
                                case 4:
                                    //动态请求拍照权限
                                    boolean isCameraPermissionGranted = ContextCompat.checkSelfPermission(MainActivity.this,
                                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

                                    if (!isCameraPermissionGranted) {
                                        // Code 7 is matched in onRequestPermissionsResult, which
                                        // opens CameraActivity once the grant arrives; when
                                        // permission is already held, CameraActivity opens at
                                        // once.
                                        ActivityCompat.requestPermissions(MainActivity.this,
                                                new String[]{Manifest.permission.CAMERA}, 7);
                                    } else {
                                        startActivity(new Intent(MainActivity.this, CameraActivity.class));
                                    }
                                    break;
                                case 5:
                                    // Position 5 has no screen yet; it only shows a toast.
                                    ToastUtils.showToast(MainActivity.this,"更多功能敬请期待！");
                                    break;
                            }
                        }
                    });
                } else {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, SignInActivity.class));
                }
            }
        });


    }

    /**
     * Inflated with no parent; every indicator layout must contain a TextView with id tab_text,
     * otherwise titleText is null and setText throws.
     */
    private View createTabIndicator(String title, int layoutId) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView titleText = (TextView) view.findViewById(R.id.tab_text);
        titleText.setText(title);
        return view;
    }

    /**
     * The page is stored before switching, so it is already set when the circle tab is selected.
     */
    public void selectCircleTab(int page) {
        MyApplication.currentPage = page;
        tabHost.setCurrentTabByTag("circle");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 7:
                // An empty grant array counts as denied, as does any result other than
                // PERMISSION_GRANTED, and both show the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startActivity(new Intent(MainActivity.this, CameraActivity.class));
                else
                    ToastUtils.showToast(this, "无法取得拍照权限", Toast.LENGTH_LONG);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only OK results are handled; for code 3 the picker's paths, read from "select_result",
        // are forwarded to NewFunnyPictureActivity under "extra_new_funny_picture_activity".
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 3:

                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                    Intent intent = new Intent(MainActivity.this, NewFunnyPictureActivity.class);
                    intent.putStringArrayListExtra("extra_new_funny_picture_activity", paths);
                    startActivity(intent);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    // 监听Back键按下事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so a single press never closes the activity; only confirming the
        // exit dialog does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog.show();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on each LoginEvent and marks the session logged in with the event's user, then fetches
     * that user's likes, favourites and follows for the lists and pagers opened next.
     */
    public void onEvent(LoginEvent event) {
        userSession.setUser(event.userJson);
        userSession.setLoggedIn(true);
        // Runs after the session has been updated, so the service starts with the new user already
        // set.
        startService(new Intent(this, UpdateJsonDataService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this no LoginEvent reaches the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
