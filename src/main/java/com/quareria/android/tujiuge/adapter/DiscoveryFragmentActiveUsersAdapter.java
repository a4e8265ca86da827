/*
 * Shows active users as rows of avatar and nickname, and opens UserActivity for the tapped user.
 * onCreateViewHolder inflates item_discovery_fragment_active_users into a UserHolder, and
 * onBindViewHolder delegates to that holder's bind. bind fills the views and records the username
 * that the whole-row click listener later passes under extra_user_activity_username.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.ui.activity.UserActivity;

import java.util.List;

public class DiscoveryFragmentActiveUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<User> users;

    public DiscoveryFragmentActiveUsersAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discovery_fragment_active_users, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    protected class UserHolder extends ItemViewHolder
        implements View.OnClickListener {

        @BindView(R.id.discovery_fragment_active_users_item_profile)
        ImageView profile;
        @BindView(R.id.discovery_fragment_active_users_item_nickname)
        TextView nickname;

        /**
         * Set on each bind so a click opens the user currently shown in this recycled row.
         */
        private String username;

        public UserHolder(View view) {
            super(view);
            // The listener sits on the whole row, so a tap anywhere on it opens the profile.
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            User user = users.get(position);
            username = user.username;
            nickname.setText(user.nickname);
            // With a null profileimg the default avatar replaces whatever the recycled row showed.
            if (user.profileimg != null) {
                // DiskCacheStrategy.SOURCE keeps the original downloaded data in Glide's disk
                // cache rather than only resized results.
                Glide.with(context)
                        .load("http://app.example/member_upload/profileimg/" + user.profileimg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(profile);
            } else {
                Glide.with(context).load(R.drawable.default_user).into(profile);
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, UserActivity.class);
            intent.putExtra("extra_user_activity_username", username);
            context.startActivity(intent);
        }
    }
}
