/*
 * Lists the months that have moments. initData attaches a MonthAdapter to the months list, then a
 * Volley GET fills that list. The adapter keeps the same list object, so a response replaces its
 * contents in place with clear and addAll rather than assigning a new list. Responses that are not
 * valid JSON, and request errors, leave the list as it was, which on first load is empty.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.MonthAdapter;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.MonthList;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.VolleyGetCallback;

import java.util.ArrayList;
import java.util.List;

public class MonthChooserActivity extends UpEnabledActivity {
    private List<String> months = new ArrayList<String>();

    private MonthAdapter adapter;

    @BindView(R.id.month_chooser_activity_recycler_view)
    RecyclerView recyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_month_chooser;
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before the request is sent, so onSuccess always has an adapter to
        // notify.
        adapter = new MonthAdapter(this, months);
        recyclerView.setAdapter(adapter);

        new VolleyGetCallback(this, "http://api.example/index.php/includeOnemomentMonth") {

            @Override
            public void onSuccess(String response) {
                if (JsonUtils.isValidJson(response)) {
                    MonthList monthList = JsonUtils.parseMonthList(response);
                    months.clear();
                    months.addAll(monthList.months);
                    adapter.notifyDataSetChanged();

                }

            }

            // Errors are ignored; the list keeps its previous contents.
            @Override
            public void onError(VolleyError error) {

            }
        }.request();
    }
}
