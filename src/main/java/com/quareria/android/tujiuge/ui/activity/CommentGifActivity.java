/*
 * Shows the comments for one GIF, which arrives as a Parcelable intent extra. GifHolder fills an
 * item view with the GIF's author, title and a screen-fitted animated image. ApiClient loads
 * comment pages and posts new comments under the GIF's id. The base activity drives the flow
 * through the overridden hooks, and the Retrofit callbacks hand results back to its
 * onCommentsLoaded, onLoadFailed, onCommentPosted and onPostFailed. A post whose response has a
 * non-null body is also broadcast on EventBus as a GifCommentEvent carrying the activity's
 * position. GifHolder reads the activity's gif and imageLoader fields directly.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.GifCommentEvent;
import com.quareria.android.tujiuge.base.BaseCommentActivity;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class CommentGifActivity extends BaseCommentActivity {
    private Gif gif;
    /**
     * Glide request for animated GIFs: a String URL model is fetched as an InputStream, kept as
     * raw bytes and transcoded to a GifDrawable. It is built once in initData and reused by every
     * bind.
     */
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> imageLoader;

    @Override
    public void initData() {
        // The bean must be present under this key, because loadPage, postComment and
        // GifHolder.bind all read its fields.
        this.gif = (Gif) getIntent().getParcelableExtra("extra_comment_activity_bean");
        this.imageLoader = GlideGifUtils.createGifLoader(this);
        // Both fields are assigned before super.initData() runs, so anything that call reaches
        // already finds them set.
        super.initData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment_gif;
    }

    @Override
    public ItemViewHolder createItemHolder(View convertView) {
        return new GifHolder(convertView);
    }

    @Override
    public void loadPage(int page, final boolean refresh) {
        // Of the two callbacks, the one taking a Throwable reports onLoadFailed. The other
        // passes result and the refresh flag to onCommentsLoaded.
        ApiClient.getGifComments(this.gif.id, page, new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> result) {
                onCommentsLoaded(result, refresh);
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                onLoadFailed();
            }
        });
    }

    @Override
    public void postComment(String content) {
        // The comment is attributed to the username of the base activity's user field.
        ApiClient.commentGif(this.gif.id, this.user.username, content, new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> result) {
                // onCommentPosted runs for every result. GifCommentEvent, carrying this activity's
                // position, is posted only when result.body() is non-null.
                onCommentPosted(result);
                if (result.body() != null) {
                    EventBus.getDefault().post(new GifCommentEvent(CommentGifActivity.this.position));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                onPostFailed();
            }
        });
    }

    /**
     * Inner, non-static class, so it can read the enclosing activity's gif and imageLoader. The
     * constructor uses profile, nickname and image right after super(itemView), so those views
     * must be bound by then.
     */
    protected class GifHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.gif_item_image)
        ImageView image;
        @BindView(R.id.gif_item_level)
        TextView level;
        @BindView(R.id.gif_item_nickname)
        TextView nickname;
        @BindView(R.id.gif_item_profile)
        ImageView profile;
        @BindView(R.id.gif_item_publish_date)
        TextView publishDate;
        @BindView(R.id.gif_item_title)
        TextView title;

        public GifHolder(View itemView) {
            super(itemView);
            // Profile and nickname clicks both open the author's UserActivity, and an image click
            // opens GifDetailActivity; onClick tells them apart by view id.
            this.profile.setOnClickListener(this);
            this.nickname.setOnClickListener(this);
            this.image.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // A profileimg that is null or lacks ".jpg" gets the bundled default_user drawable.
            // For example, "a.png" falls back, while "a.jpg" is appended to the profile image URL
            // prefix. DiskCacheStrategy.SOURCE makes Glide cache only the downloaded original on
            // disk.
            if (CommentGifActivity.this.gif.profileimg == null || !CommentGifActivity.this.gif.profileimg.contains(".jpg")) {
                Glide.with(CommentGifActivity.this).load(R.drawable.default_user).into(this.profile);
            } else {
                Glide.with(CommentGifActivity.this).load("http://app.backend.example/member_upload/profileimg/" + CommentGifActivity.this.gif.profileimg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.profile);
            }
            // width and height are strings on the bean and must parse as integers, or parseInt
            // throws NumberFormatException.
            int[] imageSize = computeImageSize(Integer.parseInt(CommentGifActivity.this.gif.width), Integer.parseInt(CommentGifActivity.this.gif.height));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize[0], imageSize[1]);
            int margin = MyApplication.dpToPx(2.0f);
            // 2 dp on the left, top and right, and 8 dp below the image.
            lp.setMargins(margin, margin, margin, MyApplication.dpToPx(8.0f));
            this.image.setLayoutParams(lp);
            // Uses the shared GIF loader rather than plain Glide, so the ImageView receives an
            // animated GifDrawable.
            CommentGifActivity.this.imageLoader.load("http://app.backend.example/" + CommentGifActivity.this.gif.imgurl).into(this.image);
            this.nickname.setText(CommentGifActivity.this.gif.nickname);
            this.level.setText(StringUtils.getLevelName(CommentGifActivity.this.gif.activeness));
            this.publishDate.setText(TimeUtils.shortDate(CommentGifActivity.this.gif.dtime));
            this.title.setText(CommentGifActivity.this.gif.title);
        }

        // Fits the GIF to the screen width minus margins, keeping its aspect ratio.
        private int[] computeImageSize(int width, int height) {
            float targetWidth = MyApplication.screenWidth - MyApplication.dpToPx(32.0f);
            // targetWidth is a float, so the division keeps its fraction. With a targetWidth of
            // 1000 and a 400 by 300 GIF, 1000 / 400 * 300 gives 750, so the result is {1000, 750}.
            return new int[]{(int) targetWidth, (int) (targetWidth / width * height)};
        }

        @Override
        public void onClick(View v) {
            // The nickname and profile branches do the same thing, and any other id returns
            // without action.
            switch (v.getId()) {
                case R.id.gif_item_image:
                    Intent detailIntent = new Intent(CommentGifActivity.this, GifDetailActivity.class);
                    // Passes the whole Gif parcelable to the detail screen, not just its id.
                    detailIntent.putExtra("extra_gif_detail_activity", CommentGifActivity.this.gif);
                    CommentGifActivity.this.startActivity(detailIntent);
                    return;
                case R.id.gif_item_nickname:
                    Intent intent = new Intent(CommentGifActivity.this, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", CommentGifActivity.this.gif.username);
                    CommentGifActivity.this.startActivity(intent);
                    return;
                case R.id.gif_item_profile:
                    Intent profileIntent = new Intent(CommentGifActivity.this, UserActivity.class);
                    profileIntent.putExtra("extra_user_activity_username", CommentGifActivity.this.gif.username);
                    CommentGifActivity.this.startActivity(profileIntent);
                    return;
                default:
                    return;
            }
        }
    }
}
