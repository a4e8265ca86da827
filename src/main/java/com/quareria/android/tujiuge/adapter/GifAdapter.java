/*
 * Turns a list of Gif records into feed rows. Each row shows the author's avatar, name, level and
 * date, the title, the animated image sized to the screen width, the like and comment counts, and
 * like and favorite icons. The icons come from a store of liked and favorited ids. The constructor
 * loads that store from a file when a user is logged in, and it registers on EventBus so that a
 * LoginEvent can replace the user and fetch the store from the server. GifHolder binds one
 * position at a time and routes taps to the user, detail and comment screens, to sharing, or to
 * like and favorite requests. Those requests replace the list entry from the response and refresh
 * every row.
 */
package com.quareria.android.tujiuge.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.ui.activity.CommentGifActivity;
import com.quareria.android.tujiuge.ui.activity.GifDetailActivity;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.GifStore;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class GifAdapter extends BaseAdapter {

    private Context context;
    private List<Gif> gifs;
    /**
     * isLoggedIn is asked again on every bind and tap, so login state is read live rather than
     * cached.
     */
    private UserAccount loginManager;
    /**
     * Set at construction only when someone is logged in, and replaced on each LoginEvent. The
     * like and favorite requests send its username.
     */
    private User user;
    /**
     * Stays null when nobody is logged in or the file gives no content. While it is null, both
     * icons show the normal state and like and favorite taps send nothing.
     */
    private GifStore likeFavoriteStore;
    /**
     * Built once and shared by every row; it loads a URL string into a GifDrawable.
     */
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> imageLoader;

    public GifAdapter(Context context, List<Gif> gifs) {
        this.context = context;
        this.gifs = gifs;
        imageLoader = GlideGifUtils.createGifLoader(context);
        loginManager = UserAccount.getInstance(context);
        if (loginManager.isLoggedIn()) {
            user = loginManager.getUser();
            // A null read leaves the store null until a LoginEvent fetch fills it.
            String fileContent = JsonUtils.readFromFile("gifLikesAndFavorites");
            if (fileContent != null) {
                likeFavoriteStore = GifStore.getInstance(fileContent);
            }
        }
        // Registering makes EventBus deliver LoginEvent to onEvent below.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getDataCount() {
        return gifs.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_gif;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new GifHolder(itemView);
    }

    /**
     * Replaces user with the newly logged-in one. The server fetch runs when no store is loaded
     * yet or another user signed in, so the same user's store read from file is kept. A response
     * failing isValidJson, or an error, leaves the store as it was.
     */
    public void onEvent(LoginEvent loginEvent) {
        User previousUser = user;
        // The old user is saved before the swap so that the username comparison below sees the
        // account that was active before.
        user = JsonUtils.parseUser(loginEvent.userJson);
        if (likeFavoriteStore == null || !previousUser.username.equals(user.username)) {
            String url = "http://gifs.example/index.php/getHumorGifCollectLike?username=" + user.username;
            new VolleyGetCallback(context, url) {
                @Override
                public void onSuccess(String response) {
                    if (JsonUtils.isValidJson(response)) {
                        // The store is swapped when the response arrives, without refreshing the
                        // list. Rows bound before then keep their old icons until they are bound
                        // again.
                        likeFavoriteStore = GifStore.getInstance(response);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            }.request();
        }
    }

    /**
     * One holder per item view. The constructor wires the listeners once, and bind repoints the
     * holder at each position it is reused for. The two in-progress flags allow at most one like
     * request and one favorite request in flight per holder.
     */
    protected class GifHolder extends ItemViewHolder implements View.OnClickListener{

        @BindView(R.id.gif_item_profile)
        ImageView profile;
        @BindView(R.id.gif_item_nickname)
        TextView nickname;
        @BindView(R.id.gif_item_level)
        TextView level;
        @BindView(R.id.gif_item_publish_date)
        TextView publishDate;
        @BindView(R.id.gif_item_title)
        TextView title;
        @BindView(R.id.gif_item_image)
        ImageView image;
        @BindView(R.id.gif_item_up_layout)
        View up;
        @BindView(R.id.gif_item_up_icon)
        ImageView upIcon;
        @BindView(R.id.gif_item_up_count)
        TextView upCount;
        @BindView(R.id.gif_item_favorite_layout)
        View favorite;
        @BindView(R.id.gif_item_favorite_icon)
        ImageView favoriteIcon;
        @BindView(R.id.gif_item_share_layout)
        View share;
        @BindView(R.id.gif_item_comment_count)
        TextView commentCount;
        private boolean likeInProgress = false;
        private boolean favoriteInProgress = false;
        private Gif gif;
        private int position;

        public GifHolder(View itemView) {
            // The bound view fields are used right after super returns, so they must already be
            // set by then.
            super(itemView);
            profile.setOnClickListener(this);
            nickname.setOnClickListener(this);
            image.setOnClickListener(this);
            up.setOnClickListener(this);
            favorite.setOnClickListener(this);
            share.setOnClickListener(this);
            // The row listens too. An id that matches no case in onClick falls to the default
            // branch, which opens the comments.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // position and gif are kept for onClick, which always acts on whatever was bound last.
            this.position = position;
            gif = gifs.get(position);
            // Only names containing .jpg are loaded from the server's profile image folder.
            // Anything else, null included, gets the default avatar.
            if (gif.profileimg != null && gif.profileimg.contains(".jpg")) {
                String profileUrl = "http://gifs.example/member_upload/profileimg/" + gif.profileimg;
                Glide.with(context).load(profileUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(profile);
            } else {
                Glide.with(context).load(R.drawable.default_user).into(profile);
            }
            // width and height arrive as strings, and Integer.parseInt throws on text that is not
            // a number.
            int[] imageSize = computeImageSize(Integer.parseInt(gif.width), Integer.parseInt(gif.height));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize[0], imageSize[1]);
            // Puts a 2dp margin on each side of the image, and the new params replace any earlier
            // ones on this recycled view.
            int margin = MyApplication.dpToPx(2.0F);
            params.setMargins(margin, margin, margin, margin);
            image.setLayoutParams(params);
            imageLoader.load("http://gifs.example/" + gif.imgurl).into(image);
            nickname.setText(gif.nickname);
            level.setText(StringUtils.getLevelName(gif.activeness));
            publishDate.setText(TimeUtils.shortDate(gif.dtime));
            title.setText(gif.title);
            upCount.setText(gif.likes);
            commentCount.setText(gif.commentcount);
            // The icons follow the store only when someone is logged in and a store is loaded.
            // Otherwise both reset to normal, which also clears pressed icons left on this
            // recycled holder by a previous item.
            if (loginManager.isLoggedIn() && likeFavoriteStore != null) {
                if (likeFavoriteStore.isLiked(Integer.parseInt(gif.id))) {
                    upIcon.setImageResource(R.drawable.ic_heart_pressed);
                } else {
                    upIcon.setImageResource(R.drawable.ic_heart_normal);
                }
                if (likeFavoriteStore.isFavorite(Integer.parseInt(gif.id))) {
                    favoriteIcon.setImageResource(R.drawable.ic_star_pressed);
                } else {
                    favoriteIcon.setImageResource(R.drawable.ic_star_normal);
                }
            } else {
                upIcon.setImageResource(R.drawable.ic_heart_normal);
                favoriteIcon.setImageResource(R.drawable.ic_star_normal);
            }

        }

        // Fits the image to the screen width minus padding, keeping its aspect ratio.
        private int[] computeImageSize(int originalWidth, int originalHeight) {
            int[] imageSize = new int[2];
            float expectedWidth = MyApplication.screenWidth - MyApplication.dpToPx(32.0F);
            // The cast truncates the float width toward zero.
            imageSize[0] = (int) expectedWidth;
            // The width ratio scales the original height. For example, with a screen width of 1080
            // and dpToPx(32) returning 96, expectedWidth is 984. A 400x300 gif then gives 984 /
            // 400 * 300 = 738.
            float expectedHeight = expectedWidth / originalWidth * originalHeight;
            imageSize[1] = (int) expectedHeight;
            return imageSize;
        }

        @Override
        public void onClick(View v) {
            // Profile and nickname taps both open UserActivity with the author's username.
            switch (v.getId()) {
                case R.id.gif_item_profile:
                    Intent profileIntent = new Intent(context, UserActivity.class);
                    profileIntent.putExtra("extra_user_activity_username", gif.username);
                    context.startActivity(profileIntent);
                    break;
                case R.id.gif_item_nickname:
                    Intent nicknameIntent = new Intent(context, UserActivity.class);
                    nicknameIntent.putExtra("extra_user_activity_username", gif.username);
                    context.startActivity(nicknameIntent);
                    break;
                case R.id.gif_item_image:
                    Intent detailIntent = new Intent(context, GifDetailActivity.class);
                    // The whole Gif goes to the detail screen as an extra.
                    detailIntent.putExtra("extra_gif_detail_activity", gif);
                    context.startActivity(detailIntent);
                    break;
                case R.id.gif_item_up_layout:
                    if (loginManager.isLoggedIn()) {
                        // The flag ignores taps while a request is in flight; both callbacks clear
                        // it. Taps are also ignored while no store is loaded.
                        if (!likeInProgress && likeFavoriteStore != null) {
                            likeInProgress = true;
                            // Sends "1" when the store does not have the id as liked, and "0" when
                            // it does.
                            String state = "1";
                            if (likeFavoriteStore.isLiked(Integer.parseInt(gif.id))) {
                                state = "0";
                            }
                            // Captured now, because bind can change position before the callback
                            // runs.
                            final int clickedPosition = position;
                            ApiClient.likeGif(user.username, Integer.parseInt(gif.id), state, new Callback<Gif>() {
                                @Override
                                public void onResponse(Call<Gif> call, Response<Gif> apiResult) {
                                    // A null body, for example from an unsuccessful response,
                                    // leaves the store and the list unchanged but still clears the
                                    // flag below.
                                    if (apiResult.body() != null) {
                                        Gif gif = apiResult.body();
                                        // Toggles by the id of the returned Gif, then replaces the
                                        // entry of the tapped row and refreshes so the count and
                                        // icon follow the response.
                                        likeFavoriteStore.toggleLike(Integer.parseInt(gif.id));
                                        gifs.set(clickedPosition, gif);
                                        notifyDataSetChanged();
                                    }
                                    likeInProgress = false;
                                }

                                @Override
                                public void onFailure(Call<Gif> call, Throwable throwable) {
                                    // A network failure changes nothing except clearing the flag,
                                    // so the next tap can retry.
                                    likeInProgress = false;
                                }
                            });
                        }
                    } else {
                        // A logged-out user gets a toast instead of a request.
                        ToastUtils.showToast(context, "登陆后才可以点赞哦");
                    }
                    break;
                case R.id.gif_item_favorite_layout:
                    if (loginManager.isLoggedIn()) {
                        if (!favoriteInProgress && likeFavoriteStore != null) {
                            favoriteInProgress = true;
                            String state = "1";
                            if (likeFavoriteStore.isFavorite(Integer.parseInt(gif.id))) {
                                state = "0";
                            }
                            // Kept so that the toast reports the action that was asked for,
                            // whatever the store says after toggling.
                            final String requestedState = state;
                            final int clickedPosition = position;
                            ApiClient.favoriteGif(user.username, Integer.parseInt(gif.id), state, new Callback<Gif>() {
                                @Override
                                public void onResponse(Call<Gif> call, Response<Gif> apiResult) {
                                    if (apiResult.body() != null) {
                                        Gif gif = apiResult.body();
                                        // As with likes, the toggle uses the returned id, and the
                                        // tapped row's entry is replaced by the response.
                                        likeFavoriteStore.toggleFavorite(Integer.parseInt(gif.id));
                                        gifs.set(clickedPosition, gif);
                                        notifyDataSetChanged();
                                        // "0" means removal was requested, so the removal toast is
                                        // shown; otherwise the success toast is shown.
                                        if (requestedState.equals("0")) {
                                            ToastUtils.showToast(context, "已取消收藏");
                                        } else {
                                            ToastUtils.showToast(context, "收藏成功");
                                        }
                                    }
                                    favoriteInProgress = false;
                                }

                                @Override
                                public void onFailure(Call<Gif> call, Throwable throwable) {
                                    favoriteInProgress = false;
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(context, "登陆后才可以收藏哦");
                    }
                    break;
                case R.id.gif_item_share_layout:
                    // Downloads the gif from its server path and shares it with the title, using
                    // the .gif extension.
                    ImageProcessor.downloadAndShare(context, "http://gifs.example/" + gif.imgurl, gif.title, ".gif");
                    break;
                default:
                    // Every other view, including the row itself, opens the comment screen with
                    // the gif, its author, its comment count and the bound position.
                    Intent commentIntent = new Intent(context, CommentGifActivity.class);
                    commentIntent.putExtra("extra_comment_activity_bean", gif);
                    commentIntent.putExtra("extra_comment_activity_author", gif.username);
                    commentIntent.putExtra("extra_comment_activity_comment_count", gif.commentcount);
                    commentIntent.putExtra("extra_comment_activity_position", position);
                    context.startActivity(commentIntent);
                    break;
            }
        }
    }
}
