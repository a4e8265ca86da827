/*
 * Shows the comments for one post, received as a Parcelable intent extra. PostHolder renders the
 * post's author, decoded title and a three-column grid of image thumbnails. ApiClient fetches
 * comment pages and sends new comments under the post's id. The base activity calls the overridden
 * hooks, and the Retrofit callbacks return through onCommentsLoaded, onLoadFailed, onCommentPosted
 * and onPostFailed. A post whose response body is non-null is also published on EventBus as a
 * PostCommentAddedEvent with the activity's position. PostHolder reads the activity's post field
 * directly.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.PostCommentAddedEvent;
import com.quareria.android.tujiuge.adapter.PostItemThumbnailAdapter;
import com.quareria.android.tujiuge.base.BaseCommentActivity;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentPostActivity extends BaseCommentActivity {
    private Post post;

    protected class PostHolder extends ItemViewHolder implements View.OnClickListener {
        private PostItemThumbnailAdapter adapter;
        /**
         * The list passed to the thumbnail adapter at construction. bind empties and refills it
         * each time before notifying the adapter.
         */
        private List<String> imageUrls = new ArrayList<>();
        @BindView(R.id.post_item_image_recycler_view)
        RecyclerView imageRecycler;
        @BindView(R.id.post_item_level)
        TextView level;
        @BindView(R.id.post_item_nickname)
        TextView nickname;
        @BindView(R.id.post_item_profile)
        ImageView profile;
        @BindView(R.id.post_item_publish_date)
        TextView publishDate;
        @BindView(R.id.post_item_title)
        TextView title;

        public PostHolder(View itemView) {
            super(itemView);
            // Thumbnails are laid out three per row. Disabling nested scrolling keeps the inner
            // list from taking part in nested scrolling with its scrolling parent.
            this.imageRecycler.setLayoutManager(new GridLayoutManager(CommentPostActivity.this, 3));
            this.imageRecycler.setNestedScrollingEnabled(false);
            this.adapter = new PostItemThumbnailAdapter(CommentPostActivity.this, this.imageUrls, true);
            this.imageRecycler.setAdapter(this.adapter);
            // Only profile and nickname are clickable, and both open the author's UserActivity.
            this.profile.setOnClickListener(this);
            this.nickname.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // A profileimg that is null or missing ".jpg" shows default_user. Any other name is
            // appended to the profile image URL prefix, with only the source data cached on disk.
            if (CommentPostActivity.this.post.profileimg == null || !CommentPostActivity.this.post.profileimg.contains(".jpg")) {
                Glide.with(CommentPostActivity.this).load(R.drawable.default_user).into(this.profile);
            } else {
                Glide.with(CommentPostActivity.this).load("http://app.backend.example/member_upload/profileimg/" + CommentPostActivity.this.post.profileimg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.profile);
            }
            this.nickname.setText(CommentPostActivity.this.post.nickname);
            this.level.setText(StringUtils.getLevelName(CommentPostActivity.this.post.activeness));
            this.publishDate.setText(TimeUtils.shortDate(CommentPostActivity.this.post.dtime));
            // The title passes through StringUtils.urlDecode before display.
            this.title.setText(StringUtils.urlDecode(CommentPostActivity.this.post.title));
            // Clearing first means repeated binds do not add to the old URLs. For example, an
            // imgadd of four URLs yields four thumbnails in rows of three and one.
            this.imageUrls.clear();
            // When imgadd is null, the list stays empty and setPost is not called, so the adapter
            // keeps whatever post it was given before.
            if (CommentPostActivity.this.post.imgadd != null) {
                this.imageUrls.addAll(CommentPostActivity.this.post.imgadd);
                this.adapter.setPost(CommentPostActivity.this.post);
            }
            // Runs on both branches, so an emptied list is redrawn as well.
            this.adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.post_item_nickname:
                    Intent intent = new Intent(CommentPostActivity.this, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", CommentPostActivity.this.post.username);
                    CommentPostActivity.this.startActivity(intent);
                    return;
                case R.id.post_item_profile:
                    Intent profileIntent = new Intent(CommentPostActivity.this, UserActivity.class);
                    profileIntent.putExtra("extra_user_activity_username", CommentPostActivity.this.post.username);
                    CommentPostActivity.this.startActivity(profileIntent);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void initData() {
        // The bean must be present under this key, because loadPage, postComment and
        // PostHolder.bind all read its fields; it is set before super.initData() runs.
        this.post = (Post) getIntent().getParcelableExtra("extra_comment_activity_bean");
        super.initData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment_post;
    }

    @Override
    public ItemViewHolder createItemHolder(View convertView) {
        return new PostHolder(convertView);
    }

    @Override
    public void loadPage(int page, final boolean refresh) {
        // refresh is final so the callback can capture it and pass it back unchanged to
        // onCommentsLoaded.
        ApiClient.getPostComments(this.post.id, page, new Callback<List<Comment>>() {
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
        ApiClient.commentPost(this.post.id, this.user.username, content, new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> result) {
                // onCommentPosted always runs first. PostCommentAddedEvent with position is posted
                // only when result.body() is non-null.
                onCommentPosted(result);
                if (result.body() != null) {
                    EventBus.getDefault().post(new PostCommentAddedEvent(CommentPostActivity.this.position));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                onPostFailed();
            }
        });
    }
}
