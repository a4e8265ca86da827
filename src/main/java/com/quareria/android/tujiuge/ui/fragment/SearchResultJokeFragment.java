/*
 * Shows one search-result tab as a vertical list of Joke items, fetched page by page from
 * ApiClient.searchJokes for the current keyword. initViews wires a LinearLayoutManager, a
 * JokeAdapter over the items list and a JokeLoadMoreListener, then registers with the default
 * EventBus. A SearchKeywordEvent swaps the keyword and refreshes, while a PageSelectedEvent
 * refreshes only for this tab's position and only until a first page has arrived. Each response or
 * failure callback updates items, the footer, the empty hint and the spinner, then clears the
 * listener's loading flag.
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
import com.quareria.android.tujiuge.adapter.JokeAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultJokeFragment extends BaseFragment {
    /**
     * Search term sent with each request; it starts from the arguments and each SearchKeywordEvent
     * overwrites it.
     */
    private String keyword;
    /**
     * This tab's index, compared with PageSelectedEvent.position.
     */
    private int position;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<Joke> items = new ArrayList<>();
    private JokeAdapter adapter;
    private JokeLoadMoreListener loadMoreListener;
    /**
     * True once a first-page response with a body arrives; after that PageSelectedEvent no longer
     * reloads.
     */
    private boolean loaded = false;

    @BindView(R.id.empty_list_hint)
    View emptyListHint;
    @BindView(R.id.search_result_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    /**
     * The keyword and position are stored in the argument Bundle under the keys onCreate reads.
     */
    public static SearchResultJokeFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString("args_search_result_fragment_keyword", keyword);
        args.putInt("args_search_result_fragment_position", position);

        SearchResultJokeFragment fragment = new SearchResultJokeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() is null and this
        // throws.
        this.keyword = getArguments().getString("args_search_result_fragment_keyword");
        this.position = getArguments().getInt("args_search_result_fragment_position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // The spinner stays shown until the first response or failure hides it.
        spinKit.setVisibility(View.VISIBLE);

        // A top-to-bottom list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new JokeAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        loadMoreListener = new JokeLoadMoreListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(loadMoreListener);

        // Registered last, because both onEvent methods dereference loadMoreListener and adapter,
        // which exist only from this point.
        EventBus.getDefault().register(this);
    }


    public void onEvent(SearchKeywordEvent event) {
        // Only a new search hides the hint; an empty first page shows it again.
        emptyListHint.setVisibility(View.GONE);
        keyword = event.getKeyword();
        loadMoreListener.refresh();
    }

    public void onEvent(PageSelectedEvent event) {
        //判断第一次进入该页面引发的PageSelectedEvent
        if (event.position == position && !loaded) {
            // Example: at position 1, the first selection of tab 1 loads jokes, and later
            // selections do nothing because loaded is true.
            loadMoreListener.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the initViews registration, so no event handler runs after this fragment's view
        // is destroyed.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    private class JokeLoadMoreListener extends EndlessScrollListener {

        public JokeLoadMoreListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int pageNumber, final boolean loadMore) {
            ApiClient.searchJokes(keyword, pageNumber, new Callback<List<Joke>>() {
                @Override
                public void onResponse(Call<List<Joke>> call, Response<List<Joke>> response) {
                    // A null body, as Retrofit gives for an unsuccessful status, leaves items
                    // unchanged.
                    if (response.body() != null) {
                        List<Joke> loadedJokes = response.body();
                        if (!loadMore) {
                            // Zero jokes on a first page shows the hint and hides the footer, and
                            // items is still cleared, so earlier results disappear.
                            if (loadedJokes.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                adapter.hideFooter();
                            }
                            items.clear();
                            loaded = true;
                        }
                        items.addAll(loadedJokes);
                        adapter.notifyDataSetChanged();

                        // The footer receives whether this page was appended and how many jokes it
                        // held.
                        adapter.updateFooter(loadMore, loadedJokes.size());
                    } else {
                        //API返回数据有误
                        adapter.showError();
                    }

                    // Both branches end here, so the loading flag clears and another page can be
                    // requested even after a bad body.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Joke>> call, Throwable t) {
                    // Same cleanup as a null body, with the flag cleared and the spinner hidden
                    // before showError.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    //网络连接错误或其他异常
                    adapter.showError();

                }
            });
        }
    }
}
