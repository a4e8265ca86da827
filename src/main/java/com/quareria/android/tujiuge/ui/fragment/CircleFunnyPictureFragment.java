/*
 * Shows a pull-to-refresh, endlessly scrolling list of funny pictures fetched page by page through
 * ApiClient. initView hands one shared list to the adapter and to the inner scroll listener's
 * callbacks, so every load mutates that list and then notifies the adapter. The fragment registers
 * on the default EventBus in onCreate and reacts to comment, refresh and category events. A
 * CategorySelectedEvent starts the first load only for the tab whose position matches, and only
 * until a replacing load has succeeded. The event handlers use scrollListener and the bound views,
 * so they rely on initView having run.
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
import com.quareria.android.tujiuge.event.CommentPostedEvent;
import com.quareria.android.tujiuge.event.FunnyRefreshEvent;
import com.quareria.android.tujiuge.adapter.FunnyPictureAdapter;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CircleFunnyPictureFragment extends SolidFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.circle_content_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.circle_content_fragment_refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.fab_upward)
    FloatingActionButton fabUpward;

    /**
     * The adapter holds this same instance, so it must be cleared and refilled in place and never
     * reassigned.
     */
    private List<FunnyPicture> pictures = new ArrayList<>();
    private FunnyPictureAdapter adapter;
    private FunnyPictureScrollListener scrollListener;
    /**
     * The tab index from the arguments; it is compared with CategorySelectedEvent.position.
     */
    private int position;
    /**
     * Becomes true once a non-loadMore response with a body has replaced the list. After that,
     * selecting this tab again does not reload it.
     */
    private boolean dataReset = false;

    /**
     * The position goes into the arguments Bundle so that onCreate can read it back after the
     * framework recreates the fragment. The key has to match the one read in onCreate.
     */
    public static CircleFunnyPictureFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("args_circle_fragment_position", position);
        CircleFunnyPictureFragment fragment = new CircleFunnyPictureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was created through newInstance.
        position = getArguments().getInt("args_circle_fragment_position");
        // The fragment stays registered until onDestroy, so events can arrive while the views are
        // not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_content;
    }

    @Override
    public void initView() {
        // The spinner stays visible until the first response or failure hides it.
        spinKit.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FunnyPictureAdapter(getActivity(), pictures);
        recyclerView.setAdapter(adapter);
        // The listener receives the layout manager and the adapter, and its loadPage writes into
        // the shared pictures list.
        scrollListener = new FunnyPictureScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setHasFixedSize(true);
        fabUpward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the top without a smooth scroll.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The swipe indicator is cleared later, in the loadPage callback, not here.
        scrollListener.refresh();
    }

    public void onEvent(CommentPostedEvent event) {
        // commentcount is a String, so it is parsed, incremented and written back; "7" becomes
        // "8". A non-numeric value throws NumberFormatException, and an index outside the list
        // throws.
        int count = Integer.parseInt(pictures.get(event.position).commentcount);
        pictures.get(event.position).commentcount = String.valueOf(++count);
        // The whole list is redrawn, not just the changed row.
        adapter.notifyDataSetChanged();
    }

    public void onEvent(FunnyRefreshEvent event) {
        // The indicator is turned on by hand because this refresh does not come from a swipe.
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        scrollListener.refresh();
    }

    public void onEvent(CategorySelectedEvent event) {
        // For example, with position 2, an event for tab 2 loads data only while dataReset is
        // still false. Events for other tabs are ignored.
        if (event.position == position && !dataReset) {
            scrollListener.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter is unregistered from the default bus as well as the fragment.
        EventBus.getDefault().unregister(adapter);
    }

    private class FunnyPictureScrollListener extends EndlessScrollListener {

        public FunnyPictureScrollListener(RecyclerView.LayoutManager layoutManager,
                                          RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void onPositionChanged(int position) {
            super.onPositionChanged(position);
            // The upward button appears from reported position 11 onward, and hides again at 10 or
            // below.
            if (position > 10) {
                fabUpward.show();
            } else {
                fabUpward.hide();
            }
        }

        @Override
        public void loadPage(int page, final boolean loadMore) {
            ApiClient.getFunnyPictures(page, new Callback<List<FunnyPicture>>() {
                @Override
                public void onResponse(Call<List<FunnyPicture>> call,
                              Response<List<FunnyPicture>> result) {
                    // A null body leaves the list as it is, but the indicators below are still
                    // reset.
                    if (result.body() != null) {
                        List<FunnyPicture> loadedFunnyPictures = result.body();
                        // A non-loadMore page replaces the list, so a refresh does not duplicate
                        // items.
                        if (!loadMore) {
                            pictures.clear();
                            dataReset = true;
                        }
                        pictures.addAll(loadedFunnyPictures);
                        adapter.notifyDataSetChanged();
                        // The footer receives the page size along with loadMore.
                        adapter.updateFooter(loadMore, loadedFunnyPictures.size());
                    }
                    // These three resets run on every response, with or without a body, so the
                    // swipe indicator, the listener's loading flag and the spinner never stay on.
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<FunnyPicture>> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    // On failure the list keeps its current items, and the adapter shows its error
                    // state.
                    adapter.showError();
                }
            });
        }
    }
}
