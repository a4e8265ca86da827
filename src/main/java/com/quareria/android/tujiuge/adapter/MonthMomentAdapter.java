/*
 * Shows the moments of one month as cards with a cover image, text and date, and opens a pager on
 * the tapped one. The adapter inflates item_month_moment rows, and the row count is
 * moments.size(). Each MomentHolder fills its views from the shared list in bind and remembers the
 * position. A tap sends the whole list and that position to MomentPagerMonthActivity.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.ui.activity.MomentPagerMonthActivity;

import java.util.ArrayList;

public class MonthMomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Moment> moments;

    public MonthMomentAdapter(Context context, ArrayList<Moment> moments) {
        this.context = context;
        // The list is held by reference, so items added to it later appear once the adapter is
        // notified.
        this.moments = moments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_month_moment, parent, false);
        return new MomentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return moments.size();
    }

    protected class MomentHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.month_moment_item_cover) ImageView momentCover;
        @BindView(R.id.month_moment_item_text) TextView momentText;
        @BindView(R.id.month_moment_item_date) TextView momentDate;

        private int position;
        private Moment moment;

        public MomentHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // cover height is a fixed fraction of the screen size
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int)((double) MyApplication.screenWidth * 0.38));
            // For example, a screenWidth of 1080 gives 1080 × 0.38 = 410.4, which the int cast
            // truncates to 410. This line needs momentCover to be set by the time super(itemView)
            // returns, or setLayoutParams would be called on null.
            momentCover.setLayoutParams(params);
        }

        @Override
        public void bind(int position) {
            // Kept so that onClick reports the index of the row this holder last bound.
            this.position = position;
            moment = moments.get(position);
            Glide.with(context)
                    .load("http://app.example/" + moment.imgurl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(momentCover);
            momentText.setText(moment.moment);
            // Only the first ten characters of dtime are shown; a shorter value throws
            // StringIndexOutOfBoundsException.
            momentDate.setText(moment.dtime.substring(0, 10));
        }

        @Override
        public void onClick(View v) {
            // A tap comes from a bound row, so the list held at least position + 1 items when bind
            // ran.
            Intent intent = new Intent(context, MomentPagerMonthActivity.class);
            intent.putExtra("extra_moment_pager_activity_moments", moments);
            intent.putExtra("extra_collection_moment_pager_activity_index", position);
            context.startActivity(intent);
        }
    }
}
