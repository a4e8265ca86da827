/*
 * Lists the images of one remote album through the shared BaseAdapter. The header shows the album
 * cover, hits and upload date, and each following row shows one image from images, starting at
 * index one. The header and the rows both open RemoteDetailPagerActivity with the full image list
 * and a start index, so row positions are shifted by one to match that list. The upload date may
 * arrive before or after the header is created, so it is stored in uploadTime and also pushed to
 * headerHolder when the header exists.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class RemoteDetailRecyclerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Image> images;
    private ImageCover imageCover;
    private HeaderHolder headerHolder;
    private String uploadTime;

    public RemoteDetailRecyclerAdapter(Context context, List<Image> images, ImageCover imageCover) {
        this.showFooter = false;
        this.context = context;
        this.images = (ArrayList<Image>) images;
        this.imageCover = imageCover;
    }

    /**
     * Only stores the new cover; the header picks it up on its next bind.
     */
    public void setImageCover(ImageCover imageCover) {
        this.imageCover = imageCover;
    }

    // The first image is shown in the header, so it is not counted as a list item
    @Override
    public int getDataCount() {
        // With five images this returns 4, and PhotoHolder.bind maps rows 0 to 3 to list indices 1
        // to 4.
        return images.size() - 1;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_remote_photo_detail_list;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new PhotoHolder(itemView);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.item_remote_photo_detail_header;
    }

    @Override
    public ItemViewHolder createHeaderHolder(View headerView) {
        // Stored so that a later setUploadDate call can update this header directly.
        headerHolder = new HeaderHolder(headerView);
        return headerHolder;
    }

    class HeaderHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.remote_detail_header)
        ImageView header;
        @BindView(R.id.remote_detail_upload_date)
        TextView uploadDate;
        @BindView(R.id.remote_detail_hits)
        TextView tvHits;

        public HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // Any "temp_" text is removed from the cover path before the server prefix is added;
            // for example, a litpic of "a/temp_b.jpg" loads "a/b.jpg".
            String headerUrl = "http://images.example/uploads/" + imageCover.litpic.replace("temp_", "");
            Glide.with(context)
                    .load(headerUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(header);
            tvHits.setText("热度 " + imageCover.hits);
            // Re-applies a date that arrived through setUploadDate before this header existed, and
            // again on every rebind.
            if (uploadTime != null) {
                setUploadDate(uploadTime);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, RemoteDetailPagerActivity.class);
            intent.putParcelableArrayListExtra(
                    "extra_remote_detail_pager_activity_parcelable_array", images);
            intent.putExtra("extra_remote_detail_pager_activity_position", 0);
            context.startActivity(intent);
        }

        /**
         * Shows only the first ten characters after a fixed label; a string shorter than ten
         * characters makes substring throw.
         */
        void setUploadDate(String uploadDate) {
            this.uploadDate.setText("上传于 " + uploadDate.substring(0, 10));
        }
    }

    class PhotoHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.remote_photo_img)
        ImageView imageView;
        /**
         * An index into images rather than the adapter position; bind sets it and onClick reads
         * it.
         */
        private int position;

        public PhotoHolder(View itemView) {
            super(itemView);
            // Fixes the row image height at 40 percent of the screen width, for example 432 px on
            // a 1080 px wide screen, while the width fills the parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (MyApplication.screenWidth * 0.4)
            );
            imageView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Adds one to skip the header's image, so row 0 shows images[1].
            this.position = position + 1;
            Image image = images.get(this.position);
            // Inserts "detail_" before the file name. For "dir/sub/a.jpg", lastIndex is 7 and the
            // path becomes "dir/sub/detail_a.jpg". With no slash, lastIndex is -1 and the prefix
            // goes at the start.
            int lastIndex = image.imgaddress.lastIndexOf("/");
            String imageUrl = "http://images.example/uploads/"
                    + image.imgaddress.substring(0, lastIndex + 1)
                    + "detail_"
                    + image.imgaddress.substring(lastIndex + 1, image.imgaddress.length());
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        // Overrides Glide's default setResource so the center-cropped bitmap is
                        // shown with 16 px rounded corners instead of as a plain bitmap.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            drawable.setCornerRadius(16);
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, RemoteDetailPagerActivity.class);
            intent.putParcelableArrayListExtra(
                    "extra_remote_detail_pager_activity_parcelable_array", images);
            // Passes the shifted position, so the pager opens on the same image this row shows.
            intent.putExtra("extra_remote_detail_pager_activity_position", position);
            context.startActivity(intent);
        }
    }

    /**
     * Kept for the header's bind when the header has not been created yet.
     */
    public void setUploadDate(String uploadDate) {
        // The stored copy is re-applied by bind on every rebind; when the header already exists,
        // it is also updated immediately below.
        this.uploadTime = uploadDate;
        if (headerHolder != null) {
            headerHolder.setUploadDate(uploadDate);
        }
    }
}
