/*
 * Lays out the chosen image files followed by one extra "add" cell, and lets the user remove
 * images or pick more up to a total of 18. getItemViewType gives type 1 to each image position and
 * type 0 to the position just past the list. onCreateViewHolder uses that type to choose an
 * ImageHolder or an AddImageHolder. Both holders share the images list with the adapter: a minus
 * tap removes an entry and refreshes every row. An add tap opens MultiImageSelector for the
 * remaining slots.
 */
package com.quareria.android.tujiuge.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.utils.ToastUtils;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ChooseImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<String> images;
    /**
     * Computed once in the constructor and used as the height of both kinds of cell.
     */
    private int imageSize;

    public ChooseImageAdapter(FragmentActivity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
        // Fits four cells across after 100 dp of space. E.g. 1080 px wide with dpToPx(100) = 300
        // gives (1080 - 300) * 0.25 = 195 px.
        imageSize = (int) ((MyApplication.screenWidth - MyApplication.dpToPx(100.0F)) * 0.25);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is the trailing add cell from getItemViewType; every other type is an image.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_upload_image_add, parent, false);
            holder = new AddImageHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_upload_image, parent, false);
            holder = new ImageHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // the cell after the last image is the add button
        int type;
        if (position == images.size()) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // The extra item is the add cell, so an empty list still shows one cell: the add button.
        return images.size() + 1;
    }

    protected class ImageHolder extends ItemViewHolder
            implements View.OnClickListener{

        /**
         * Position of the last bind, used by onClick to know which entry to remove.
         */
        private int position;

        @BindView(R.id.upload_image_item)
        ImageView imageView;
        @BindView(R.id.upload_image_item_minus)
        ImageView minus;

        public ImageHolder(View view) {
            super(view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    imageSize);
            int margin = MyApplication.dpToPx(8.0F);
            params.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(params);
            // Only the minus icon reacts to taps; tapping the picture itself does nothing.
            minus.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            File file = new File(images.get(position));
            Glide.with(activity).load(file)
                    .into(imageView);
        }

        @Override
        public void onClick(View view) {
            // Removes by the bound position; notifyDataSetChanged then rebinds every row, so each
            // holder's stored position matches the shortened list again.
            images.remove(position);
            ChooseImageAdapter.this.notifyDataSetChanged();
        }
    }

    protected class AddImageHolder extends ItemViewHolder
            implements View.OnClickListener {

        @BindView(R.id.upload_image_item_add)
        ImageView imageView;

        public AddImageHolder(View view) {
            super(view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    imageSize);
            int margin = MyApplication.dpToPx(10.0F);
            params.setMargins(margin, margin, margin, margin);
            // The add cell sizes its root view, not the inner imageView, with a 10 dp margin
            // instead of the 8 dp used for images.
            view.setLayoutParams(params);
            view.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            imageView.setImageResource(R.drawable.ic_add_picture);
        }

        @Override
        public void onClick(View view) {
            // 18 images is the cap, and reaching it only shows a toast.
            if (images.size() >= 18) {
                ToastUtils.showToast(activity, "图片已达到上限");
            } else {
                // Only the free slots can be picked, e.g. 13 images already chosen gives 18 - 13 =
                // 5.
                int limitCount = 18 - images.size();
                // Opens multi-select without the camera tile, capped at limitCount, and passes
                // request code 3.
                MultiImageSelector.create(activity.getApplicationContext())
                        .showCamera(false)
                        .multi()
                        .count(limitCount) // max select image size
                        .start(activity, 3);
            }
        }
    }
}
