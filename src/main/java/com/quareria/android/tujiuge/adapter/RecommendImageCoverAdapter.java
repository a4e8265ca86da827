/*
 * Shows a list of image covers as rows, each with a rounded, center-cropped picture and a title,
 * through the BaseAdapter base. Each holder sets the image height from the screen width when it is
 * created. Each bind stores the cover, so a tap on the row opens the detail screen for the cover
 * bound last.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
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

public class RecommendImageCoverAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is used directly, and getDataCount reads its current size.
     */
    private List<ImageCover> covers;

    public RecommendImageCoverAdapter(Context context, List<ImageCover> covers) {
        this.context = context;
        this.covers = covers;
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
        return R.layout.item_recommend_image_cover;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new ImageCoverHolder(itemView);
    }

    /**
     * Holds one cover row and the cover it last bound, which onClick then sends on.
     */
    protected class ImageCoverHolder extends ItemViewHolder implements View.OnClickListener {
        private ImageCover cover;

        @BindView(R.id.recommend_image_cover_item_image_view)
        ImageView imageView;

        @BindView(R.id.recommend_image_cover_item_title)
        TextView title;

        public ImageCoverHolder(View itemView) {
            super(itemView);

            // cover height is 40% of the screen width
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApplication.screenWidth * 0.4));
            imageView.setLayoutParams(params);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // The cover is kept so the click handler can pass it on.
            cover = covers.get(position);

            // The hengpic value is appended unchanged to the fixed uploads path to form the image
            // address.
            String coverImage = "http://images.photo-board.example/uploads/" + cover.hengpic;
            // The image is loaded as a center-cropped bitmap. Overriding setResource replaces the
            // default step of setting the bitmap, so the view gets a rounded drawable instead of a
            // square one.
            Glide.with(context)
                    .load(coverImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            // This radius is in pixels and does not scale with screen density.
                            drawable.setCornerRadius(16);

                            imageView.setImageDrawable(drawable);
                        }
                    });
            title.setText(cover.iname);
        }

        @Override
        public void onClick(View view) {
            // The detail screen receives the cover from the most recent bind.
            Intent intent = new Intent(context, RemoteDetailRecyclerActivity.class);
            intent.putExtra("extra_remote_detail_recycler_activity_image_cover", cover);
            context.startActivity(intent);
        }
    }
}
