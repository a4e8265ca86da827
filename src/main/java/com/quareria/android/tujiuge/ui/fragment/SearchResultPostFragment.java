/*
 * Shows a paged list of posts matching a search keyword, fetched with ApiClient.searchPosts.
 * newInstance stores the keyword and tab position as arguments, onCreate reads them back, and
 * initViews connects a RecyclerView to a PostAdapter over postList plus an endless scroll listener
 * that requests pages. EventBus events start loads: a new keyword always refreshes, while
 * selecting this fragment's tab refreshes only until a first page has arrived. Each response
 * either replaces the list for a first page or appends to it for later pages, then clears the
 * loading flag and hides the spinner.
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
import com.quareria.android.tujiuge.adapter.PostAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.event.PageSelectedEvent;
import com.quareria.android.tujiuge.event.SearchKeywordEvent;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPostFragment extends BaseFragment {

    private static final String ARGS_KEYWORD = "args_search_result_fragment_keyword";
    private static final String ARGS_POSITION = "args_search_result_fragment_position";

    @BindView(R.id.search_result_fragment_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    @BindView(R.id.empty_list_hint)
    View emptyListHint;

    private PostAdapter postAdapter;
    private SearchScrollListener scrollListener;
    private String keyword;
    /**
     * Index of this fragment's tab, compared with PageSelectedEvent.position to tell whether this
     * tab was selected.
     */
    private int position;
    /**
     * Backing list handed to postAdapter; it is changed in place, so the adapter must be notified
     * after each change.
     */
    private List<Post> postList = new ArrayList<>();

    // Set once the first page has been loaded, so page selection does not reload it.
    private boolean dataLoaded = false;

    public static SearchResultPostFragment newInstance(String keyword, int position) {
        Bundle args = new Bundle();
        args.putString(ARGS_KEYWORD, keyword);
        args.putInt(ARGS_POSITION, position);
        SearchResultPostFragment fragment = new SearchResultPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getArguments().getString(ARGS_KEYWORD);
        position = getArguments().getInt(ARGS_POSITION);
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

        postAdapter = new PostAdapter(getActivity(), postList);
        recyclerView.setAdapter(postAdapter);

        scrollListener = new SearchScrollListener(layoutManager, postAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Registered only after scrollListener exists, because both onEvent handlers call it;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * keyword is updated before the refresh, so any page loaded from now on searches for the new
     * term.
     */
    public void onEvent(SearchKeywordEvent event) {
        emptyListHint.setVisibility(View.GONE);
        keyword = event.getKeyword();
        scrollListener.refresh();
    }

    /**
     * Loads lazily: for example, with position 1, an event for tab 1 refreshes while dataLoaded is
     * false, but reselecting tab 1 after the first page arrived does nothing.
     */
    public void onEvent(PageSelectedEvent event) {
        if (event.position == position && !dataLoaded) {
            scrollListener.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(postAdapter);
    }

    private class SearchScrollListener extends EndlessScrollListener {

        public SearchScrollListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(final int page, final boolean loadMore) {
            ApiClient.searchPosts(keyword, page, new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                    // Retrofit gives a null body for unsuccessful responses, so that case shows an
                    // error instead of an empty result.
                    if (response.body() != null) {

                        List<Post> posts = response.body();

                        // A fresh search replaces the list; further pages are appended.
                        if (!loadMore) {
                            // An empty first page shows the hint and hides the footer; the list is
                            // still cleared, so results for a previous keyword disappear.
                            if (posts.size() == 0) {
                                emptyListHint.setVisibility(View.VISIBLE);
                                postAdapter.hideFooter();
                            }
                            postList.clear();
                            // Set on any first-page response, even an empty one, so page selection
                            // stops triggering reloads.
                            dataLoaded = true;
                        }

                        postList.addAll(posts);
                        postAdapter.notifyDataSetChanged();
                        // The adapter gets whether this was a later page and how many items it
                        // carried.
                        postAdapter.updateFooter(loadMore, posts.size());
                    } else {
                        postAdapter.showError();
                    }
                    // The loading flag is reset on both the success and the error path so the
                    // scroll listener can request further pages.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<Post>> call, Throwable t) {
                    // Failure resets the same state as onResponse before showing the error.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    postAdapter.showError();
                }
            });
        }
    }
}
