/*
 * Shows one search-result tab as a two-column staggered grid of ImageCover items, loaded page by
 * page from ApiClient.searchImageCovers for the current keyword. initViews wires the layout
 * manager, a RemoteImageCoverAdapter over the items list and an ImageCoverLoadMoreListener, then
 * registers with the default EventBus. A SearchKeywordEvent replaces the keyword and refreshes,
 * while a PageSelectedEvent refreshes only when it names this tab and no first page has arrived.
 * Each response or failure callback updates items, the footer, the empty hint and the spinner,
 * then clears the listener's loading flag.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.PageSelectedEvent;
import com.quareria.android.tujiuge.event.SearchKeywordEvent;
import com.quareria.android.tujiuge.adapter.RemoteImageCoverAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultImageCoverFragment extends BaseFragment {
    /**
     * Search term for each page request; taken from the arguments, then overwritten by each
     * SearchKeywordEvent.
     */
    private String keyword;
    /**
     * Tab index matched against PageSelectedEvent.position.
     */
    private int position;
    /**
     * The adapter holds this same list, so it is cleared and appended in place and never
     * reassigned.
     */
    private List<ImageCover> items = new ArrayList<>();
    private RemoteImageCoverAdapter adapter;
    private ImageCoverLoadMoreListener loadMoreListener;
    /**
     * Set by the first first-page response with a body; afterwards PageSelectedEvent no longer
     * triggers a refresh.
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
    public static SearchResultImageCoverFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString("args_search_result_fragment_keyword", keyword);
        args.putInt("args_search_result_fragment_position", position);

        SearchResultImageCoverFragment fragment = new SearchResultImageCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, because getArguments() is null without arguments
        // and this call would throw.
        this.keyword = getArguments().getString("args_search_result_fragment_keyword");
        this.position = getArguments().getInt("args_search_result_fragment_position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // Visible until the first response or failure hides it.
        spinKit.setVisibility(View.VISIBLE);

        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RemoteImageCoverAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        loadMoreListener = new ImageCoverLoadMoreListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(loadMoreListener);

        // Registered last so that both onEvent methods, which dereference loadMoreListener and
        // adapter, cannot run before those exist.
        EventBus.getDefault().register(this);
    }


    public void onEvent(SearchKeywordEvent event) {
        // Only a new search hides the hint; a first page with no results shows it again.
        emptyListHint.setVisibility(View.GONE);
        keyword = event.getKeyword();
        loadMoreListener.refresh();
    }

    public void onEvent(PageSelectedEvent event) {
        //判断第一次进入该页面引发的PageSelectedEvent
        if (event.position == position && !loaded) {
            // Example: for a fragment at position 0, selecting tab 0 first loads results, and
            // selecting it again after loaded is true does nothing.
            loadMoreListener.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration from initViews, so no event reaches this fragment after its
        // view is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private class ImageCoverLoadMoreListener extends EndlessScrollListener {

        public ImageCoverLoadMoreListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int pageNumber, final boolean loadMore) {
            ApiClient.searchImageCovers(keyword, pageNumber, new Callback<List<ImageCover>>() {
                @Override
                public void onResponse(Call<List<ImageCover>> call, Response<List<ImageCover>> response) {
                    // Retrofit leaves the body null for an unsuccessful status, and items is then
                    // left as it was.
                    if (response.body() != null) {
                        List<ImageCover> loadedImageCovers = response.body();
                        if (!loadMore) {
                            // An empty first page shows the hint and hides the footer, and items
                            // is still cleared below, so older covers vanish.
                            if (loadedImageCovers.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                adapter.hideFooter();
                            }
                            items.clear();
                            loaded = true;
                        }
                        items.addAll(loadedImageCovers);
                        adapter.notifyDataSetChanged();

                        // The footer receives both the append flag and this page's size.
                        adapter.updateFooter(loadMore, loadedImageCovers.size());
                    } else {
                        //API返回数据有误
                        adapter.showError();
                    }

                    // Both branches end here, so the loading flag clears and a further page can be
                    // requested even after a bad body.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<ImageCover>> call, Throwable t) {
                    // Same cleanup as a null body; the flag is cleared and the spinner hidden
                    // before the error is shown.
                    loadMoreListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    //网络连接错误或其他异常
                    adapter.showError();

                }
            });
        }
    }

}
