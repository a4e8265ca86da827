/*
 * Comment screen for one funny picture, which is read from the launching intent. Loading, posting
 * and the list itself come from the base class. This class supplies the item layout, the header
 * holder, and the two API calls: loadPage fetches a page of comments, and postComment sends a new
 * one. Both hand their results back to the base class's callbacks. After a comment is posted and
 * its response body is non-null, a CommentPostedEvent carrying position is broadcast on the
 * default EventBus. The holder shows the picture's author, level, date, title and thumbnail, and
 * opens the user page or the picture detail page on tap.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseCommentActivity;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.event.CommentPostedEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentFunnyPictureActivity extends BaseCommentActivity {

    /**
     * Every API call and the header holder read from this, so it must be set before loading
     * starts.
     */
    private FunnyPicture picture;

    @Override
    public void initData() {
        // Read before super.initData, so the picture is available to whatever the base setup
        // triggers.
        picture = getIntent().getParcelableExtra("extra_comment_activity_bean");

        super.initData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment_funny_picture;
    }

    @Override
    public ItemViewHolder createItemHolder(View view) {
        return new FunnyPictureHolder(view);
    }

    @Override
    public void loadPage(int page, final boolean refresh) {
        // The refresh flag is captured as final so the callback can pass it to onCommentsLoaded.
        ApiClient.getFunnyPictureComments(picture.id, page, new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> result) {
                // The raw response is passed on, including unsuccessful ones; the base class
                // decides how to treat them.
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
        // user and position are inherited; the comment is posted under the current user's
        // username.
        ApiClient.commentFunnyPicture(picture.id, user.username, content,
                new Callback<Comment>() {
                    @Override
                    public void onResponse(Call<Comment> call, Response<Comment> result) {
                        onCommentPosted(result);

                        // The event fires only when the response has a body, so failed posts are
                        // not broadcast.
                        if (result.body() != null) {
                            EventBus.getDefault().post(new CommentPostedEvent(position));
                        }
                    }

                    @Override
                    public void onFailure(Call<Comment> call, Throwable t) {
                        onPostFailed();
                    }
                });
    }

    /**
     * Header view holder bound to the outer activity's picture field rather than to per-row data.
     */
    protected class FunnyPictureHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.funny_picture_item_profile)
        ImageView profile;
        @BindView(R.id.funny_picture_item_nickname)
        TextView nickname;
        @BindView(R.id.funny_picture_item_level)
        TextView level;
        @BindView(R.id.funny_picture_item_publish_date)
        TextView publishDate;
        @BindView(R.id.funny_picture_item_title)
        TextView title;
        @BindView(R.id.funny_picture_item_image)
        ImageView image;

        /**
         * The bound views are used right away, so the binding must already be done by the time
         * super returns.
         */
        public FunnyPictureHolder(View itemView) {
            super(itemView);

            profile.setOnClickListener(this);
            nickname.setOnClickListener(this);
            image.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // The avatar is fetched by URL only when the file name contains ".jpg"; a null or
            // other name shows the default avatar.
            if (picture.profileimg != null && picture.profileimg.contains(".jpg")) {
                Glide.with(CommentFunnyPictureActivity.this)
                        .load("http://app.picshare.example/member_upload/profileimg/"
                                + picture.profileimg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(profile);
            } else {
                Glide.with(CommentFunnyPictureActivity.this)
                        .load(R.drawable.default_user)
                        .into(profile);
            }

            // thumburl is appended to the site's base URL with no null check.
            Glide.with(CommentFunnyPictureActivity.this)
                    .load("http://app.picshare.example/" + picture.thumburl)
                    .into(image);

            nickname.setText(picture.nickname);
            level.setText(StringUtils.getLevelName(picture.activeness));
            publishDate.setText(TimeUtils.shortDate(picture.dtime));
            title.setText(picture.title);
        }

        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                // Avatar and nickname taps share one case, and both open the author's user page.
                case R.id.funny_picture_item_profile:
                case R.id.funny_picture_item_nickname:
                    intent = new Intent(CommentFunnyPictureActivity.this, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", picture.username);
                    startActivity(intent);
                    break;
                case R.id.funny_picture_item_image:
                    // Tapping the image passes the whole picture object to the detail screen.
                    intent = new Intent(CommentFunnyPictureActivity.this, FunnyPictureDetailActivity.class);
                    intent.putExtra("extra_funny_picture_detail_activity", picture);
                    startActivity(intent);
                    break;
            }
        }
    }
}
