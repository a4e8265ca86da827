/*
 * Shows a list of image paths as thumbnails and opens a pager for the post at the tapped image.
 * The caller owns the path list and may change it in place before calling notifyDataSetChanged.
 * setPost decides which of two hosts the paths are loaded from. When the adapter is built with
 * fixedSize set to true, each thumbnail is sized as a square so that three fit across the screen.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.ui.activity.PostItemPagerActivity;

import java.util.List;

public class PostItemThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * The list is shared with the caller, and getItemCount reads its current size every time.
     */
    private List<String> imageUrls;

    /**
     * When true, each holder sets its image view to a square size in its constructor; when false,
     * the layout's own size is kept.
     */
    private boolean fixedSize;

    private Post post; // 必须调用setPost方法

    /**
     * True when the post's client field equals "1". It selects the app host over the wap host when
     * images load.
     */
    private boolean fromClient;

    public PostItemThumbnailAdapter(Context context, List<String> imageUrls, boolean fixedSize) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.fixedSize = fixedSize;
    }

    public void setPost(Post post) {
        this.post = post;

        // The host choice is fixed here for every holder that binds afterwards.
        fromClient = post.client.equals("1");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_post_item_thumbnail, parent, false);
        return new ThumbnailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    protected class ThumbnailHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.post_item_thumbnail_image_view)
        ImageView imageView;

        private int position;

        public ThumbnailHolder(View itemView) {
            super(itemView);

            if (fixedSize) {
                // three square thumbnails per row
                int imageWidth = (MyApplication.screenWidth - MyApplication.dpToPx(38.0F)) / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                imageView.setLayoutParams(params);
            }
            imageView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;

            // The path is read at bind time, so a later change to the shared list only shows after
            // the list is refreshed.
            String imageUrl = imageUrls.get(position);

            if (fromClient) {
                Glide.with(context)
                        .load("http://app.photo-board.example/member_upload/" + imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load("http://wap.photo-board.example/member_upload/" + imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        }

        @Override
        public void onClick(View view) {
            // The pager receives the whole post and the index of the tapped image, so it can open
            // at that image.
            Intent intent = new Intent(context, PostItemPagerActivity.class);
            intent.putExtra("extra_post_item_pager_activity_post", post);
            intent.putExtra("extra_post_item_pager_activity_positon", position);
            context.startActivity(intent);
        }
    }
}
