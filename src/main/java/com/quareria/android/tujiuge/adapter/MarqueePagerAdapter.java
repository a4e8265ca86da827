/*
 * Pages through a list of ImageCover items using plain inflated views rather than fragments.
 * instantiateItem inflates one item view, loads the cover image with Glide, sets the title and a
 * click handler, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject then matches by identity and destroyItem removes that same view, so all three
 * methods depend on the key being the view.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailRecyclerActivity;

import java.util.List;

public class MarqueePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageCover> covers;

    public MarqueePagerAdapter(Context context, List<ImageCover> covers) {
        this.context = context;
        this.covers = covers;
    }

    @Override
    public int getCount() {
        return covers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added explicitly below, because the pager
        // expects instantiateItem to add the page itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_marquee, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.marquee_item_image_view);
        TextView title = (TextView) view.findViewById(R.id.marquee_item_title);

        // Final so the click listener can capture it; the cover object itself is put into the
        // intent for the detail screen.
        final ImageCover cover = covers.get(position);
        String imageUrl = "http://images.example/uploads/" + cover.litpic;
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RemoteDetailRecyclerActivity.class);
                intent.putExtra("extra_remote_detail_recycler_activity_image_cover", cover);
                context.startActivity(intent);
            }
        });
        title.setText(cover.iname);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
