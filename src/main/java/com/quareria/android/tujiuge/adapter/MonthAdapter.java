/*
 * Lists months as tappable rows and opens a moment list for the tapped month. Each entry of dates
 * is a month string, and the row count equals dates.size(). MonthHolder turns the entry into a
 * title in bind: the first row gets a fixed label, and each later row gets a yyyy年MM月 rendering of
 * its parsed yyyy-MM value. A tap passes both the raw month string and the shown title to
 * MonthMomentListActivity.
 */
package com.quareria.android.tujiuge.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.ui.activity.MonthMomentListActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> dates;

    private SimpleDateFormat monthFormat;
    private SimpleDateFormat titleFormat;

    public MonthAdapter(Context context, List<String> dates) {
        this.context = context;
        this.dates = dates;
        // Every entry after the first must start with yyyy-MM. parse(String) reads from the start
        // of the string and ignores trailing text, so a value of the form yyyy-MM-dd also parses.
        monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        titleFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_month, parent, false);
        return new MonthHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    protected class MonthHolder extends ItemViewHolder implements View.OnClickListener {

        @BindView(R.id.month_item_text) TextView textView;
        @BindView(R.id.month_item_divider) View divider;

        private String date;
        private String title;

        public MonthHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            // date keeps the raw entry, and that raw entry, not the title, is what onClick sends
            // as the date extra.
            date = dates.get(position);
            // the first entry is the current month
            if(position == 0) {
                title = "本月";
            } else {
                try {
                    // The local date shadows the field, hence this.date for the string being
                    // parsed.
                    Date date = monthFormat.parse(this.date);
                    title = titleFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            textView.setText(title);

            // Only the last row hides its divider. The else branch restores it because a recycled
            // holder may have been the last row before.
            if(position + 1 == dates.size()) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MonthMomentListActivity.class);
            // Both extras carry the values from this holder's latest bind.
            intent.putExtra("extra_month_moment_list_activity_date", date);
            intent.putExtra("extra_month_moment_list_activity_title", title);
            context.startActivity(intent);
        }
    }
}
