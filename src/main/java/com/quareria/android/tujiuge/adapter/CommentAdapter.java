/*
 * Lists comments, each with avatar, nickname, short date, text, floor number, an author tag, and
 * reply and profile shortcuts. It fills the BaseAdapter hooks with the comments size, the context,
 * the item_comment layout and a CommentHolder factory. Each CommentHolder's bind stores its
 * Comment for later clicks. Avatar and nickname taps open UserActivity for that comment's
 * username. A reply tap posts an InsertTextEvent on the default EventBus.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.event.InsertTextEvent;
import com.quareria.android.tujiuge.ui.activity.UserActivity;
import com.quareria.android.tujiuge.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> comments;
    /**
     * Compared with each comment's username in bind to decide whether the author tag shows.
     */
    private String currentUsername;

    public CommentAdapter(Context context, List<Comment> comments, String currentUsername) {
        this.context = context;
        this.comments = comments;
        this.currentUsername = currentUsername;
    }

    @Override
    public int getDataCount() {
        return comments.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new CommentHolder(itemView);
    }

    class CommentHolder extends ItemViewHolder
        implements View.OnClickListener {

        private Comment comment;

        @BindView(R.id.comment_item_profile_image)
        ImageView profile;
        @BindView(R.id.comment_item_nickname)
        TextView nickname;
        @BindView(R.id.comment_item_date)
        TextView date;
        @BindView(R.id.comment_item_content)
        TextView content;
        @BindView(R.id.comment_item_floor)
        TextView floor;
        @BindView(R.id.comment_item_author)
        TextView author;
        @BindView(R.id.comment_item_reply)
        TextView reply;

        CommentHolder(View itemView) {
            super(itemView);
            profile.setOnClickListener(this);
            nickname.setOnClickListener(this);
            reply.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Stored so onClick acts on the comment this recycled holder was last bound to.
            comment = comments.get(position);
            // A server image is loaded only when profileimg contains ".jpg". A null value or any
            // other name falls back to default_user. Loading in every case also replaces the
            // picture left by a reused row.
            if (comment.profileimg != null) {
                if (comment.profileimg.contains(".jpg")) {
                    Glide.with(context).load("http://app.example/member_upload/profileimg/" + comment.profileimg)
                            .into(profile);
                } else {
                    Glide.with(context).load(R.drawable.default_user)
                            .into(profile);
                }
            } else {
                Glide.with(context).load(R.drawable.default_user)
                        .into(profile);
            }
            nickname.setText(comment.nickname);
            date.setText(TimeUtils.shortDate(comment.dtime));
            content.setText(comment.content);
            // Floors count from 1: data index 0 shows "1楼".
            floor.setText((position + 1) + "楼");
            // Visibility is set on both branches because a reused holder may still show the tag
            // from its previous comment.
            if (comment.username.equals(currentUsername)) {
                author.setVisibility(View.VISIBLE);
            } else {
                author.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // The same listener serves three views, so the clicked view's id picks the action.
            // Profile image and nickname behave alike.
            switch (view.getId()) {
                case R.id.comment_item_profile_image: {
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", comment.username);
                    context.startActivity(intent);
                    break;
                }
                case R.id.comment_item_nickname: {
                    Intent intent = new Intent(context, UserActivity.class);
                    intent.putExtra("extra_user_activity_username", comment.username);
                    context.startActivity(intent);
                    break;
                }
                case R.id.comment_item_reply: {
                    // For a nickname "abc" the event text is "@abc: ".
                    EventBus.getDefault().post(new InsertTextEvent("@" + comment.nickname + ": "));
                    break;
                }
            }
        }
    }
}
