/*
 * Lists GIFs fetched page by page from ApiClient, with pull-to-refresh, endless scrolling and a
 * button that scrolls back to the top. One gifs list is shared between the adapter and the inner
 * scroll listener's response callbacks, which clear or extend it and then notify the adapter. The
 * fragment stays registered on the default EventBus from onCreate to onDestroy. It handles comment
 * counts, forced refreshes and tab selection; tab selection triggers a load only for its own
 * position and only until a replacing load succeeds. The handlers touch scrollListener and the
 * views, so they rely on initView having run first.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.CategorySelectedEvent;
import com.quareria.android.tujiuge.event.GifCommentEvent;
import com.quareria.android.tujiuge.event.GifRefreshEvent;
import com.quareria.android.tujiuge.adapter.GifAdapter;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleGifFragment extends SolidFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.circle_content_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.circle_content_fragment_refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.fab_upward)
    FloatingActionButton fabUpward;

    /**
     * The adapter keeps this same instance, so the list is cleared and refilled in place and never
     * replaced.
     */
    private List<Gif> gifs = new ArrayList<>();
    private GifAdapter adapter;
    private GifScrollListener scrollListener;
    /**
     * The tab index taken from the arguments and matched against CategorySelectedEvent.position.
     */
    private int position;
    /**
     * Set only after a replacing (non-loadMore) response with a body. It stops later tab
     * selections from reloading.
     */
    private boolean dataReset = false;

    /**
     * The position is stored in the arguments so it survives recreation by the framework. onCreate
     * reads it back with the same key.
     */
    public static CircleGifFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_circle_fragment_position", position);
        CircleGifFragment fragment = new CircleGifFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fails when the fragment was built without newInstance, because there are then no
        // arguments.
        position = getArguments().getInt("args_circle_fragment_position");
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_content;
    }

    @Override
    public void initView() {
        // The spinner stays visible until the first load's callback hides it.
        spinKit.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter(getActivity(), gifs);
        recyclerView.setAdapter(adapter);
        // The listener gets the layout manager and adapter; its loadPage writes results into gifs.
        scrollListener = new GifScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        fabUpward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is turned off in the load callback, not here.
        scrollListener.refresh();
    }

    public void onEvent(GifCommentEvent event) {
        // The count is kept as a String: it is parsed, incremented and stored back, so "0" becomes
        // "1". A non-numeric count or a bad index throws.
        int count = Integer.parseInt(gifs.get(event.position).commentcount);
        gifs.get(event.position).commentcount = String.valueOf(++count);
        // Every row is rebound, not only the one whose count changed.
        adapter.notifyDataSetChanged();
    }

    public void onEvent(GifRefreshEvent event) {
        // The indicator is shown by hand because this refresh was not started by a swipe.
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        scrollListener.refresh();
    }

    public void onEvent(CategorySelectedEvent event) {
        // For example, with position 1, only events carrying position 1 start a load, and only
        // before dataReset has been set.
        if (event.position == position && !dataReset) {
            scrollListener.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is removed from the default bus together with the fragment.
        EventBus.getDefault().unregister(adapter);
    }

    private class GifScrollListener extends EndlessScrollListener {

        public GifScrollListener(RecyclerView.LayoutManager layoutManager,
                                 RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void onPositionChanged(int position) {
            super.onPositionChanged(position);
            // The button is shown for reported positions above 10, so from 11 on, and hidden
            // otherwise.
            if (position > 10) {
                fabUpward.show();
            } else {
                fabUpward.hide();
            }
        }

        @Override
        public void loadPage(int page, final boolean loadMore) {
            ApiClient.getGifs(page, new Callback<List<Gif>>() {
                @Override
                public void onResponse(Call<List<Gif>> call, Response<List<Gif>> result) {
                    // With a null body the list is left untouched, but the state resets below
                    // still run.
                    if (result.body() != null) {
                        List<Gif> loadedGifs = result.body();
                        // A non-loadMore page replaces the list instead of being appended to it.
                        if (!loadMore) {
                            gifs.clear();
                            dataReset = true;
                        }
                        gifs.addAll(loadedGifs);
                        adapter.notifyDataSetChanged();
                        // The footer update receives loadMore and the number of GIFs just loaded.
                        adapter.updateFooter(loadMore, loadedGifs.size());
                    }
                    // These resets follow every response, so neither the swipe indicator, the
                    // listener's loading flag nor the spinner stays on.
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Gif>> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    // A failure keeps the existing items and tells the adapter to show its error
                    // state.
                    adapter.showError();
                }
            });
        }
    }
}
