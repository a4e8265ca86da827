/*
 * Drives the profile tab from UserAccount. showUserInfo reads the stored user and fills the
 * avatar, nickname, level and check-in label. It runs when the view is created, on every resume,
 * on a LoginEvent from EventBus, after a check-in and after the edit screen returns RESULT_OK. The
 * user field it sets is the one onClick checks, so every tap acts on the state shown at the last
 * refresh. Taps either open another screen or, for check-in, update UserAccount's daily flag
 * locally.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.ui.activity.EditUserDataActivity;
import com.quareria.android.tujiuge.ui.activity.FeedBackActivity;
import com.quareria.android.tujiuge.ui.activity.LocalImagesActivity;
import com.quareria.android.tujiuge.ui.activity.MyCollectionActivity;
import com.quareria.android.tujiuge.ui.activity.MyUploadActivity;
import com.quareria.android.tujiuge.ui.activity.SettingsActivity;
import com.quareria.android.tujiuge.ui.activity.SignInActivity;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.widget.CircleImageView;

import de.greenrobot.event.EventBus;

/**
 * The "我的" tab: the signed-in user's avatar, nickname and level (or a sign-in entry), the daily
 * check-in, and the entries to collections, uploads, local images, feedback and settings.
 * Collections, uploads and check-in send a signed-out user to sign in.
 */
public class MyInfoFragment extends SolidFragment implements View.OnClickListener {

    /**
     * Request code that tells onActivityResult the result came from EditUserDataActivity.
     */
    private static final int REQUEST_EDIT_USER_DATA = 1;

    private CircleImageView profileImage;
    private TextView tvNickname;
    private TextView tvLevel;
    private TextView tvCheckIn;

    /**
     * Must be set by initView before onViewCreated runs, since showUserInfo dereferences it.
     */
    private UserAccount userAccount;
    // null while signed out
    private User user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. onEvent(LoginEvent) is the handler EventBus finds.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    public void initView() {
        userAccount = UserAccount.getInstance(getActivity());
    }

    /**
     * SolidFragment keeps one root view, so each call finds the same views again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileImage = (CircleImageView) view.findViewById(R.id.my_info_fragment_profile_image);
        tvNickname = (TextView) view.findViewById(R.id.my_info_fragment_nickname);
        tvLevel = (TextView) view.findViewById(R.id.my_info_fragment_level);
        tvCheckIn = (TextView) view.findViewById(R.id.my_info_fragment_check_in);

        // The user row, the check-in label and five entries all route to this fragment's onClick,
        // which switches on the view id.
        view.findViewById(R.id.my_info_fragment_user_layout).setOnClickListener(this);
        tvCheckIn.setOnClickListener(this);
        view.findViewById(R.id.my_info_fragment_collection).setOnClickListener(this);
        view.findViewById(R.id.my_info_fragment_upload).setOnClickListener(this);
        view.findViewById(R.id.my_info_fragment_local_images).setOnClickListener(this);
        view.findViewById(R.id.my_info_fragment_feedback).setOnClickListener(this);
        view.findViewById(R.id.my_info_fragment_settings).setOnClickListener(this);

        // Fills the freshly found views at once, so the tab never shows layout defaults.
        showUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile may have been edited, or the user signed in or out, while away.
        showUserInfo();
    }

    /**
     * MainActivity, registered earlier, has stored the user by the time this runs.
     */
    public void onEvent(LoginEvent event) {
        // Refreshes from UserAccount rather than reading event.userJson, so here the event only
        // acts as a trigger.
        showUserInfo();
    }

    private void showUserInfo() {
        // The user is read again from UserAccount on every call rather than cached, so a sign-out
        // elsewhere sets user back to null here.
        user = userAccount.isLoggedIn() ? userAccount.getUser() : null;

        if (user != null) {
            // A null profileimg means no uploaded avatar. The default drawable is also loaded
            // through Glide, so it replaces any pending request for an old URL on this view.
            if (user.profileimg != null) {
                Glide.with(this).load("http://api.example/member_upload/profileimg/" + user.profileimg)
                        .into(profileImage);
            } else {
                Glide.with(this).load(R.drawable.default_user).into(profileImage);
            }
            tvNickname.setText(user.nickname);
            // The level label comes from activeness. The signed-out branch hides it with GONE,
            // which also frees its space.
            tvLevel.setText(StringUtils.getLevelName(user.activeness));
            tvLevel.setVisibility(View.VISIBLE);
            // The label reflects the daily flag stored in UserAccount, not a server check.
            tvCheckIn.setText(userAccount.isCheckedInToday() ? "今日已签到" : "每日签到");
        } else {
            Glide.with(this).load(R.drawable.default_user).into(profileImage);
            tvNickname.setText("点击登录");
            tvLevel.setVisibility(View.GONE);
            tvCheckIn.setText("每日签到");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_fragment_user_layout:
                // When signed out, the row opens sign-in. When signed in, it passes the Parcelable
                // user to the edit screen and waits for its result.
                if (user == null) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), EditUserDataActivity.class);
                    intent.putExtra("extra_edit_user_data_activity_user", user);
                    startActivityForResult(intent, REQUEST_EDIT_USER_DATA);
                }
                break;
            case R.id.my_info_fragment_check_in:
                if (user == null) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else if (userAccount.isCheckedInToday()) {
                    ToastUtils.showToast(getActivity(), "今天已经签到过了");
                } else {
                    // Check-in only sets the local flag; showUserInfo then switches the label to
                    // the checked-in text.
                    userAccount.setCheckedInToday(true);
                    ToastUtils.showToast(getActivity(), "签到成功");
                    showUserInfo();
                }
                break;
            case R.id.my_info_fragment_collection:
                if (user == null) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.my_info_fragment_upload:
                if (user == null) {
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyUploadActivity.class));
                }
                break;
            case R.id.my_info_fragment_local_images:
                // Local images, feedback and settings also open for signed-out users.
                startActivity(new Intent(getActivity(), LocalImagesActivity.class));
                break;
            case R.id.my_info_fragment_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.my_info_fragment_settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditUserDataActivity returns RESULT_OK only on logout.
        if (requestCode == REQUEST_EDIT_USER_DATA && resultCode == Activity.RESULT_OK) {
            // Other result codes need no refresh here, because onResume already reruns
            // showUserInfo when the fragment comes back.
            showUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops LoginEvent delivery once the fragment is destroyed; without it,
        // EventBus would keep a reference to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
