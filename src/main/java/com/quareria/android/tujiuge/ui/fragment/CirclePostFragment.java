/*
 * Shows a swipe-refreshable, endlessly scrolling list of circle posts for one tab and keeps it in
 * step with EventBus events. The posts list is the one the adapter is built with, and the inner
 * scroll listener fills it from ApiClient.getPosts, clearing it first on a non-append load before
 * notifying the adapter. Swipe refresh, CircleRefreshEvent and the first matching
 * CategorySelectedEvent all go through scrollListener.refresh, so initView must have run before
 * any of them arrives. The fragment registers on the default bus in onCreate and unregisters in
 * onDestroy.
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
import com.quareria.android.tujiuge.event.CircleRefreshEvent;
import com.quareria.android.tujiuge.event.PostCommentAddedEvent;
import com.quareria.android.tujiuge.adapter.PostAdapter;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CirclePostFragment extends SolidFragment implements SwipeRefreshLayout.OnRefreshListener {
    // 用于 UI 的列表
    private List<Post> posts = new ArrayList<Post>();
    private PostAdapter adapter;
    private PostScrollListener scrollListener;
    /**
     * Tab index read from the arguments in onCreate and compared with
     * CategorySelectedEvent.position.
     */
    private int position;
    /**
     * Set true by the first successful non-append load, after which selecting this tab again no
     * longer reloads it.
     */
    private boolean refreshed = false;

    @BindView(R.id.circle_content_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.circle_content_fragment_refresh_view)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.fab_upward)
    FloatingActionButton fabUpward;

    /**
     * onCreate reads the position back from this key, so instances must be built here; a fragment
     * created without arguments fails in getArguments().getInt.
     */
    public static CirclePostFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("args_circle_fragment_position", position);
        CirclePostFragment fragment = new CirclePostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("args_circle_fragment_position");
        // Paired with the unregister in onDestroy; EventBus dispatches to the onEvent methods
        // below by their parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_circle_content;
    }

    @Override
    public void initView() {
        // The spinner stays visible until the first response or failure in loadPage hides it.
        spinKit.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PostAdapter(getActivity(), posts);
        recyclerView.setAdapter(adapter);

        // The listener shares the RecyclerView's layout manager and adapter; its paging logic is
        // in EndlessScrollListener, and this fragment plugs in through the loadPage and
        // onPositionChanged overrides below.
        scrollListener = new PostScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setHasFixedSize(true);

        fabUpward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first item without a smooth scroll.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onRefresh() {
        scrollListener.refresh();
    }

    /**
     * Adds one to the comment count of the post at event.position, which is held as a string: "4"
     * becomes "5". The position must index posts and the count must parse as an int, or get or
     * parseInt throws.
     */
    public void onEvent(PostCommentAddedEvent event) {
        int commentCount = Integer.parseInt(posts.get(event.position).commentcount);
        commentCount++;
        posts.get(event.position).commentcount = String.valueOf(commentCount);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(CircleRefreshEvent event) {
        // Turns the refresh spinner on by code and jumps to the top before reloading, the same
        // state a user swipe would produce.
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);
        scrollListener.refresh();
    }

    public void onEvent(CategorySelectedEvent event) {
        // Loads lazily: only the tab whose index matches, and only until one full load of it has
        // succeeded.
        if (event.position == position && !refreshed) {
            scrollListener.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    private class PostScrollListener extends EndlessScrollListener {

        public PostScrollListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter itemAdapter) {
            super(layoutManager, itemAdapter);
        }

        @Override
        public void loadPage(int page, final boolean loadMore) {
            // loadMore is final so the anonymous callback can still read it when the response
            // arrives.
            ApiClient.getPosts(page, new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                    // Retrofit returns a null body for unsuccessful HTTP responses; those show the
                    // adapter's error state and leave the list unchanged.
                    if (response.body() != null) {
                        List<Post> newItems = response.body();
                        // A non-append load replaces the list: clear, then add the page, so 15 old
                        // posts and a 10-item page leave 10.
                        if (!loadMore) {
                            posts.clear();
                            refreshed = true;
                        }
                        posts.addAll(newItems);
                        adapter.notifyDataSetChanged();
                        // The footer is told whether this was an appended page and how many items
                        // the page held.
                        adapter.updateFooter(loadMore, newItems.size());
                    } else {
                        adapter.showError();
                    }
                    // Success, error body and failure all end the same way: stop the swipe
                    // spinner, clear the listener's loading flag so it can request again, and hide
                    // the initial spinner.
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Post>> call, Throwable error) {
                    refreshLayout.setRefreshing(false);
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    adapter.showError();
                }
            });
        }

        @Override
        public void onPositionChanged(int position) {
            super.onPositionChanged(position);
            // The upward button appears once the reported position passes 20: 21 shows it, 20
            // hides it.
            if (position > 20)
                fabUpward.show();
            else
                fabUpward.hide();
        }
    }
}
