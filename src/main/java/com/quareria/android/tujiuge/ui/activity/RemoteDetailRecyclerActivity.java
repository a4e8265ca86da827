/*
 * Shows the images of one remote cover in a two-column staggered grid, with a footer listing
 * related covers in a nested three-column grid. initData reads the cover from the intent, titles
 * the action bar, builds an adapter whose footer is the inner FooterHolder and requests the
 * cover's images; onNewIntent reuses the same activity and adapter for another cover. The footer
 * fetches related covers only while footerLoaded is false, and firstLoad decides whether a
 * completed footer load scrolls the main list back to the top.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.RemoteDetailRecyclerAdapter;
import com.quareria.android.tujiuge.adapter.RemoteImageCoverAdapter;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class RemoteDetailRecyclerActivity extends UpEnabledActivity {
    @BindView(R.id.remote_detail_activity_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private RemoteDetailRecyclerAdapter adapter;
    /**
     * The adapter reads this same list, and each load replaces its whole contents.
     */
    private List<Image> images = new ArrayList<>();

    private ImageCover imageCover;

    /**
     * This stays true until the first successful related-cover response, and every later footer
     * load then scrolls the main list to the top.
     */
    private boolean firstLoad = true;
    /**
     * This is set true after related covers load and reset in onNewIntent, so the footer fetches
     * again for each new cover.
     */
    private boolean footerLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_detail_recycler;
    }

    @Override
    public void initData() {
        spinKit.setVisibility(View.VISIBLE);
        imageCover = getIntent()
                .getParcelableExtra("extra_remote_detail_recycler_activity_image_cover");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(imageCover.iname);
        }

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The anonymous subclass provides the footer layout and holder, and FooterHolder, being an
        // inner class, reads this activity's state.
        adapter = new RemoteDetailRecyclerAdapter(this, images, imageCover) {
            @Override
            public int getFooterLayoutId() {
                return R.layout.footer_remote_detail_recycler_adapter;
            }

            @Override
            public ItemViewHolder createFooterHolder(View footer) {
                return new FooterHolder(footer);
            }
        };
        recyclerView.setAdapter(adapter);

        loadImages(imageCover.id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent call below return the new cover; without
        // it the previous cover would be reloaded.
        setIntent(intent);

        spinKit.setVisibility(View.VISIBLE);
        imageCover = getIntent()
                .getParcelableExtra("extra_remote_detail_recycler_activity_image_cover");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(imageCover.iname);
        }

        // The adapter was given a cover when it was built, so it has to be told about the new one.
        adapter.setImageCover(imageCover);

        // The flag is cleared before loading, so the footer's next bind requests related covers
        // for the new cover instead of keeping the old ones.
        footerLoaded = false;
        loadImages(imageCover.id);
    }

    private void loadImages(String coverId) {
        ApiClient.getImagesById(coverId, new Callback<List<Image>>() {
            @Override
            public void onResponse(Call<List<Image>> call, Response<List<Image>> response) {
                if (response.body() != null) {
                    List<Image> results = response.body();
                    // The list is cleared first so a new cover's images replace the previous ones
                    // instead of being added after them.
                    images.clear();
                    images.addAll(results);
                    adapter.notifyDataSetChanged();

                    // The upload date is taken from the first image, and an empty result leaves
                    // the adapter's previous date unchanged.
                    if (results.size() > 0) {
                        adapter.setUploadDate(results.get(0).dtime);
                    }
                }
                // The spinner is hidden whether or not a body arrived.
                spinKit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Image>> call, Throwable t) {
                spinKit.setVisibility(View.GONE);
            }
        });
    }

    class FooterHolder extends ItemViewHolder {
        @BindView(R.id.footer_recycler_view)
        RecyclerView footerRecyclerView;
        private RemoteImageCoverAdapter coverAdapter;

        /**
         * The nested adapter is built over this list, which is refilled on each successful
         * related-cover load.
         */
        private List<ImageCover> covers = new ArrayList<>();

        /**
         * The three-column nested grid and its adapter are set up once per holder, and bind only
         * refreshes the data.
         */
        FooterHolder(View itemView) {
            super(itemView);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                    (3, StaggeredGridLayoutManager.VERTICAL);
            footerRecyclerView.setLayoutManager(layoutManager);

            coverAdapter = new RemoteImageCoverAdapter(RemoteDetailRecyclerActivity.this,
                    covers, 0.33f);
            footerRecyclerView.setAdapter(coverAdapter);
            footerRecyclerView.setHasFixedSize(true);
        }

        @Override
        public void bind(int position) {
            // footerLoaded becomes true only after a response with a body, so a failure or null
            // body leaves it false and the next bind requests again.
            if (!footerLoaded) {
                ApiClient.getRelatedImages(imageCover.id, new Callback<List<ImageCover>>() {
                    @Override
                    public void onResponse(Call<List<ImageCover>> call,
                                  Response<List<ImageCover>> response) {
                        if (response.body() != null) {
                            List<ImageCover> results = response.body();
                            covers.clear();
                            covers.addAll(results);
                            coverAdapter.notifyDataSetChanged();

                            // After a new intent, jump back to the top of the list
                            if (!firstLoad) {
                                recyclerView.scrollToPosition(0);
                            }
                            // For example, the first cover's footer load leaves the list where it
                            // is, but after opening a related cover through a new intent the list
                            // returns to position 0.
                            firstLoad = false;

                            footerLoaded = true;
                            // Once related covers arrive, the nested adapter's own footer is
                            // hidden.
                            coverAdapter.hideFooter();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ImageCover>> call, Throwable t) {
                    }
                });
            }
        }
    }
}
