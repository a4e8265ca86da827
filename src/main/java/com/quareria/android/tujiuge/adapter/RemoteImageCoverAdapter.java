/*
 * Feeds album covers to BaseAdapter, with one ImageCoverHolder per ImageCover showing a rounded
 * cover image, a hits label and an image count. Tapping a row opens RemoteDetailRecyclerActivity
 * with that row's cover, using the same extra key as the marquee pager. The image height is a
 * caller-chosen fraction of the screen width and is fixed when each holder is created.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailRecyclerActivity;

import java.util.List;

public class RemoteImageCoverAdapter extends BaseAdapter {
    private List<ImageCover> covers;
    private Context context;
    /**
     * The fraction of MyApplication.screenWidth used as the image height; the two-argument
     * constructor sets it to 0.4.
     */
    private float widthRatio;

    public RemoteImageCoverAdapter(Context context, List<ImageCover> covers) {
        this(context, covers, 0.4f);
    }

    public RemoteImageCoverAdapter(Context context, List<ImageCover> covers, float widthRatio) {
        this.context = context;
        this.covers = covers;
        this.widthRatio = widthRatio;
    }

    @Override
    public int getDataCount() {
        return covers.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_remote_image_cover;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new ImageCoverHolder(itemView);
    }

    protected class ImageCoverHolder extends ItemViewHolder implements View.OnClickListener {
        /**
         * Set on every bind, so onClick sends whichever cover the recycled holder currently shows.
         */
        private ImageCover cover;
        @BindView(R.id.remote_photo_img_item)
        ImageView imageView;
        @BindView(R.id.remote_photo_img_counts)
        TextView counts;
        @BindView(R.id.remote_photo_img_hits)
        TextView hits;

        public ImageCoverHolder(View itemView) {
            super(itemView);
            // The height is screenWidth times widthRatio, truncated: 0.4 on a 1080 px wide screen
            // gives 432 px, and 0.5 on 720 px gives 360 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (MyApplication.screenWidth * widthRatio)
            );
            imageView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            cover = covers.get(position);
            // Uses the cover's hengpic field here, whereas the marquee pager uses litpic.
            String imageUrl = "http://images.example/uploads/" + cover.hengpic;
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        // Wraps the loaded, center-cropped bitmap in a RoundedBitmapDrawable with
                        // a 16 px corner radius before showing it.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            drawable.setCornerRadius(16);
                            imageView.setImageDrawable(drawable);
                        }
                    });
            hits.setText("热度 " + cover.hits);
            // The count is followed by a fixed unit suffix, and the hits value follows a fixed
            // label.
            counts.setText(cover.imgnum + "张");
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, RemoteDetailRecyclerActivity.class);
            intent.putExtra("extra_remote_detail_recycler_activity_image_cover", cover);
            context.startActivity(intent);
        }
    }
}
