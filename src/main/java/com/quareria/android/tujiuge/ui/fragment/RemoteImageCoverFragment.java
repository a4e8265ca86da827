/*
 * Shows a two-column staggered grid of image covers for one category keyword, loading them page by
 * page from ApiClient. The keyword comes from the arguments. initViews wires the imageCovers list
 * into the adapter and an endless scroll listener, then asks for the first page. Each response
 * either replaces or extends imageCovers, refreshes the adapter and its footer, and resets the
 * listener's loading flag so the next page can be requested.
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
import com.quareria.android.tujiuge.adapter.RemoteImageCoverAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class RemoteImageCoverFragment extends BaseFragment {
    private static final String ARGS_REMOTE_IMAGE_COVER_FRAGMENT = "args_remote_image_cover_fragment";

    @BindView(R.id.remote_image_cover_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private RemoteImageCoverAdapter adapter;
    private ImageCoverScrollListener scrollListener;

    private String categoryKeyword;
    /**
     * This is the same list instance given to the adapter in initViews. The fragment changes it in
     * place and then notifies the adapter.
     */
    private List<ImageCover> imageCovers = new ArrayList<>();

    public static RemoteImageCoverFragment newInstance(String categoryKeyword) {
        Bundle args = new Bundle();
        args.putString(ARGS_REMOTE_IMAGE_COVER_FRAGMENT, categoryKeyword);
        RemoteImageCoverFragment fragment = new RemoteImageCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.categoryKeyword = getArguments().getString(ARGS_REMOTE_IMAGE_COVER_FRAGMENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote_image_cover;
    }

    @Override
    public void initViews() {
        spinKit.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that item changes don't alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        adapter = new RemoteImageCoverAdapter(getActivity(), imageCovers);
        recyclerView.setAdapter(adapter);
        scrollListener = new ImageCoverScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Starts the first load right away instead of waiting for a scroll.
        scrollListener.refresh();
    }

    private class ImageCoverScrollListener extends EndlessScrollListener {
        public ImageCoverScrollListener(RecyclerView.LayoutManager layoutManager,
                                              RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(final int page, final boolean append) {
            ApiClient.getImageCoversByPath(categoryKeyword, page, new Callback<List<ImageCover>>() {
                @Override
                public void onResponse(Call<List<ImageCover>> call, Response<List<ImageCover>> result) {
                    // Retrofit gives a null body for an unsuccessful HTTP response, and that case
                    // shows the same error as a network failure.
                    if (result.body() != null) {
                        List<ImageCover> loadedImageCovers = result.body();
                        if (!append) {
                            imageCovers.clear();
                        }
                        imageCovers.addAll(loadedImageCovers);
                        adapter.notifyDataSetChanged();
                        // The footer is told whether this page was appended and how many items
                        // came back.
                        adapter.updateFooter(append, loadedImageCovers.size());
                    } else {
                        adapter.showError();
                    }
                    // Both outcomes clear the loading flag and hide the first-load spinner, so
                    // scrolling can trigger another request.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<ImageCover>> call, Throwable t) {
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                    adapter.showError();
                }
            });
        }
    }

}
