/*
 * Shows one card per category, with a rounded image above the category title, and opens
 * CategoryPagerActivity with the title and classid when a card is tapped. The category whose title
 * matches the literal in getItemViewType gets view type 0 and a taller image. If
 * BackgroundDownloader has already saved a file named after the title plus .jpg, the image comes
 * from that file. Otherwise it loads from the server while the same file is queued for background
 * download, so later binds can use the local copy.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Category;
import com.quareria.android.tujiuge.ui.activity.CategoryPagerActivity;
import com.quareria.android.tujiuge.utils.BackgroundDownloader;

import java.util.List;
import java.util.UUID;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Category> categories;
    private Context context;
    /**
     * A shared downloader from getInstance, used both to find saved category images and to queue
     * new downloads.
     */
    private BackgroundDownloader imageCache;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        imageCache = BackgroundDownloader.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return viewType == 0 ? new CategoryHolder(itemView, 0) : new CategoryHolder(itemView, 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The title must be non-null. Only the category whose title equals this literal gets type
        // 0; all others get type 1.
        return categories.get(position).title.equals("美女") ? 0 : 1;
    }

    protected class CategoryHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.category_item_image_view)
        ImageView imageView;
        @BindView(R.id.category_item_text_view)
        TextView textView;
        private Category category;

        public CategoryHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                // Type 0 images are half the screen width tall and the others 0.4 of it, so a
                // 1080-pixel screen width gives 540 versus 432 pixels. The LinearLayout params
                // assume the image sits inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MyApplication.screenWidth * 0.5));
                imageView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (MyApplication.screenWidth * 0.4));
                imageView.setLayoutParams(layoutParams);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            category = categories.get(position);
            // A non-null path means the image was saved earlier under the category title plus
            // .jpg.
            String path = imageCache.getDownloadedFile(category.title + ".jpg");
            if (path != null) {
                // A random signature keeps Glide from serving a stale copy of the local file
                Glide.with(context).load(path).asBitmap().signature(new StringSignature(UUID.randomUUID().toString())).centerCrop().into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // Both branches wrap the bitmap in a drawable with a 16-pixel corner
                        // radius instead of showing it square.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        drawable.setCornerRadius(16);
                        imageView.setImageDrawable(drawable);
                    }
                });
            } else {
                Glide.with(context).load("http://api.example/" + category.path).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        drawable.setCornerRadius(16);
                        imageView.setImageDrawable(drawable);
                    }
                });
                // Starts the background save of the same image under the title's file name and
                // passes updatetag along. Until the save finishes, every bind of this row loads
                // the image from the server again.
                imageCache.downloadBackground("http://api.example/" + category.path, category.title + ".jpg", category.updatetag);
            }
            textView.setText(category.title);
        }

        @Override
        public void onClick(View v) {
            // The pager gets the category's title and classid as extras.
            Intent intent = new Intent(context, CategoryPagerActivity.class);
            intent.putExtra("extra_category_pager_activity_title", category.title);
            intent.putExtra("extra_category_pager_activity_cid", category.classid);
            context.startActivity(intent);
        }
    }
}
