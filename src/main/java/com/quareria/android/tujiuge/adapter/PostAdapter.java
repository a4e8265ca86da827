/*
 * Turns a list of posts into rows through BaseAdapter, and each row shows the author, level, date,
 * title, a horizontal strip of thumbnails, and the like and favorite state with their counts. That
 * state comes from a PostLikesManager store. The store is read from a local file at construction
 * when a user is logged in, or fetched from the server when a LoginEvent arrives on the default
 * EventBus. Tapping like or favorite sends a request through ApiClient. When the reply has a body,
 * the store is toggled, the tapped entry in the shared posts list is replaced by the returned
 * post, and every row is redrawn. Other taps open the author's page or the comment screen.
 */
package com.quareria.android.tujiuge.adapter;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.ui.activity.CommentPostActivity;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.PostLikesManager;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is used directly, and like and favorite replies replace entries in it in
     * place.
     */
    private List<Post> posts;
    /**
     * This stays null until a user is known, either from the stored account at construction or
     * from a LoginEvent.
     */
    private User currentUser;

    private UserAccount loginManager;

    /**
     * This is null when logged out, when no stored file exists, or until a fetch succeeds. Every
     * read first checks it is non-null, and code here only ever replaces it and never clears it.
     */
    private PostLikesManager likeFavoriteStore;

    public PostAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;

        loginManager = UserAccount.getInstance(this.context);
        if (loginManager.isLoggedIn()) {
            currentUser = loginManager.getUser();

            // A null result leaves the store null, so the icons stay in their normal state until a
            // LoginEvent fetches a store.
            String postLikesAndFavorites = JsonUtils.readFromFile("postLikesAndFavorites");
            if (postLikesAndFavorites != null) {
                likeFavoriteStore = PostLikesManager.getInstance(postLikesAndFavorites);
            }
        }

        // Registering lets onEvent receive LoginEvent posts from the default bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getDataCount() {
        return posts.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_post;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new PostHolder(itemView);
    }

    /**
     * Runs on login. The current user is replaced every time, and the store is fetched when none
     * is loaded yet or another user signed in. A failed request or a reply that is not valid JSON
     * leaves it as it was.
     */
    public void onEvent(LoginEvent event) {
        // The previous user is kept so the code can tell whether a different account has signed
        // in.
        User previousUser = currentUser;
        currentUser = JsonUtils.parseUser(event.userJson);

        // The store becomes non-null only after currentUser has been set, so the null check
        // short-circuits before previousUser could be dereferenced while null. For example, if
        // user A is loaded and user B logs in, the names differ and B's store is fetched; if A
        // logs in again, no request is sent.
        if (likeFavoriteStore == null || !previousUser.username.equals(currentUser.username)) {
            new VolleyGetCallback(context, "http://app.photo-board.example/index.php/getMemberimgCollectLike?username=" + currentUser.username) {
                @Override
                public void onSuccess(String result) {
                    // No redraw is triggered here, so rows already on screen keep their old icons
                    // until they are bound again.
                    if (JsonUtils.isValidJson(result)) {
                        likeFavoriteStore = PostLikesManager.getInstance(result);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            }.request();
        }
    }

    /**
     * Holds one post row and handles taps on the avatar, the nickname, the like area, the favorite
     * area and the row itself.
     */
    protected class PostHolder extends ItemViewHolder implements View.OnClickListener {
        private Post post;
        @BindView(R.id.post_item_profile)
        ImageView profile;

        @BindView(R.id.post_item_nickname)
        TextView nickname;

        @BindView(R.id.post_item_level)
        TextView level;

        @BindView(R.id.post_item_publish_date)
        TextView publishDate;

        @BindView(R.id.post_item_title)
        TextView title;

        @BindView(R.id.post_item_image_recycler_view)
        RecyclerView imageRecycler;

        @BindView(R.id.post_item_up_layout)
        View up;

        @BindView(R.id.post_item_up_icon)
        ImageView upIcon;

        @BindView(R.id.post_item_up_count)
        TextView upCount;

        @BindView(R.id.post_item_favorite_layout)
        View favorite;

        @BindView(R.id.post_item_favorite_icon)
        ImageView favoriteIcon;

        @BindView(R.id.post_item_comment_count)
        TextView commentCount;

        /**
         * These flags allow at most one like request and one favorite request from this holder
         * until the earlier one answers. They belong to the holder, not the post, so they stay
         * with a recycled holder.
         */
        private boolean upInFlight = false;
        private boolean favoriteInFlight = false;

        /**
         * This is the adapter position from the last bind, and a tap copies it before sending a
         * request.
         */
        private int position;

        /**
         * The same list object is handed to thumbnailAdapter, so bind refills it in place rather
         * than replacing it.
         */
        private List<String> imageUrls = new ArrayList<>();
        private PostItemThumbnailAdapter thumbnailAdapter;

        public PostHolder(View itemView) {
            super(itemView);
            // The strip scrolls horizontally, and its nested scrolling is turned off. The
            // thumbnail adapter gets false, so its thumbnails keep their layout size instead of
            // the three-per-row square size.
            imageRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            imageRecycler.setNestedScrollingEnabled(false);
            imageRecycler.setHasFixedSize(true);
            thumbnailAdapter = new PostItemThumbnailAdapter(context, imageUrls, false);
            imageRecycler.setAdapter(thumbnailAdapter);

            profile.setOnClickListener(this);
            nickname.setOnClickListener(this);
            up.setOnClickListener(this);
            favorite.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            post = posts.get(position);

            // The avatar is fetched from the server only when the stored name contains ".jpg". A
            // name such as "a.png", or a null name, falls back to the default_user drawable.
            if (post.profileimg != null && post.profileimg.contains(".jpg")) {
                Glide.with(context)
                        .load("http://app.photo-board.example/member_upload/profileimg/" + post.profileimg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(profile);
            } else {
                Glide.with(context)
                        .load(R.drawable.default_user)
                        .into(profile);
            }

            nickname.setText(post.nickname);
            level.setText(StringUtils.getLevelName(post.activeness));
            publishDate.setText(TimeUtils.shortDate(post.dtime));
            title.setText(StringUtils.urlDecode(post.title));
            upCount.setText(post.likes);
            // Concatenating with "" turns the count into a String, so the CharSequence overload of
            // setText is used and not one that would read an int as a resource id.
            commentCount.setText("" + post.commentcount);

            // The icons follow the store only when a user is logged in and the store is loaded;
            // otherwise both icons show their normal state. Integer.parseInt throws
            // NumberFormatException if post.id is not a decimal integer.
            if (loginManager.isLoggedIn() && likeFavoriteStore != null) {
                if (likeFavoriteStore.isLiked(Integer.parseInt(post.id))) {
                    upIcon.setImageResource(R.drawable.ic_heart_pressed);
                } else {
                    upIcon.setImageResource(R.drawable.ic_heart_normal);
                }

                if (likeFavoriteStore.isFavorite(Integer.parseInt(post.id))) {
                    favoriteIcon.setImageResource(R.drawable.ic_star_pressed);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_star_normal);
                }
            } else {
                upIcon.setImageResource(R.drawable.ic_heart_normal);
                favoriteIcon.setImageResource(R.drawable.ic_star_normal);
            }

            // Clearing first keeps a recycled holder from showing the previous post's thumbnails.
            // When imgadd is null, setPost is skipped, but the empty list still shows nothing.
            imageUrls.clear();
            if (post.imgadd != null) {
                imageUrls.addAll(post.imgadd);
                thumbnailAdapter.setPost(post);
            }

            // The strip is refreshed after every bind, including when the list is left empty.
            thumbnailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            // The avatar and the nickname both open the author's page. The default branch covers
            // the whole row and any other view that uses this listener.
            switch (view.getId()) {
                case R.id.post_item_profile:
                    intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", post.username);
                    context.startActivity(intent);
                    break;
                case R.id.post_item_nickname:
                    intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", post.username);
                    context.startActivity(intent);
                    break;
                case R.id.post_item_up_layout:
                    if (loginManager.isLoggedIn()) {
                        if (!upInFlight && likeFavoriteStore != null) {
                            // The flag is set before the call, and both onResponse and onFailure
                            // reset it, so it cannot stay set after the request ends.
                            upInFlight = true;

                            // "0" removes the like, "1" adds it
                            String likeOrNot;
                            if (likeFavoriteStore.isLiked(Integer.parseInt(post.id))) {
                                likeOrNot = "0";
                            } else {
                                likeOrNot = "1";
                            }

                            // The position is copied at tap time so that the reply is written back
                            // to the list index that was tapped.
                            final int clickedPosition = position;
                            ApiClient.likePost(currentUser.username, Integer.parseInt(post.id), likeOrNot, new Callback<Post>() {
                                @Override
                                public void onResponse(Call<Post> call, Response<Post> result) {
                                    // Retrofit gives a null body for a non-success response, so in
                                    // that case the store and the list stay unchanged and only the
                                    // flag is reset.
                                    if (result.body() != null) {
                                        Post post = result.body();
                                        // The toggle uses the id from the reply. Replacing the
                                        // list entry and redrawing every row then shows the new
                                        // count from the reply and the new icon from the store.
                                        likeFavoriteStore.toggleLike(Integer.parseInt(post.id));

                                        posts.set(clickedPosition, post);
                                        PostAdapter.this.notifyDataSetChanged();
                                    }
                                    upInFlight = false;
                                }

                                @Override
                                public void onFailure(Call<Post> call, Throwable t) {
                                    upInFlight = false;
                                }
                            });
                        }
                    } else {
                        // When logged out, no request is sent, and a toast asks the user to log in
                        // before liking.
                        ToastUtils.showToast(context, "登陆后才可以点赞哦");
                    }
                    break;
                case R.id.post_item_favorite_layout:
                    if (loginManager.isLoggedIn()) {
                        if (!favoriteInFlight && likeFavoriteStore != null) {
                            favoriteInFlight = true;

                            // "0" removes the favorite, "1" adds it
                            final String collectOrNot;
                            if (likeFavoriteStore.isFavorite(Integer.parseInt(post.id))) {
                                collectOrNot = "0";
                            } else {
                                collectOrNot = "1";
                            }

                            final int clickedPosition = position;
                            ApiClient.favoritePost(currentUser.username, Integer.parseInt(post.id), collectOrNot, new Callback<Post>() {
                                @Override
                                public void onResponse(Call<Post> call, Response<Post> result) {
                                    if (result.body() != null) {
                                        Post post = result.body();
                                        likeFavoriteStore.toggleFavorite(Integer.parseInt(post.id));

                                        posts.set(clickedPosition, post);
                                        PostAdapter.this.notifyDataSetChanged();

                                        // The message follows what was sent and not the reply: "0"
                                        // shows the cancelled text, and anything else shows the
                                        // success text.
                                        if (collectOrNot.equals("0")) {
                                            ToastUtils.showToast(context, "已取消收藏");
                                        } else {
                                            ToastUtils.showToast(context, "收藏成功");
                                        }
                                    }
                                    favoriteInFlight = false;
                                }

                                @Override
                                public void onFailure(Call<Post> call, Throwable t) {
                                    favoriteInFlight = false;
                                }
                            });
                        }
                    } else {
                        // When logged out, no request is sent, and a toast asks the user to log in
                        // before adding a favorite.
                        ToastUtils.showToast(context, "登陆后才可以收藏哦");
                    }
                    break;
                default:
                    // The comment screen receives the whole post, its author, its comment count
                    // and the row position.
                    intent = new Intent(context, CommentPostActivity.class);
                    intent.putExtra("extra_comment_activity_bean", post);
                    intent.putExtra("extra_comment_activity_author", post.username);
                    intent.putExtra("extra_comment_activity_comment_count", post.commentcount);
                    intent.putExtra("extra_comment_activity_position", position);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
