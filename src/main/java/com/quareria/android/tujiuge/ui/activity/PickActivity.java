/*
 * Shows a two-column staggered grid of image covers that match a query from the launching intent,
 * fetched from the remote API page by page as the user scrolls. initData reads the title and query
 * extras, titles the action bar, then setupRecycler wires the layout manager, adapter and endless
 * scroll listener and starts the first load. Each page response either replaces or appends to the
 * images list that backs the adapter, then clears the listener's loading flag and hides the
 * spinner.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.RemoteImageCoverAdapter;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends UpEnabledActivity {
    @BindView(R.id.pick_activity_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private RemoteImageCoverAdapter adapter;
    /**
     * The adapter is built over this same list, so it shows whatever is added here once
     * notifyDataSetChanged is called.
     */
    private List<ImageCover> images = new ArrayList<>();

    private String query;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick;
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("extra_pick_activity_title");
        query = getIntent().getStringExtra("extra_pick_activity_query");

        getSupportActionBar().setTitle("专题：" + title);

        setupRecycler();
    }

    private void setupRecycler() {
        // The spinner is visible until the first page finishes, and both callbacks hide it.
        spinKit.setVisibility(View.VISIBLE);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RemoteImageCoverAdapter(this, images);
        recyclerView.setAdapter(adapter);

        // The listener is stored in the field before refresh is called, because the response
        // callbacks reach it through scrollListener.
        scrollListener = new PickEndlessScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        scrollListener.refresh();
    }

    private PickEndlessScrollListener scrollListener;

    /**
     * loadPage is the hook the base listener calls with a page number; loadMore false means the
     * list is replaced, true means the page is appended.
     */
    private class PickEndlessScrollListener extends EndlessScrollListener {
        public PickEndlessScrollListener(RecyclerView.LayoutManager layoutManager,
                                         RecyclerView.Adapter footerAdapter) {
            super(layoutManager, footerAdapter);
        }

        @Override
        public void loadPage(int pageNo, final boolean loadMore) {
            ApiClient.searchImageCovers(query, pageNo, new Callback<List<ImageCover>>() {
                @Override
                public void onResponse(Call<List<ImageCover>> call,
                              Response<List<ImageCover>> response) {
                    // Retrofit leaves body null for unsuccessful responses, and that case is shown
                    // as an error instead of being treated as an empty page.
                    if (response.body() != null) {
                        List<ImageCover> results = response.body();

                        // For example, a refresh of 20 results clears the list and leaves 20, and
                        // a following page of 20 with loadMore true leaves 40.
                        if (!loadMore) {
                            images.clear();
                        }
                        images.addAll(results);
                        adapter.notifyDataSetChanged();

                        // The adapter gets both whether this was an append and how many items the
                        // page returned.
                        adapter.updateFooter(loadMore, results.size());
                    } else {
                        adapter.showError();
                    }
                    // The loading flag is reset on every outcome, whether the body is present,
                    // null, or the call fails.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<ImageCover>> call, Throwable t) {
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    adapter.showError();
                }
            });
        }
    }
}
