/*
 * Shows the comments for one joke, passed in as a Parcelable intent extra. JokeHolder renders the
 * joke's author, level, date and text into an item view. ApiClient loads comment pages and posts
 * new comments under the joke's id. The base activity calls the overridden hooks, and the Retrofit
 * callbacks report back through onCommentsLoaded, onLoadFailed, onCommentPosted and onPostFailed.
 * A post whose response body is non-null is also announced on EventBus as a JokeCommentEvent with
 * the activity's position. Unlike the GIF and post screens, this item shows no image.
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
import com.quareria.android.tujiuge.event.JokeCommentEvent;
import com.quareria.android.tujiuge.base.BaseCommentActivity;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentJokeActivity extends BaseCommentActivity {
    private Joke joke;

    @Override
    public void initData() {
        // The bean must be present under this key, because loadPage, postComment and
        // JokeHolder.bind all read its fields.
        this.joke = (Joke) getIntent().getParcelableExtra("extra_comment_activity_bean");
        // joke is assigned before super.initData(), so anything reached from that call finds it
        // set.
        super.initData();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment_joke;
    }

    @Override
    public ItemViewHolder createItemHolder(View convertView) {
        return new JokeHolder(convertView);
    }

    @Override
    public void loadPage(int page, final boolean refresh) {
        // refresh is final so the anonymous callback can capture it. It goes back unchanged to
        // onCommentsLoaded together with the response.
        ApiClient.getJokeComments(this.joke.id, page, new Callback<List<Comment>>() {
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
        // The comment is sent under the username of the base activity's user field.
        ApiClient.commentJoke(this.joke.id, this.user.username, content, new Callback<Comment>() {
            @Override
            public void onResponse(Call<Comment> call, Response<Comment> result) {
                // onCommentPosted always runs first. JokeCommentEvent with position is posted only
                // when result.body() is non-null.
                onCommentPosted(result);
                if (result.body() != null) {
                    EventBus.getDefault().post(new JokeCommentEvent(CommentJokeActivity.this.position));
                }
            }

            @Override
            public void onFailure(Call<Comment> call, Throwable t) {
                onPostFailed();
            }
        });
    }

    /**
     * Inner class, so it reads the enclosing activity's joke directly. profile and nickname are
     * used right after super(itemView), so they must be bound by then.
     */
    protected class JokeHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.joke_item_content)
        TextView content;
        @BindView(R.id.joke_item_level)
        TextView level;
        @BindView(R.id.joke_item_nickname)
        TextView nickname;
        @BindView(R.id.joke_item_profile)
        ImageView profile;
        @BindView(R.id.joke_item_publish_date)
        TextView publishDate;

        public JokeHolder(View itemView) {
            super(itemView);
            this.profile.setOnClickListener(this);
            // Only profile and nickname get click listeners. Both lead to the author's
            // UserActivity.
            this.nickname.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // A null profileimg, or one without ".jpg", shows default_user. Otherwise the name is
            // appended to the profile image URL prefix, and Glide caches only the source data on
            // disk.
            if (CommentJokeActivity.this.joke.profileimg == null || !CommentJokeActivity.this.joke.profileimg.contains(".jpg")) {
                Glide.with(CommentJokeActivity.this).load(R.drawable.default_user).into(this.profile);
            } else {
                Glide.with(CommentJokeActivity.this).load("http://app.backend.example/member_upload/profileimg/" + CommentJokeActivity.this.joke.profileimg).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.profile);
            }
            this.nickname.setText(CommentJokeActivity.this.joke.nickname);
            this.level.setText(StringUtils.getLevelName(CommentJokeActivity.this.joke.activeness));
            this.publishDate.setText(TimeUtils.shortDate(CommentJokeActivity.this.joke.dtime));
            // The joke text is shown as it arrives, with no decoding.
            this.content.setText(CommentJokeActivity.this.joke.content);
        }

        @Override
        public void onClick(View v) {
            // Nickname and profile open the same screen with the joke's username, and any other id
            // is ignored.
            switch (v.getId()) {
                case R.id.joke_item_nickname:
                    Intent intent = new Intent(CommentJokeActivity.this, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", CommentJokeActivity.this.joke.username);
                    CommentJokeActivity.this.startActivity(intent);
                    return;
                case R.id.joke_item_profile:
                    Intent profileIntent = new Intent(CommentJokeActivity.this, UserActivity.class);
                    profileIntent.putExtra("extra_user_activity_username", CommentJokeActivity.this.joke.username);
                    CommentJokeActivity.this.startActivity(profileIntent);
                    return;
                default:
                    return;
            }
        }
    }
}
