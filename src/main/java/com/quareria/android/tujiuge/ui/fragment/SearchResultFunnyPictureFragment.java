/*
 * Lists funny pictures found for a search keyword, loading one page at a time. Loading is lazy:
 * initViews fetches nothing. A load starts only when a PageSelectedEvent matches this fragment's
 * position and no results have loaded yet, or when a SearchKeywordEvent replaces the keyword. Both
 * events arrive on the default EventBus, which is registered in initViews and unregistered in
 * onDestroyView. Each response fills the funnyPictures list shared with the adapter, updates the
 * adapter's footer and clears the loading flag.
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
import com.quareria.android.tujiuge.adapter.FunnyPictureAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFunnyPictureFragment extends BaseFragment {
    private static final String ARGS_SEARCH_RESULT_FRAGMENT_KEYWORD = "args_search_result_fragment_keyword";
    private static final String ARGS_SEARCH_RESULT_FRAGMENT_POSITION = "args_search_result_fragment_position";

    @BindView(R.id.search_result_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_list_hint)
    View emptyListHint;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private String keyword;
    /**
     * Index this fragment answers to; a PageSelectedEvent triggers a load only when its position
     * equals this value.
     */
    private int position;
    private FunnyPictureAdapter adapter;
    private FunnyPictureScrollListener scrollListener;

    private List<FunnyPicture> funnyPictures = new ArrayList<>();
    /**
     * Turns true after the first successful non-append response, so later selections of the same
     * position don't refetch. A failed load leaves it false, and the next selection tries again.
     */
    private boolean resultsLoaded = false;

    public static SearchResultFunnyPictureFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString(ARGS_SEARCH_RESULT_FRAGMENT_KEYWORD, keyword);
        args.putInt(ARGS_SEARCH_RESULT_FRAGMENT_POSITION, position);
        SearchResultFunnyPictureFragment fragment = new SearchResultFunnyPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.keyword = getArguments().getString(ARGS_SEARCH_RESULT_FRAGMENT_KEYWORD);
        this.position = getArguments().getInt(ARGS_SEARCH_RESULT_FRAGMENT_POSITION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        spinKit.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        adapter = new FunnyPictureAdapter(getActivity(), funnyPictures);
        recyclerView.setAdapter(adapter);
        scrollListener = new FunnyPictureScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Registration comes after the views and scrollListener exist because both event handlers
        // use them.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers events to these onEvent methods by name. A new keyword hides the empty
     * hint and refreshes the list, whether or not results were loaded before.
     */
    public void onEvent(SearchKeywordEvent event) {
        emptyListHint.setVisibility(View.GONE);
        keyword = event.getKeyword();
        scrollListener.refresh();
    }

    public void onEvent(PageSelectedEvent event) {
        if (event.position == position && !resultsLoaded) {
            scrollListener.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initViews, so events stop reaching handlers whose views
        // are gone.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(adapter);
    }

    private class FunnyPictureScrollListener extends EndlessScrollListener {
        public FunnyPictureScrollListener(RecyclerView.LayoutManager layoutManager,
                                          RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(final int page, final boolean append){
            ApiClient.searchFunnyPictures(keyword, page, new Callback<List<FunnyPicture>>() {
                @Override
                public void onResponse(Call<List<FunnyPicture>> call, Response<List<FunnyPicture>> result) {
                    if (result.body() != null) {
                        List<FunnyPicture> loadedFunnyPictures = result.body();
                        if (!append) {
                            // An empty first page shows the hint and sets the footer for zero
                            // items. The list is then cleared, so the old results disappear as
                            // well.
                            if (loadedFunnyPictures.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                adapter.updateFooter(false, 0);
                            }
                            funnyPictures.clear();
                            resultsLoaded = true;
                        }
                        funnyPictures.addAll(loadedFunnyPictures);
                        adapter.notifyDataSetChanged();
                        adapter.updateFooter(append, loadedFunnyPictures.size());
                    } else {
                        adapter.showError();
                    }
                    // Loading is cleared on success, on a null body and on failure alike, so the
                    // listener can request again.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<FunnyPicture>> call, Throwable t) {
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    adapter.showError();
                }
            });
        }
    }
}
