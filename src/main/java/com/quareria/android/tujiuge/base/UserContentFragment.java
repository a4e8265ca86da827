/*
 * Shows one user's content of type T in a list, one fragment per ViewPager tab. initViews wires
 * the adapter from createAdapter and an inner scroll listener whose loadPage forwards to the
 * subclass's loadPage with the username. The subclass reports results back through onDataLoaded or
 * onLoadFailed. The first page is fetched only when a PageSelectedEvent names this fragment's
 * position, and selections stop triggering it once a replacing load has succeeded.
 */
package com.quareria.android.tujiuge.base;

import retrofit2.Response;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.PageSelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态模块fragment
 */

public abstract class UserContentFragment<T> extends BaseFragment {

    @BindView(R.id.user_content_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_list_hint)
    View emptyListHint;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    /**
     * The same list object is handed to createAdapter. After that it is only cleared and appended
     * to, never replaced.
     */
    private List<T> items;
    private BaseAdapter adapter;
    protected EndlessScrollListener scrollListener;
    private int position;
    private String username;
    /**
     * Becomes true only after a successful replacing response, so a failed first load leaves it
     * false and the next selection of this tab retries.
     */
    private boolean loaded;

    public UserContentFragment() {
        items = new ArrayList<>();
        loaded = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator of the fragment must supply these arguments, because a fragment without an
        // arguments bundle fails here.
        position = getArguments().getInt("args_user_content_fragment_position");
        username = getArguments().getString("args_user_content_fragment_username");
    }

    @Override
    public void initViews() {
        // Stays visible until the first result or failure hides it.
        spinKit.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter(items);
        recyclerView.setAdapter(adapter);
        scrollListener = new ScrollLoader(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Registered only after scrollListener exists, because onEvent calls it.
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("unused")
    public void onDataLoaded(Response<List<T>> data, boolean append) {
        // A response without a body is handled as an error.
        if (data.body() != null) {
            List<T> newItems = data.body();
            // Example: a refresh returning 0 items shows the empty hint and hides the footer,
            // while one returning 10 clears the list and adds those 10.
            if (!append) {
                if (newItems.size() == 0) {
                    emptyListHint.setVisibility(View.VISIBLE);
                    adapter.hideFooter();
                }
                items.clear();
                loaded = true;
            }
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
            // Receives the mode and the size of the new batch, so the adapter can decide on its
            // footer state.
            adapter.updateFooter(append, newItems.size());
        } else {
            adapter.showError();
        }
        // Clearing the flag lets the scroll listener trigger the next page.
        scrollListener.setLoading(false);
        spinKit.setVisibility(View.GONE);
    }

    public void onLoadFailed() {
        scrollListener.setLoading(false);
        spinKit.setVisibility(View.GONE);
        adapter.showError();
    }

    @SuppressWarnings("unused")
    public void onEvent(PageSelectedEvent event) {
        // Only the tab whose position matches loads, and only while nothing is loaded yet. Later
        // selections of a loaded tab do nothing.
        if (event.position == position) {
            if (!loaded) {
                scrollListener.refresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both this fragment and its adapter are removed from the default bus when the view goes
        // away.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    public abstract BaseAdapter createAdapter(List<T> items);

    public abstract void loadPage(int page, boolean append, String username);

    /**
     * Adapts the listener's two-argument load callback to the fragment's three-argument one by
     * adding the username read in onCreate.
     */
    private class ScrollLoader extends EndlessScrollListener {
        public ScrollLoader(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int page, boolean append) {
            UserContentFragment.this.loadPage(page, append, username);
        }
    }
}
