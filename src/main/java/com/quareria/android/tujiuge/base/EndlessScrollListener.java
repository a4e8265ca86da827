/*
 * Detects when a RecyclerView has scrolled to its last item and asks the subclass to load the next
 * page. onScrolled records the last visible position, and onScrollStateChanged checks it once
 * scrolling stops. A loading flag, set here and cleared by callers through setLoading, blocks
 * further scroll-triggered loads until the current one finishes.
 */
package com.quareria.android.tujiuge.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 列表加载时滚动监听器
 */

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The constructor sets exactly one of these two. Any manager that is not a LinearLayoutManager
     * is cast to the staggered grid type, so other manager types throw ClassCastException.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Page last requested. refresh resets it to 1, and each next-page step adds one before calling
     * loadPage.
     */
    private int page = 1;
    /**
     * Written on every scroll event and read when scrolling goes idle.
     */
    private int lastVisiblePosition;
    private boolean loading = false;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        if (layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layoutManager;
        } else {
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Example: with 20 items, stopping while index 19 is visible triggers a load, but stopping
        // at index 18 does not.
        if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                (lastVisiblePosition + 1) == adapter.getItemCount()) {
            if (!loading) {
                prepareNextPage();
                // append is false only when the adapter is a BaseAdapter holding no data, so an
                // empty list gets a replacing load.
                loadPage(page, adapter instanceof BaseAdapter ?
                        ((BaseAdapter) adapter).getDataCount() != 0 : true);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (linearLayoutManager != null) {
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            // Passing null lets the manager allocate the array, with one entry per span.
            int[] lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
            lastVisiblePosition = findMaxPosition(lastPositions);
        }

        onPositionChanged(lastVisiblePosition);
    }

    /**
     * Compares entries 0 and 1 for two spans, and also entry 2 for any other length. For example,
     * [7, 9, 8] gives 9.
     */
    private int findMaxPosition(int[] positions) {
        int max;
        if (positions.length == 2) {
            max = Math.max(positions[0], positions[1]);
        } else {
            max = Math.max(positions[0], positions[1]);
            max = Math.max(positions[2], max);
        }
        return max;
    }

    /**
     * Starts over at page 1 with a replacing load and ignores the loading flag.
     */
    public void refresh() {
        loading = true;
        page = 1;
        loadPage(page, false);
    }

    public void loadNextPage() {
        if (!loading) {
            page++;
            loading = true;
            loadPage(page, true);
        }
    }

    /**
     * Advances the page and marks loading before the request, so another idle event at the end
     * cannot fire a second load. A BaseAdapter also shows its loading state.
     */
    public void prepareNextPage() {
        page++;
        loading = true;

        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).showLoading();
        }
    }

    /**
     * Hook called after each scroll with the newest last visible position. It does nothing by
     * default.
     */
    public void onPositionChanged(int position) {

    }

    /**
     * Must be reset to false when a request completes or fails, or scrolling never triggers
     * another load.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 加载一页的数据
     */
    public abstract void loadPage(int page, boolean append);
}
