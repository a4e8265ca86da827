/*
 * Fills a BaseAdapter list of active users, where each row shows a profile picture, nickname,
 * level name, follower count and a follow toggle. The constructor loads whom the logged-in user
 * follows into followList, taking it from the cached relation file or else from the server. Rows
 * read followList to style the follow button, and a click on that button sends a follow or
 * unfollow request, flips the entry and redraws every row. The isRequesting flag is shared by all
 * rows, so only one follow change is in flight at a time. A DataChangedEvent on the default
 * EventBus also redraws the list.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.event.DataChangedEvent;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.RelationManager;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;
import com.quareria.android.tujiuge.utils.VolleyPostCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveUsersAdapter extends BaseAdapter {

    private Context context;
    private List<User> users;
    private UserAccount session;
    private User currentUser;
    private RelationManager followList;
    private boolean isRequesting = false;

    public ActiveUsersAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
        session = UserAccount.getInstance(context);
        // followList stays null when no one is logged in, so follow clicks do nothing then.
        if (session.isLoggedIn()) {
            currentUser = session.getUser();
            // Use the locally stored follow list; fetch it from the server when missing
            String source = JsonUtils.readFromFile("relation");
            if (source != null) {
                followList = RelationManager.getInstance(source);
            } else {
                // Until this request succeeds followList is null, so rows leave the follow button
                // as it was and ignore clicks on it.
                String url = "http://api.example/index.php/getMemberFollow?username=" + currentUser.username;
                new VolleyGetCallback(context, url) {
                    @Override
                    public void onSuccess(String result) {
                        // Only a response that passes the JSON check is cached and used. On
                        // invalid JSON or a network error nothing is stored and followList stays
                        // null, so the next adapter that is built tries the request again.
                        if (JsonUtils.isValidJson(result)) {
                            JsonUtils.saveToFile(result, "relation");
                            followList = RelationManager.getInstance(result);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }.request();
            }
        }
        // Registered whether or not a user is logged in; onEvent below is the DataChangedEvent
        // handler.
        EventBus.getDefault().register(this);
    }

    /**
     * These overrides give BaseAdapter the row count, context, row layout and holder factory.
     */
    @Override
    public int getDataCount() {
        return users.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_active_users;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new UserHolder(itemView);
    }

    @SuppressWarnings("unused")
    public void onEvent(DataChangedEvent event) {
        notifyDataSetChanged();
    }

    protected class UserHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.active_users_item_profile)
        ImageView profile;
        @BindView(R.id.active_users_item_nickname)
        TextView nickname;
        @BindView(R.id.active_users_item_level)
        TextView level;
        @BindView(R.id.active_users_item_follower_count)
        TextView followerCount;
        @BindView(R.id.active_users_item_follow_button)
        Button followButton;
        private User user;

        public UserHolder(View itemView) {
            super(itemView);
            // Only the picture and the follow button react to clicks, and both are handled in
            // onClick below.
            profile.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            user = users.get(position);
            // Only a .jpg file name is fetched from the server's profile image folder; a null name
            // or any other name shows the bundled default picture.
            if (user.profileimg != null && user.profileimg.endsWith(".jpg"))
                Glide.with(context).load("http://api.example/member_upload/profileimg/" + user.profileimg).into(profile);
            else
                Glide.with(context).load(R.drawable.default_user).into(profile);
            nickname.setText(user.nickname);
            level.setText(StringUtils.getLevelName(user.activeness));
            followerCount.setText(user.followedNum + " 关注者");
            if (session.isLoggedIn()) {
                // The session is read again on each bind, so a login or logout made after the
                // adapter was built shows up on the next redraw.
                currentUser = session.getUser();
                updateFollowButton();
            } else {
                followButton.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the button on the logged-in user's own row. Otherwise, once followList is loaded,
         * it shows the button in a grey-on-white followed style or a white-on-accent follow style.
         * While followList is null, the button keeps whatever visibility and style it already had.
         */
        private void updateFollowButton() {
            if (currentUser.username.equals(user.username)) {
                followButton.setVisibility(View.GONE);
            } else if (followList != null) {
                followButton.setVisibility(View.VISIBLE);
                if (followList.isFollowing(user.username)) {
                    followButton.setText("已关注");
                    followButton.setTextColor(context.getResources().getColor(R.color.light_grey));
                    followButton.setBackgroundResource(R.drawable.background_round_corner_button_white);
                } else {
                    followButton.setText("+ 关注");
                    followButton.setTextColor(context.getResources().getColor(R.color.white));
                    followButton.setBackgroundResource(R.drawable.background_round_corner_button_color_accent);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.active_users_item_profile:
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", user.username);
                    context.startActivity(intent);
                    break;
                case R.id.active_users_item_follow_button:
                    // Clicks are dropped when the user is logged out, before the follow list has
                    // loaded, or while any row's request is pending.
                    if (session.isLoggedIn() && followList != null && !isRequesting) {
                        // The current state picks the endpoint: if already following, the unfollow
                        // call is sent, otherwise the follow call.
                        if (followList.isFollowing(user.username)) {
                            requestFollowChange("http://api.example/index.php/canclefollow");
                        } else {
                            requestFollowChange("http://api.example/index.php/following");
                        }
                    }
                    break;
            }
        }

        /**
         * Posts the row's username as "following" and the current user's username as "username" to
         * the given endpoint.
         */
        private void requestFollowChange(String url) {
            isRequesting = true;
            Map<String, String> params = new HashMap<>();
            params.put("following", user.username);
            params.put("username", currentUser.username);
            new VolleyPostCallback(context, url, params) {
                @Override
                public void onSuccess(String response) {
                    // A reply containing the character 1 counts as success. Only then is the local
                    // follow list flipped and every row redrawn, so the button style changes only
                    // after the server has answered.
                    if (response.contains("1")) {
                        followList.toggleFollow(user.username);
                        notifyDataSetChanged();
                    }
                    // Cleared on every outcome, so the follow button works again after a success,
                    // a refusal or an error.
                    isRequesting = false;
                }

                @Override
                public void onError(VolleyError error) {
                    isRequesting = false;
                }
            }.request();
        }

    }
}
