/*
 * Shows one search-result tab as a vertical list of Moment items, fetched page by page from
 * ApiClient.searchMoments for the current keyword. initViews wires a LinearLayoutManager, a
 * MomentAdapter over the items list and a MomentLoadMoreListener, then registers with the default
 * EventBus. Three events drive loading: SearchKeywordEvent swaps the keyword and refreshes,
 * PageSelectedEvent refreshes this tab until a first page arrives, and LoadMoreEvent asks the
 * listener for the next page. After each successful page the fragment also posts a MomentListEvent
 * carrying just that page's moments.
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
import com.quareria.android.tujiuge.event.LoadMoreEvent;
import com.quareria.android.tujiuge.event.MomentListEvent;
import com.quareria.android.tujiuge.event.PageSelectedEvent;
import com.quareria.android.tujiuge.event.SearchKeywordEvent;
import com.quareria.android.tujiuge.adapter.MomentAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMomentFragment extends BaseFragment {
    /**
     * Search term for each request; it comes from the arguments and is replaced by each
     * SearchKeywordEvent.
     */
    private String keyword;
    /**
     * Tab index matched against PageSelectedEvent.position.
     */
    private int position;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private ArrayList<Moment> items = new ArrayList<>();
    private MomentAdapter adapter;
    private MomentLoadMoreListener loadMoreListener;
    /**
     * Set by the first first-page response with a body, after which PageSelectedEvent stops
     * refreshing.
     */
    private boolean loaded = false;

    @BindView(R.id.empty_list_hint)
    View emptyListHint;
    @BindView(R.id.search_result_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    /**
     * Both values go into the argument Bundle under the keys onCreate reads back.
     */
    public static SearchResultMomentFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString("args_search_result_fragment_keyword", keyword);
        args.putInt("args_search_result_fragment_position", position);

        SearchResultMomentFragment fragment = new SearchResultMomentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() is null otherwise and this
        // call throws.
        this.keyword = getArguments().getString("args_search_result_fragment_keyword");
        this.position = getArguments().getInt("args_search_result_fragment_position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // Shown until the first response or failure hides it.
        spinKit.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MomentAdapter(getActivity(), items, 1);
        recyclerView.setAdapter(adapter);

        loadMoreListener = new MomentLoadMoreListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(loadMoreListener);

        // Registered last, since all three onEvent methods dereference loadMoreListener, which
        // exists only from here on.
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
            // Example: at position 3, the first selection of tab 3 loads moments, and later
            // selections do nothing once loaded is true.
            loadMoreListener.refresh();
        }
    }

    public void onEvent(LoadMoreEvent event) {
        // Lets another component request the next page through the bus instead of by scrolling
        // this list.
        loadMoreListener.loadNextPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the initViews registration, so LoadMoreEvent and the other events stop reaching
        // this fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    private class MomentLoadMoreListener extends EndlessScrollListener {

        public MomentLoadMoreListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int pageNumber, final boolean loadMore) {
            ApiClient.searchMoments(keyword, pageNumber, new Callback<List<Moment>>() {
                @Override
                public void onResponse(Call<List<Moment>> call, Response<List<Moment>> response) {
                    // A null body, as Retrofit gives for an unsuccessful status, leaves items as
                    // it was and posts no MomentListEvent.
                    if (response.body() != null) {
                        List<Moment> loadedMoments = response.body();
                        if (!loadMore) {
                            // An empty first page shows the hint and hides the footer, and items
                            // is still cleared below.
                            if (loadedMoments.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                adapter.hideFooter();
                            }
                            items.clear();
                            loaded = true;
                        }
                        items.addAll(loadedMoments);
                        adapter.notifyDataSetChanged();

                        adapter.updateFooter(loadMore, loadedMoments.size());
                        // The event carries only this page's moments, not the whole items list; on
                        // an empty first page it carries an empty list.
                        EventBus.getDefault().post(new MomentListEvent(loadedMoments));
                    } else {
                        //API返回数据有误
                        adapter.showError();
                    }

                    // Both branches end here, so the loading flag clears and a later LoadMoreEvent
                    // or scroll can fetch again.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Moment>> call, Throwable t) {
                    // Same cleanup as a null body; the flag is cleared and the spinner hidden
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
