/*
 * Hosts one ActiveUsersFragment and passes it the api and username extras from the launching
 * Intent, with the title taken from a third extra. Which list appears depends only on the api
 * string the caller chose.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.ui.fragment.ActiveUsersFragment;

/**
 * A list of users in an ActiveUsersFragment: the active users, or whom a user follows, or a
 * user's followers, as the api extra names (usermegallV2, getfollowingV2, getfollowedV2).
 */
public class ActiveUsersActivity extends UpEnabledActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_users;
    }

    @Override
    public void initData() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("extra_active_users_activity_title"));
        }

        FragmentManager manager = getSupportFragmentManager();
        // After recreation, the restored fragment is found here and reused.
        Fragment fragment = manager.findFragmentById(R.id.active_users_activity_fragment_container);
        if (fragment == null) {
            // The extras are read only when a new fragment is created; a restored fragment keeps
            // whatever it was built with.
            String api = getIntent().getStringExtra("extra_active_users_activity_api");
            String username = getIntent().getStringExtra("extra_active_users_activity_username");
            fragment = ActiveUsersFragment.newInstance(api, username);
            // commit is asynchronous, so the fragment is attached after initData returns.
            manager.beginTransaction().add(R.id.active_users_activity_fragment_container, fragment).commit();
        }
    }
}
