/*
 * Shows the moments of one month in a two-column grid; the month comes from the date intent extra
 * and the heading from the title extra. initData shows the spinner, sets the action bar title if
 * there is an action bar, attaches the adapter to the moments list and asks
 * ApiClient.getMomentsByMonth for the data. Both callbacks hide the spinner; only a non-null body
 * is appended, so an empty or failed reply leaves an empty grid.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.MonthMomentAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class MonthMomentListActivity extends UpEnabledActivity {

    private ArrayList<Moment> moments = new ArrayList<>();
    private MonthMomentAdapter adapter;


    @BindView(R.id.month_moment_list_activity_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_month_moment_list;
    }

    @Override
    public void initData() {
        spinKit.setVisibility(View.VISIBLE);

        // The date is handed to the API unchanged; the title only feeds the action bar.
        String date = getIntent().getStringExtra("extra_month_moment_list_activity_date");
        String title = getIntent().getStringExtra("extra_month_moment_list_activity_title");

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MonthMomentAdapter(this, moments);
        recyclerView.setAdapter(adapter);

        ApiClient.getMomentsByMonth(date, new Callback<List<Moment>>() {
            @Override
            public void onResponse(Call<List<Moment>> call, Response<List<Moment>> response) {
                if (response.body() != null) {
                    // Appends to the same list the adapter was built with, so notifying is enough
                    // to show the new items.
                    moments.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }

                spinKit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Moment>> call, Throwable t) {

                spinKit.setVisibility(View.GONE);
            }
        });
    }

}
