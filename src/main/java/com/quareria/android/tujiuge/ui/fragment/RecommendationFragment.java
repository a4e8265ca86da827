/*
 * Shows recommended image covers in a two-column staggered grid whose header holds an
 * auto-scrolling banner, page dots, a featured moment and four shortcut tiles. Pages come from
 * ApiClient through an endless scroll listener. A load with append false replaces the list,
 * otherwise it appends, and every outcome clears the listener's loading flag. The header holder
 * reads its banner data from a local file, builds one dot per banner, and advances the pager every
 * five seconds on the fragment's handler until onDestroyView removes those posts. A floating
 * button appears once the first visible position exceeds 20 and jumps the list back to the top.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.MarqueePagerAdapter;
import com.quareria.android.tujiuge.adapter.RecommendImageCoverAdapter;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.base.ItemViewHolder;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.MomentPagerAllActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐 / 列表页面
 */

public class RecommendationFragment extends SolidFragment{
    /**
     * The view binder fills these fields from the fragment layout; they are package-private so the
     * binder in the same package can assign them.
     */
    @BindView(R.id.recommendation_fragment_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.fab_upward) FloatingActionButton fabUpward;
    private PagingScrollListener scrollListener;

    /**
     * loadPage clears and refills this same list before notifying the adapter, which was given it
     * at construction.
     */
    private List<ImageCover> imageCovers = new ArrayList<>();
    private RecommendImageCoverAdapter adapter;
    /**
     * Every header holder posts its auto-scroll steps here, so onDestroyView can cancel them all
     * with a single call.
     */
    private Handler handler;

    public static RecommendationFragment newInstance() {
        return new RecommendationFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommendation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built without a looper binds to the thread running onCreate, the main thread,
        // so posted steps may touch views.
        handler = new Handler();
    }

    @Override
    public void initView() {
        // Two columns of vertically stacked cells whose heights may differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 图片列表头部（轮播图与分类入口）
        adapter = new RecommendImageCoverAdapter(getActivity(), imageCovers) {
            @Override
            public int getHeaderLayoutId() {
                return R.layout.fragment_recommendation_header;
            }
            @Override
            public ItemViewHolder createHeaderHolder(View v) {
                return new HeaderHolder(v);
            }
        };
        recyclerView.setAdapter(adapter);
        // The listener gets the same layout manager and adapter the recycler view uses, so the
        // positions it tracks and the footer it drives match what is shown.
        scrollListener = new PagingScrollListener(layoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        scrollListener.refresh();
        fabUpward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollToPosition jumps without animating, so the return is immediate even from
                // deep in the list.
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends every header's auto-scroll loop with the views it moves.
        handler.removeCallbacksAndMessages(null);
    }

    private class PagingScrollListener extends EndlessScrollListener {
        public PagingScrollListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
            super(layoutManager, adapter);
        }
        @Override
        public void prepareNextPage() {
            // The base class's page bookkeeping runs first, then the adapter's footer switches to
            // its loading state.
            super.prepareNextPage();
            adapter.showLoading();
        }
        @Override
        public void onPositionChanged(int firstVisibleItemPosition) {
            super.onPositionChanged(firstVisibleItemPosition);
            // A first visible position of 21 or more shows the button, and 20 or less hides it;
            // one of the two calls runs on every reported position change.
            if(firstVisibleItemPosition > 20){
                fabUpward.show();
            }else {
                fabUpward.hide();
            }
        }
        @Override
        public void loadPage(int page, final boolean append) {
            // 分页加载推荐图片
            ApiClient.getHitImageCovers(page, new Callback<List<ImageCover>>() {

                @Override
                public void onResponse(Call<List<ImageCover>> call, Response<List<ImageCover>> response) {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so that case is
                    // shown as an error and the list is left untouched.
                    if(response.body() != null){
                        List<ImageCover> covers = response.body();
                        // append false means a fresh load, so old items go first. With append
                        // true, 20 existing items plus a page of 10 give 30.
                        if(!append) {
                            imageCovers.clear();
                        }
                        imageCovers.addAll(covers);
                        adapter.notifyDataSetChanged();
                        // The adapter receives this page's count only, not the list total.
                        adapter.updateFooter(append, covers.size());
                    }else{
                        adapter.showError();
                    }
                    // The flag is cleared after both success and error, so a finished load never
                    // keeps the listener marked as loading.
                    scrollListener.setLoading(false);
                }

                @Override
                public void onFailure(Call<List<ImageCover>> call, Throwable t) {
                    adapter.showError();
                    // A transport failure is treated like an empty body: error footer, list
                    // unchanged.
                    scrollListener.setLoading(false);
                }
            });
        }
    }

    /**
     * This is an inner class so it can reach the fragment's handler and activity. All content is
     * set up once in the constructor, and bind is left empty, so rebinding the header reloads
     * nothing.
     */
    public class HeaderHolder extends ItemViewHolder implements View.OnClickListener {
        @BindView(R.id.recommendation_fragment_viewpager) ViewPager mPager;
        @BindView(R.id.recommendation_fragment_dot_group) ViewGroup mDotGroup;
        @BindView(R.id.recommendation_fragment_moment) View moment;
        @BindView(R.id.recommendation_fragment_moment_cover) ImageView momentCover;
        @BindView(R.id.recommendation_fragment_moment_text) TextView momentText;
        @BindView(R.id.jump_to_post) View jumpToPost;
        @BindView(R.id.jump_to_joke) View jumpToJoke;
        @BindView(R.id.jump_to_funny_picture) View jumpToFunnyPicture;
        @BindView(R.id.jump_to_gif) View jumpToGif;

        /**
         * loadMarquee replaces this list wholesale, and the dots, pager adapter and auto-scroll
         * all read the list it leaves behind.
         */
        private List<ImageCover> bannerCovers = new ArrayList<>();
        private ArrayList<Moment> moments = new ArrayList<>();

        /**
         * Stays null when there are no banners.
         */
        private ImageView[] dots = null;
        /**
         * Cleared while a finger is down or moving on the pager and set again on any other action.
         * This pauses the page advance without stopping the timer.
         */
        private boolean autoScroll = true;
        private Runnable autoScrollTask = new Runnable() {
            @Override
            public void run() {
                if(bannerCovers.size() > 0 && autoScroll) {
                    // The page wraps around: with 4 banners, item 3 advances to (3 + 1) % 4 = 0.
                    mPager.setCurrentItem((mPager.getCurrentItem() + 1) % bannerCovers.size(), true);
                }
                // The task reposts itself even while paused or empty, so the loop ends only when
                // the handler's callbacks are removed.
                handler.postDelayed(autoScrollTask, 5000);
            }
        };

        public HeaderHolder(View v) {
            super(v);
            // Banners must be loaded first, because initDots and initPager size the dots and the
            // adapter from them.
            loadMarquee();
            initDots();
            initPager();
            loadMoments();
            bindJumpClicks();

            // The first advance comes five seconds after the holder is built.
            handler.postDelayed(autoScrollTask, 5000);
        }

        @Override
        public void bind(int position) {

        }

        private void loadMarquee() {
            String jsonText = JsonUtils.readFromFile("marquee");
            // A null read keeps the empty list, so the banner gets no pages and no dots.
            if(jsonText != null) {
                bannerCovers = JsonUtils.parseImageCoverList(jsonText);
            }
        }

        private void initDots() {
            if(bannerCovers.size() > 0) {
                dots = new ImageView[bannerCovers.size()];
                for (int i = 0; i < bannerCovers.size(); i++) {
                    ImageView imageView = new ImageView(getActivity());
                    // The 16 by 16 size is in raw pixels, while the side margins are converted
                    // from 1.5 dp.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
                    lp.setMargins(MyApplication.dpToPx(1.5f), 0, MyApplication.dpToPx(1.5f), 0);
                    imageView.setLayoutParams(lp);
                    dots[i] = imageView;

                    // Dot 0 starts focused to match the pager's initial page.
                    if (i == 0) {
                        dots[i].setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        dots[i].setBackgroundResource(R.drawable.dot_normal);
                    }
                    mDotGroup.addView(dots[i]);
                }
            }
        }

        private void initPager() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            // The height is a third of the screen width, for example 360 for a width of 1080.
            lp.height = MyApplication.screenWidth / 3;
            mPager.setLayoutParams(lp);

            mPager.setAdapter(new MarqueePagerAdapter(getActivity(), bannerCovers));
            mPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            autoScroll = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            autoScroll = true;
                            break;
                        default:
                            autoScroll = true;
                            break;
                    }
                    // Returning false leaves the touch to the pager, so swiping still works; this
                    // listener only watches.
                    return false;
                }
            });
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // Each pass marks the selected dot focused and resets every other index,
                    // leaving exactly one focused dot, at index position.
                    for (int i = 0; i < dots.length; i++) {
                        dots[position].setBackgroundResource(R.drawable.dot_focused);
                        if (position != i)
                            dots[i].setBackgroundResource(R.drawable.dot_normal);
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }

        private void loadMoments() {
            // Requests page 1. Only the first moment is displayed, but the whole list is kept for
            // the pager activity.
            ApiClient.getOneMoments(1, new Callback<List<Moment>>() {
                @Override
                public void onResponse(Call<List<Moment>> call, Response<List<Moment>> response) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if(response.body() != null && isAdded()) {
                        moments.addAll(response.body());
                        if(moments.size() > 0) {
                            Moment moment = moments.get(0);
                            // The load is tied to the fragment's lifecycle, and the original
                            // source data is cached on disk.
                            Glide.with(RecommendationFragment.this).load("http://media.example/" + moment.imgurl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(momentCover);
                            momentText.setText(moment.moment);
                            // The listener is attached only once a moment exists, so tapping the
                            // block before data arrives does nothing.
                            HeaderHolder.this.moment.setOnClickListener(HeaderHolder.this);
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<Moment>> call, Throwable t) {}
            });
        }

        private void bindJumpClicks() {
            jumpToPost.setOnClickListener(this);
            jumpToJoke.setOnClickListener(this);
            jumpToFunnyPicture.setOnClickListener(this);
            jumpToGif.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each shortcut selects tab index 0 to 3 on the host, which this cast requires to be a
            // MainActivity.
            switch (view.getId()) {
                case R.id.jump_to_post:
                    ((MainActivity)getActivity()).selectCircleTab(0);
                    break;
                case R.id.jump_to_joke:
                    ((MainActivity)getActivity()).selectCircleTab(1);
                    break;
                case R.id.jump_to_funny_picture:
                    ((MainActivity)getActivity()).selectCircleTab(2);
                    break;
                case R.id.jump_to_gif:
                    ((MainActivity)getActivity()).selectCircleTab(3);
                    break;
                case R.id.recommendation_fragment_moment:
                    if(moments.size() > 0) {
                        Intent intent = new Intent(getActivity(), MomentPagerAllActivity.class);
                        // The whole list is passed, not only the first moment shown in the header.
                        intent.putExtra("extra_moment_pager_activity_moments", moments);
                        startActivity(intent);
                    }
                    break;
            }
        }
    }
}
