/*
 * Shows a list of advertised apps, each row with an icon, name, size and description. Tapping the
 * install button starts an APK download for that app through ApkDownloader. Tapping anywhere else
 * on the row opens AdsPagerActivity with the whole ads list and the tapped position.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Ads;
import com.quareria.android.tujiuge.ui.activity.AdsPagerActivity;
import com.quareria.android.tujiuge.utils.ApkDownloader;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Ads> ads;

    public AdsAdapter(Context context, List<Ads> ads) {
        this.context = context;
        // The list passed in must really be an ArrayList or this cast throws; the ArrayList type
        // is what the pager's parcelable list extra needs.
        this.ads = (ArrayList) ads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ads, parent, false);
        return new AdsHolder(itemView);
    }

    /**
     * Every holder made here is an AdsHolder, so the cast to ItemViewHolder holds and binding is
     * left to the holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    protected class AdsHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.ads_item_icon)
        ImageView icon;
        @BindView(R.id.ads_item_title)
        TextView title;
        @BindView(R.id.ads_item_size)
        TextView size;
        @BindView(R.id.ads_item_introduction)
        TextView introduction;
        @BindView(R.id.ads_item_install)
        Button install;
        private Ads ad;
        /**
         * Stored by bind so that click handling uses the row's current position.
         */
        private int position;

        public AdsHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            install.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            this.position = position;
            ad = ads.get(position);
            // Server-relative paths from the Ads bean are prefixed with the server base, both for
            // the icon here and for the APK in onClick.
            Glide.with(context).load("http://api.example/" + ad.appimgpath).into(icon);
            title.setText(ad.appname);
            size.setText("大小:" + ad.size + "MB");
            introduction.setText(ad.gendesc);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ads_item_install:
                    // The file is named after the app. The third argument is 2 plus the row
                    // position, so rows 0 and 1 pass 2 and 3.
                    new ApkDownloader(context).download("http://api.example/" + ad.apppath, ad.appname + ".apk", 2 + position);
                    break;
                default:
                    Intent intent = new Intent(context, AdsPagerActivity.class);
                    intent.putParcelableArrayListExtra("extra_ads_pager_activity_parcelable_array", ads);
                    intent.putExtra("extra_ads_pager_activity_position", position);
                    context.startActivity(intent);
                    break;
            }
        }

    }
}
