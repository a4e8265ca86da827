/*
 * Shows one search-result tab as a vertical list of Gif items, fetched page by page from
 * ApiClient.searchGifs for the current keyword. initViews wires a LinearLayoutManager, a
 * GifAdapter over the items list and a GifLoadMoreListener, then registers with the default
 * EventBus. A SearchKeywordEvent swaps the keyword and refreshes, while a PageSelectedEvent
 * refreshes only for this tab's position and only before a first page has arrived. Each response
 * or failure callback updates items, the adapter footer, the empty hint and the spinner, then
 * clears the listener's loading flag.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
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
import com.quareria.android.tujiuge.event.SearchKeywordEvent;
import com.quareria.android.tujiuge.adapter.GifAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGifFragment extends BaseFragment {
    /**
     * Search term sent with every page request; it starts from the arguments and is replaced by
     * each SearchKeywordEvent.
     */
    private String keyword;
    /**
     * This tab's index, compared with PageSelectedEvent.position.
     */
    private int position;
    /**
     * The adapter holds this same list, so it is only mutated in place and never reassigned.
     */
    private List<Gif> items = new ArrayList<>();
    private GifAdapter adapter;
    private GifLoadMoreListener loadMoreListener;
    /**
     * Becomes true when a first-page response (loadMore false) with a body arrives, which stops
     * later PageSelectedEvents from reloading.
     */
    private boolean loaded = false;

    @BindView(R.id.empty_list_hint)
    View emptyListHint;
    @BindView(R.id.search_result_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    /**
     * The keyword and position travel in the argument Bundle so that onCreate can read them back
     * under the same two keys.
     */
    public static SearchResultGifFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString("args_search_result_fragment_keyword", keyword);
        args.putInt("args_search_result_fragment_position", position);

        SearchResultGifFragment fragment = new SearchResultGifFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        this.keyword = getArguments().getString("args_search_result_fragment_keyword");
        this.position = getArguments().getInt("args_search_result_fragment_position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // The spinner stays visible until the first response or failure hides it.
        spinKit.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GifAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        loadMoreListener = new GifLoadMoreListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(loadMoreListener);

        // Registration comes last, so neither onEvent method can run before loadMoreListener and
        // adapter exist; both dereference them.
        EventBus.getDefault().register(this);
    }


    public void onEvent(SearchKeywordEvent event) {
        // Only a new search hides the hint; a later first page with zero items shows it again.
        emptyListHint.setVisibility(View.GONE);
        keyword = event.getKeyword();
        loadMoreListener.refresh();
    }

    public void onEvent(PageSelectedEvent event) {
        //判断第一次进入该页面引发的PageSelectedEvent
        if (event.position == position && !loaded) {
            // Example: with position 2, the first selection of tab 2 loads results, and a later
            // selection of tab 2 does nothing because loaded is already true.
            loadMoreListener.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initViews, so no event handler runs against this
        // fragment once its view is destroyed.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    private class GifLoadMoreListener extends EndlessScrollListener {

        public GifLoadMoreListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int pageNumber, final boolean loadMore) {
            ApiClient.searchGifs(keyword, pageNumber, new Callback<List<Gif>>() {
                @Override
                public void onResponse(Call<List<Gif>> call, Response<List<Gif>> response) {
                    // A null body, as Retrofit gives for an unsuccessful status, leaves items
                    // untouched.
                    if (response.body() != null) {
                        List<Gif> loadedGifs = response.body();
                        if (!loadMore) {
                            // Zero results on a first page shows the hint and hides the footer,
                            // and items is still cleared, so an earlier result set disappears.
                            if (loadedGifs.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                adapter.hideFooter();
                            }
                            items.clear();
                            loaded = true;
                        }
                        items.addAll(loadedGifs);
                        adapter.notifyDataSetChanged();

                        // The footer receives both whether this was an appended page and how many
                        // items the page held.
                        adapter.updateFooter(loadMore, loadedGifs.size());
                    } else {
                        //API返回数据有误
                        adapter.showError();
                    }

                    // Both branches end here, so the loading flag is cleared and another page can
                    // be requested even after a bad body.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Gif>> call, Throwable t) {
                    // Handled like a null body, except that the flag is cleared and the spinner
                    // hidden before showError.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    //网络连接错误或其他异常
                    adapter.showError();

                }
            });
        }
    }
}
