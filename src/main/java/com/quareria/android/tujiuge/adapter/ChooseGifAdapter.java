/*
 * Shows a list of GIF file paths as animated previews and hands the tapped one to NewGifActivity.
 * onCreateViewHolder inflates item_choose_gif into a GifHolder, and onBindViewHolder delegates to
 * that holder's bind. bind records the path and loads it through a request builder made once in
 * the constructor. A tap starts NewGifActivity with the recorded path and finishes the hosting
 * activity.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bumptech.glide.GenericRequestBuilder;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.ui.activity.NewGifActivity;
import com.quareria.android.tujiuge.utils.GlideGifUtils;

import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChooseGifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private FragmentActivity activity;
    private List<String> gifPaths;
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> requestBuilder;

    public ChooseGifAdapter(FragmentActivity activity, List<String> gifPaths) {
        this.activity = activity;
        this.gifPaths = gifPaths;
        // Built once per adapter and reused by every holder's bind rather than rebuilt per row.
        requestBuilder = GlideGifUtils.createGifLoader(this.activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_choose_gif, parent, false);
        return new GifHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return gifPaths.size();
    }

    protected class GifHolder extends ItemViewHolder
        implements View.OnClickListener{

        private String gifPath;

        @BindView(R.id.choose_gif_item_image_view)
        GifImageView imageView;

        public GifHolder(View itemView) {
            super(itemView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (MyApplication.screenWidth * 0.4));
            imageView.setLayoutParams(params);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Kept on the holder so onClick sends the path of the row this holder was last bound
            // to, since holders are recycled across positions.
            gifPath = gifPaths.get(position);
            requestBuilder.load(gifPath).into(imageView);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, NewGifActivity.class);
            intent.putExtra("extra_new_gif_activity", gifPath);
            activity.startActivity(intent);
            // The chooser closes after handing off the path, so back from NewGifActivity does not
            // return here.
            activity.finish();
        }
    }
}
