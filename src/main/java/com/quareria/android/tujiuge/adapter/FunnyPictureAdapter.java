/*
 * Fills list rows for funny pictures: author avatar, name, level, date, title, thumbnail, like and
 * comment counts, with like, favorite and share actions for a logged-in user. The constructor
 * loads the saved like and favorite state from a local file when someone is logged in, then
 * registers on the EventBus so that onEvent can fetch that state from the server after a login.
 * FunnyPictureHolder.bind reads pictures and favoriteStore to draw a row. A successful like or
 * favorite reply toggles favoriteStore, replaces that list entry with the returned picture and
 * calls notifyDataSetChanged so rows redraw. Other clicks open the user, detail or comment
 * screens, or share the image.
 */
package com.quareria.android.tujiuge.adapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.ui.activity.CommentFunnyPictureActivity;
import com.quareria.android.tujiuge.ui.activity.FunnyPictureDetailActivity;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.FunnyPictureStore;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;
import com.quareria.android.tujiuge.event.LoginEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FunnyPictureAdapter extends BaseAdapter {
  private Context context;
  /**
   * This holds the caller's list reference, so entries replaced after a like or favorite reply are
   * also visible to the caller.
   */
  private List<FunnyPicture> pictures;
  private UserAccount loginManager;
  private User currentUser;
  /**
   * This stays null when nobody is logged in or the file is absent, until an onEvent fetch
   * succeeds; every like and favorite path checks it before use.
   */
  private FunnyPictureStore favoriteStore;

  public FunnyPictureAdapter(Context context, List<FunnyPicture> dataList) {
    this.context = context;
    pictures = dataList;
    loginManager = UserAccount.getInstance(this.context);
    if (loginManager.isLoggedIn()) {
      currentUser = loginManager.getUser();
      String fileContent = JsonUtils.readFromFile("funnyPictureLikesAndFavorites");
      if (fileContent != null) {
        favoriteStore = FunnyPictureStore.getInstance(fileContent);
      }
    }
    // Registering is what routes posted LoginEvent objects to onEvent below.
    EventBus.getDefault().register(this);
  }

  @Override
  public int getDataCount() {
    return pictures.size();
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public int getItemLayoutId() {
    return R.layout.item_funny_picture;
  }

  @Override
  public ItemViewHolder createItemHolder(View itemView) {
    return new FunnyPictureHolder(itemView);
  }

  public void onEvent(LoginEvent event) {
    // The store is fetched again only when none exists yet or a different username has logged in;
    // a repeat login by the same user keeps the current store.
    User previousUser = currentUser;
    currentUser = JsonUtils.parseUser(event.userJson);
    if (favoriteStore == null || !previousUser.username.equals(currentUser.username)) {
      // The request is asynchronous. The store is replaced only when the reply is valid JSON, and
      // errors are ignored, so the earlier store, or null, stays in place.
      new VolleyGetCallback(context,
          "http://app.funny-images.example/index.php/getHumorImgCollectLike?username=" + currentUser.username) {
        @Override
        public void onSuccess(String response) {
          if (JsonUtils.isValidJson(response)) {
            favoriteStore = FunnyPictureStore.getInstance(response);
          }
        }

        @Override
        public void onError(VolleyError error) {

        }
      }.request();
    }
  }

  protected class FunnyPictureHolder extends ItemViewHolder
      implements View.OnClickListener {

    @BindView(R.id.funny_picture_item_profile) ImageView profile;
    @BindView(R.id.funny_picture_item_nickname) TextView nickname;
    @BindView(R.id.funny_picture_item_level) TextView level;
    @BindView(R.id.funny_picture_item_publish_date) TextView publishDate;
    @BindView(R.id.funny_picture_item_title) TextView title;
    @BindView(R.id.funny_picture_item_image) ImageView image;
    @BindView(R.id.funny_picture_item_up_layout) View up;
    @BindView(R.id.funny_picture_item_up_icon) ImageView upIcon;
    @BindView(R.id.funny_picture_item_up_count) TextView upCount;
    @BindView(R.id.funny_picture_item_favorite_layout) View favorite;
    @BindView(R.id.funny_picture_item_favorite_icon) ImageView favoriteIcon;
    @BindView(R.id.funny_picture_item_share_layout) View share;
    @BindView(R.id.funny_picture_item_comment_count) TextView commentCount;
    /**
     * position and picture are set again on every bind because the holder is reused across rows;
     * onClick reads whatever the last bind left here.
     */
    private int position;
    private FunnyPicture picture;
    /**
     * These flags block a second like or favorite request from this holder while one is pending;
     * both onResponse and onFailure clear them, so a reply of any kind re-enables the button.
     */
    private boolean upInFlight = false;
    private boolean favoriteInFlight = false;

    public FunnyPictureHolder(View itemView) {
      super(itemView);
      // The holder is the single listener for these children and for the whole row. onClick
      // dispatches on the view id, and a tap elsewhere on the row falls through to the default
      // branch.
      profile.setOnClickListener(this);
      nickname.setOnClickListener(this);
      image.setOnClickListener(this);
      up.setOnClickListener(this);
      favorite.setOnClickListener(this);
      share.setOnClickListener(this);
      itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position) {
      this.position = position;

      picture = pictures.get(position);
      // The server avatar is used only when profileimg contains ".jpg"; for example "a.jpg" loads
      // from the server path, while null or "a.png" shows the bundled default image.
      if (picture.profileimg != null && picture.profileimg.contains(".jpg")) {
        Glide.with(context)
            .load("http://app.funny-images.example/member_upload/profileimg/" + picture.profileimg)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(profile);
      } else {
        Glide.with(context).load(R.drawable.default_user).into(profile);
      }
      // The row shows the thumbnail, thumburl; sharing further down uses the full imgurl.
      Glide.with(context).load("http://app.funny-images.example/" + picture.thumburl).into(image);
      nickname.setText(picture.nickname);
      level.setText(StringUtils.getLevelName(picture.activeness));
      publishDate.setText(TimeUtils.shortDate(picture.dtime));
      title.setText(picture.title);
      upCount.setText(picture.likes);
      commentCount.setText(picture.commentcount);

      // Both icons are set on every path because a recycled holder would otherwise keep the
      // previous row's drawables. State is shown only when logged in and a store is loaded.
      if (loginManager.isLoggedIn() && favoriteStore != null) {
        // The store is keyed by int, so the string id is parsed here and again on every lookup and
        // toggle below.
        if (favoriteStore.isLiked(Integer.parseInt(picture.id))) {
          upIcon.setImageResource(R.drawable.ic_heart_pressed);
        } else {
          upIcon.setImageResource(R.drawable.ic_heart_normal);
        }
        if (favoriteStore.isFavorite(Integer.parseInt(picture.id))) {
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
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.funny_picture_item_profile:
        case R.id.funny_picture_item_nickname:
          Intent intent = new Intent(context, UserActivity.class);
          intent.putExtra("extra_user_activity_username", picture.username);
          context.startActivity(intent);
          break;
        case R.id.funny_picture_item_image:
          intent = new Intent(context, FunnyPictureDetailActivity.class);
          intent.putExtra("extra_funny_picture_detail_activity", picture);
          context.startActivity(intent);
          break;
        case R.id.funny_picture_item_up_layout:
          if (loginManager.isLoggedIn()) {
            if (!upInFlight && favoriteStore != null) {
              upInFlight = true;
              // "0" removes the mark, "1" sets it
              String action;
              if (favoriteStore.isLiked(Integer.parseInt(picture.id))) {
                action = "0";
              } else {
                action = "1";
              }
              // The position is captured now because the holder may be rebound to another row
              // before the reply arrives, and the reply must overwrite the row that was clicked.
              final int clickedPosition = position;
              ApiClient.likeFunnyPicture(currentUser.username, Integer.parseInt(picture.id), action,
                  new Callback<FunnyPicture>() {
                    @Override
                    public void onResponse(Call<FunnyPicture> call,
                        Response<FunnyPicture> result) {
                      // Retrofit gives a null body for an unsuccessful response, and then nothing
                      // changes locally. Otherwise the local like state flips and the list entry
                      // takes the server's copy with its updated count.
                      if (result.body() != null) {
                        FunnyPicture picture = result.body();
                        favoriteStore.toggleLike(Integer.parseInt(picture.id));
                        pictures.set(clickedPosition, picture);
                        notifyDataSetChanged();
                      }
                      upInFlight = false;
                    }

                    @Override
                    public void onFailure(Call<FunnyPicture> call, Throwable t) {
                      upInFlight = false;
                    }
                  });
            }
          } else {
            ToastUtils.showToast(context, "登陆后才可以点赞哦");
          }
          break;
        case R.id.funny_picture_item_favorite_layout:
          if (loginManager.isLoggedIn()) {
            if (!favoriteInFlight && favoriteStore != null) {
              favoriteInFlight = true;
              String action;
              if (favoriteStore.isFavorite(Integer.parseInt(picture.id))) {
                action = "0";
              } else {
                action = "1";
              }
              // The action is copied to a final local so the callback can pick the matching toast
              // after the reply.
              final String currentAction = action;
              final int clickedPosition = position;
              ApiClient.favoriteFunnyPicture(currentUser.username, Integer.parseInt(picture.id),
                  action,
                  new Callback<FunnyPicture>() {
                    @Override
                    public void onResponse(Call<FunnyPicture> call,
                        Response<FunnyPicture> result) {
                      if (result.body() != null) {
                        FunnyPicture picture = result.body();
                        // The id comes from the returned picture, which shadows the holder's field
                        // of the same name.
                        favoriteStore.toggleFavorite(Integer.parseInt(picture.id));
                        pictures.set(clickedPosition, picture);
                        notifyDataSetChanged();
                        // The toast reflects the action that was sent: "0" confirms removal and
                        // anything else confirms adding.
                        if (currentAction.equals("0")) {
                          ToastUtils.showToast(context, "已取消收藏");
                        } else {
                          ToastUtils.showToast(context, "收藏成功");
                        }
                      }
                      favoriteInFlight = false;
                    }

                    @Override
                    public void onFailure(Call<FunnyPicture> call, Throwable t) {
                      favoriteInFlight = false;
                    }
                  });
            }
          } else {
            ToastUtils.showToast(context, "登陆后才可以收藏哦");
          }
          break;
        case R.id.funny_picture_item_share_layout:
          // Sharing downloads the full image, imgurl, not the thumbnail, and passes the title and
          // a ".jpg" extension to ImageProcessor.
          ImageProcessor.downloadAndShare(context, "http://app.funny-images.example/" + picture.imgurl, picture.title, ".jpg");
          break;
        default:
          // A tap on the row outside the bound children opens the comment screen with the picture,
          // its author, the comment count and this row's position.
          intent = new Intent(context, CommentFunnyPictureActivity.class);
          intent.putExtra("extra_comment_activity_bean", picture);
          intent.putExtra("extra_comment_activity_author", picture.username);
          intent.putExtra("extra_comment_activity_comment_count", picture.commentcount);
          intent.putExtra("extra_comment_activity_position", position);
          context.startActivity(intent);
          break;
      }
    }
  }
}
