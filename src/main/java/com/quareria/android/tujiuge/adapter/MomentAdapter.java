/*
 * Shows a list of moments, each as a cover image, text and date, and opens a pager on the tapped
 * moment. The adapter gives its count, layout id, holders and context to BaseAdapter. Each
 * MomentHolder fills its views from the shared moments list in bind and remembers the position. On
 * a tap the holder sends the whole list and that position to one of two pager activities, chosen
 * by mode.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.ui.activity.MomentPagerCollectionActivity;
import com.quareria.android.tujiuge.ui.activity.MomentPagerSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class MomentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Moment> moments;
    /**
     * Only the values 0 and 1 start an activity on tap; any other value makes taps do nothing.
     */
    private int mode;

    /**
     * moments must really be an ArrayList, or this cast throws ClassCastException. The reference
     * is kept as it is, so later changes to the caller's list show in this adapter.
     */
    public MomentAdapter(Context context, List<Moment> moments, int mode) {
        this.context = context;
        this.moments = (ArrayList<Moment>) moments;
        this.mode = mode;
    }

    @Override
    public int getDataCount() {
        return moments.size();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_moment;
    }

    @Override
    public ItemViewHolder createItemHolder(View itemView) {
        return new MomentHolder(itemView);
    }

    protected class MomentHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.moment_item_cover) ImageView momentCover;
        @BindView(R.id.moment_item_text) TextView momentText;
        @BindView(R.id.moment_item_date) TextView momentDate;

        private int position;
        private Moment moment;

        public MomentHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // Stored so that onClick passes the index of the row this holder last bound, even
            // after the holder is reused for another row.
            this.position = position;
            moment = moments.get(position);
            Glide.with(context)
                    .load("http://app.example/" + moment.imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(momentCover);
            momentText.setText(moment.moment);
            // Keeps the first ten characters of dtime, so a value shaped like yyyy-MM-dd HH:mm:ss
            // becomes its yyyy-MM-dd part. A dtime shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            momentDate.setText(moment.dtime.substring(0, 10));
        }

        @Override
        public void onClick(View v) {
            // With an empty list a tap starts no activity.
            if(moments.size() > 0) {
                // mode 0 opens the collection pager, mode 1 the search pager
                if (mode == 0) {
                    Intent intent = new Intent(context, MomentPagerCollectionActivity.class);
                    // Both branches use the same extra keys, so either pager receives the list and
                    // the start index under identical names.
                    intent.putExtra("extra_moment_pager_activity_moments", moments);
                    intent.putExtra("extra_collection_moment_pager_activity_index", position);
                    context.startActivity(intent);
                } else if (mode == 1) {
                    Intent intent = new Intent(context, MomentPagerSearchActivity.class);
                    intent.putExtra("extra_moment_pager_activity_moments", moments);
                    intent.putExtra("extra_collection_moment_pager_activity_index", position);
                    context.startActivity(intent);
                }
            }
        }
    }
}
