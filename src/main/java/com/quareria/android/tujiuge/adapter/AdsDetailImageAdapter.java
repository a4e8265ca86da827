/*
 * Shows a list of images, one per entry in an array of server-relative paths. The row count is the
 * array length, and each bound row loads its path through Glide after prefixing it with the server
 * base.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;

public class AdsDetailImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private String[] imageUrls;

    public AdsDetailImageAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ads_detail_image, parent, false);
        return new DetailImageHolder(itemView);
    }

    /**
     * Every holder is a DetailImageHolder, so the cast holds and the holder does the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return imageUrls.length;
    }

    protected class DetailImageHolder extends ItemViewHolder {
        @BindView(R.id.ads_detail_image)
        ImageView imageView;

        public DetailImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {
            // The path is appended to the server base unchanged, so entries are expected to be
            // relative paths with no host.
            String url = imageUrls[position];
            Glide.with(context).load("http://api.example/" + url).into(imageView);
        }
    }
}
