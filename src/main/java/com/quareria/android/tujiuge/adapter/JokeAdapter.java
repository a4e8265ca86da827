/*
 * Shows a list of jokes, one row each, and lets a signed-in user like them or mark them as
 * favorites. The constructor reads the signed-in user and the cached like/favorite state into
 * likeStore, then subscribes to the default EventBus. onEvent swaps in the new user on each
 * LoginEvent and may fetch that user's state from the server. Each JokeHolder fills its row from
 * jokes at its position and picks the heart and star icons from likeStore. Taps open the author's
 * profile, send like or favorite requests through ApiClient, share the text or open the comment
 * screen; a successful request replaces the joke in the shared list and refreshes all rows.
 */
package com.quareria.android.tujiuge.adapter;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.ui.activity.CommentJokeActivity;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JokeStore;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JokeAdapter extends BaseAdapter {

    private Context context;
    private UserAccount session;
    /**
     * Stays null when nobody is signed in or when reading the cache file returned null. While it
     * is null, rows show unpressed icons and like and favorite taps do nothing.
     */
    private JokeStore likeStore;
    /**
     * Supplies the username for like, favorite and store requests. It is set in the constructor
     * only when the session is already signed in, and otherwise only by onEvent.
     */
    private User user;
    /**
     * The list passed in is kept by reference, and successful like or favorite responses write
     * into it with set.
     */
    private List<Joke> jokes;

    public JokeAdapter(Context context, List<Joke> jokes) {
        this.context = context;
        this.jokes = jokes;

        session = UserAccount.getInstance(this.context);
        if (session.isLoggedIn()) {
            user = session.getUser();
            String fileContent = JsonUtils.readFromFile("jokeLikesAndFavorites");
            if (fileContent != null) {
                likeStore = JokeStore.getInstance(fileContent);
            }
        }

        // Once registered, LoginEvent posts reach onEvent below.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getDataCount() {
        return jokes.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_joke;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new JokeHolder(itemView);
    }

    /**
     * Runs on each LoginEvent. user is always replaced, and the store is fetched when none exists
     * yet or another user signed in; the same user's loaded store is kept as it is.
     */
    public void onEvent(LoginEvent event) {
        // The old user is dereferenced only when likeStore is non-null, so a loaded store must
        // always come with a user already set.
        User previousUser = user;
        user = JsonUtils.parseUser(event.userJson);
        if (likeStore == null || !previousUser.username.equals(user.username)) {
            // The new user's name is appended to the query string as it is.
            new VolleyGetCallback(context, "http://host.example/index.php/getHumorTalkCollectLike?username=" + user.username) {
                @Override
                public void onSuccess(String result) {
                    // A response that is not valid JSON leaves likeStore as it was, and so does
                    // an error. This callback does not call notifyDataSetChanged, so rows already
                    // shown keep their icons until they are bound again.
                    if (JsonUtils.isValidJson(result)) {
                        likeStore = JokeStore.getInstance(result);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                }
            }.request();
        }
    }

    /**
     * One row view. It keeps the joke and position it was last bound to, so clicks and request
     * callbacks act on that row. The two in-progress flags belong to the holder, not to the joke.
     */
    protected class JokeHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.joke_item_profile)
        ImageView profile;
        @BindView(R.id.joke_item_nickname)
        TextView nickname;
        @BindView(R.id.joke_item_level)
        TextView level;
        @BindView(R.id.joke_item_publish_date)
        TextView publishDate;
        @BindView(R.id.joke_item_content)
        TextView content;
        @BindView(R.id.joke_item_up_layout)
        View up;
        @BindView(R.id.joke_item_up_icon)
        ImageView upIcon;
        @BindView(R.id.joke_item_up_count)
        TextView upCount;
        @BindView(R.id.joke_item_favorite_layout)
        View favorite;
        @BindView(R.id.joke_item_favorite_icon)
        ImageView favoriteIcon;
        @BindView(R.id.joke_item_share_layout)
        View share;
        @BindView(R.id.joke_item_comment_count)
        TextView commentCount;

        private Joke joke;
        private int position;
        private boolean upInProgress = false;
        private boolean favoriteInProgress = false;

        /**
         * The view fields are used right after super(itemView), so they must already be bound when
         * it returns. The whole row view also uses this listener, and its taps fall to the default
         * branch of onClick.
         */
        public JokeHolder(View itemView) {
            super(itemView);

            profile.setOnClickListener(this);
            nickname.setOnClickListener(this);
            up.setOnClickListener(this);
            favorite.setOnClickListener(this);
            share.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Every view the row shows is overwritten, including both icons in each branch. A holder
         * is reused for other positions, so anything left unset would keep the previous joke's
         * state.
         */
        @Override
        public void bind(int position) {
            this.position = position;
            this.joke = jokes.get(position);

            // Only a profile name containing .jpg is fetched from the server. A null name or any
            // other value, such as a .png name, shows the default drawable.
            if (joke.profileimg != null && joke.profileimg.contains(".jpg")) {
                Glide.with(context).load("http://host.example/member_upload/profileimg/" + joke.profileimg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(profile);
            } else {
                Glide.with(context).load(R.drawable.default_user).into(profile);
            }

            nickname.setText(joke.nickname);
            level.setText(StringUtils.getLevelName(joke.activeness));
            publishDate.setText(TimeUtils.shortDate(joke.dtime));
            content.setText(joke.content);
            upCount.setText(joke.likes);
            commentCount.setText(joke.commentcount);

            // The icons follow likeStore only while the user is signed in and the store is loaded;
            // otherwise both show the unpressed state. joke.id must be a decimal integer string,
            // because parseInt throws on anything else.
            if (session.isLoggedIn() && likeStore != null) {
                if (likeStore.isLiked(Integer.parseInt(joke.id))) {
                    upIcon.setImageResource(R.drawable.ic_heart_pressed);
                } else {
                    upIcon.setImageResource(R.drawable.ic_heart_normal);
                }

                if (likeStore.isFavorite(Integer.parseInt(joke.id))) {
                    favoriteIcon.setImageResource(R.drawable.ic_star_pressed);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_star_normal);
                }
            } else {
                upIcon.setImageResource(R.drawable.ic_heart_normal);
                favoriteIcon.setImageResource(R.drawable.ic_star_normal);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent;

            switch (v.getId()) {
                case R.id.joke_item_profile:
                case R.id.joke_item_nickname:
                    intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", joke.username);
                    context.startActivity(intent);
                    break;
                case R.id.joke_item_up_layout:
                    if (session.isLoggedIn()) {

                        // upInProgress blocks a second request while one is pending. It is cleared
                        // when the request ends.
                        if (!upInProgress && likeStore != null) {
                            upInProgress = true;

                            // The value sent is the opposite of the current state: a liked joke
                            // sends 0 to undo the like, and an unliked one sends 1.
                            String state = likeStore.isLiked(Integer.parseInt(joke.id)) ? "0" : "1";

                            // The position is captured now because the holder may be bound to
                            // another row before the response arrives. The reply then still
                            // replaces the entry that was tapped.
                            final int clickedPosition = position;
                            ApiClient.likeJoke(user.username, Integer.parseInt(joke.id), state, new Callback<Joke>() {
                                @Override
                                public void onResponse(Call<Joke> call, Response<Joke> result) {
                                    if (result.body() != null) {
                                        Joke data = result.body();
                                        // The store is toggled only after the server answers,
                                        // using the id of the returned joke, which replaces the
                                        // tapped row's entry.
                                        likeStore.toggleLike(Integer.parseInt(data.id));
                                        jokes.set(clickedPosition, data);
                                        // Refreshing all rows lets bind pick up both the toggled
                                        // heart and the new like count.
                                        notifyDataSetChanged();
                                    }
                                    // The flag is also cleared when the body is null. A reply with
                                    // no joke leaves the store and the list unchanged but allows
                                    // another tap.
                                    upInProgress = false;
                                }

                                @Override
                                public void onFailure(Call<Joke> call, Throwable t) {
                                    upInProgress = false;
                                }
                            });
                        }
                    } else {
                        // A tap while signed out only shows a login prompt and sends no request.
                        ToastUtils.showToast(context, "登陆后才可以点赞哦");
                    }
                    break;
                case R.id.joke_item_favorite_layout:
                    if (session.isLoggedIn()) {
                        if (!favoriteInProgress && likeStore != null) {
                            favoriteInProgress = true;

                            // Same rule as for likes: 0 when the joke is already a favorite, 1
                            // when it is not.
                            String state = likeStore.isFavorite(Integer.parseInt(joke.id)) ? "0" : "1";

                            // Kept for the toast, whose message follows the requested state rather
                            // than the returned joke: 0 means the favorite was removed, and 1
                            // means it was added.
                            final String requestedState = state;
                            final int clickedPosition = position;

                            ApiClient.favoriteJoke(user.username, Integer.parseInt(joke.id), state, new Callback<Joke>() {
                                @Override
                                public void onResponse(Call<Joke> call, Response<Joke> result) {
                                    if (result.body() != null) {
                                        Joke data = result.body();
                                        // As with likes, the store flips only after the reply,
                                        // using the returned joke's id as the key.
                                        likeStore.toggleFavorite(Integer.parseInt(data.id));
                                        jokes.set(clickedPosition, data);
                                        notifyDataSetChanged();

                                        if (requestedState.equals("0")) {
                                            ToastUtils.showToast(context, "已取消收藏");
                                        } else {
                                            ToastUtils.showToast(context, "收藏成功");
                                        }
                                    }
                                    favoriteInProgress = false;
                                }

                                @Override
                                public void onFailure(Call<Joke> call, Throwable t) {
                                    // A failed call shows no message and changes nothing except
                                    // the flag.
                                    favoriteInProgress = false;
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(context, "登陆后才可以收藏哦");
                    }
                    break;
                case R.id.joke_item_share_layout:
                    // Only the joke's text is passed, as plain text, to the system chooser.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, joke.content);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(Intent.createChooser(intent, "分享到"));
                    break;
                // Reached by taps on the row itself, whose id matches none of the cases above. The
                // row's current position is sent along with the joke, its author and its comment
                // count.
                default:
                    intent = new Intent(context, CommentJokeActivity.class);
                    intent.putExtra("extra_comment_activity_bean", joke);
                    intent.putExtra("extra_comment_activity_author", joke.username);
                    intent.putExtra("extra_comment_activity_comment_count", joke.commentcount);
                    intent.putExtra("extra_comment_activity_position", position);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
