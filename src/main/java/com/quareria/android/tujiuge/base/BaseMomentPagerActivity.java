/*
 * Pages through a list of moments passed in the starting intent and drives the action bar under
 * the pager. onCreate binds the views and fetches the session, then setupViewPager fills the
 * adapter, jumps to the start index and wires the click handlers. Every page selection goes
 * through PageChangeListener to the abstract showPage. When logged in, like and favorite state
 * comes from a MomentStore built from a saved JSON file, and bindMoment paints the icons from it.
 * A like or favorite tap sends a request and changes the store, list and icons only when a body
 * comes back, with at most one request in flight per action.
 */
package com.quareria.android.tujiuge.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.MomentPagerAdapter;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.ui.activity.MonthChooserActivity;
import com.quareria.android.tujiuge.ui.activity.SearchActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.MomentStore;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;

import java.util.List;

public abstract class BaseMomentPagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.moment_pager_activity_view_pager)
    protected ViewPager viewPager;
    @BindView(R.id.moment_pager_activity_search)
    View search;
    @BindView(R.id.moment_pager_activity_month_list)
    View monthList;
    @BindView(R.id.moment_pager_activity_up_layout)
    View upLayout;
    @BindView(R.id.moment_pager_activity_up_icon)
    ImageView upIcon;
    @BindView(R.id.moment_pager_activity_up_count)
    TextView upCount;
    @BindView(R.id.moment_pager_activity_favorite_layout)
    View favoriteLayout;
    @BindView(R.id.moment_pager_activity_favorite_icon)
    ImageView favoriteIcon;
    @BindView(R.id.moment_pager_activity_share)
    View share;

    protected UserAccount session;
    protected User currentUser;
    protected List<Moment> moments;
    protected MomentPagerAdapter adapter;
    protected PageChangeListener pageChangeListener;
    protected MomentStore likeStore;
    /**
     * The moment whose actions onClick uses; this class assigns it only in the like callback, so
     * it must hold a moment before a like, favorite or share tap arrives.
     */
    protected Moment currentMoment;
    /**
     * Index of the page shown; the like callback compares it with the tapped index to tell whether
     * the liked page is still on screen.
     */
    protected int currentIndex;
    protected int pendingPage = 1;
    /**
     * Guards for the like and favorite requests: each is set before sending and cleared in both
     * callbacks, so taps in between are ignored.
     */
    protected boolean upRequestPending = false;
    protected boolean favoriteRequestPending = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_moment_pager_activity);

        ButterKnife.bind(this);
        session = UserAccount.getInstance(this);
        setupViewPager();

    }

    private void setupViewPager() {
        // Both extras come from the starting intent; a missing index defaults to the first page.
        moments = getIntent().getParcelableArrayListExtra("extra_moment_pager_activity_moments");
        currentIndex = getIntent().getIntExtra("extra_collection_moment_pager_activity_index", 0);
        adapter = new MomentPagerAdapter(getSupportFragmentManager(), moments);
        viewPager.setAdapter(adapter);
        pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIndex);
        // setCurrentItem reports no selection when the page is already current, as with index 0,
        // so the selection is replayed after the current message to make sure showPage runs for
        // the starting page.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(currentIndex);
            }
        });

        if (session.isLoggedIn()) {
            currentUser = session.getUser();
            // When the file read gives null, likeStore stays null, as it does when logged out:
            // icons show the normal state and like and favorite taps do nothing.
            String likesAndFavoritesJson = JsonUtils.readFromFile("momentLikesAndFavorites");
            if (likesAndFavoritesJson != null) {
                likeStore = MomentStore.getInstance(likesAndFavoritesJson);
            }
        }

        search.setOnClickListener(this);
        monthList.setOnClickListener(this);
        upLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    protected void bindMoment(Moment moment) {
        upCount.setText(moment.likes);
        // Without a session or a store, both icons fall back to the unpressed drawables.
        if (session.isLoggedIn() && likeStore != null) {
            // The string id is parsed as an int for each lookup; a non-numeric id throws
            // NumberFormatException here.
            if (likeStore.isLiked(Integer.parseInt(moment.id))) upIcon.setImageResource(R.drawable.ic_heart_pressed);
            else upIcon.setImageResource(R.drawable.ic_heart_normal);
            if (likeStore.isFavorite(Integer.parseInt(moment.id))) favoriteIcon.setImageResource(R.drawable.ic_star_pressed);
            else favoriteIcon.setImageResource(R.drawable.ic_star_normal);
        } else {
            upIcon.setImageResource(R.drawable.ic_heart_normal);
            favoriteIcon.setImageResource(R.drawable.ic_star_normal);
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            showPage(position);
        }
    }
    /**
     * Called for each page selection, including the replayed start page.
     */
    public abstract void showPage(int position);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moment_pager_activity_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.moment_pager_activity_month_list:
                startActivity(new Intent(this, MonthChooserActivity.class));
                break;
            case R.id.moment_pager_activity_up_layout:
                if (session.isLoggedIn()) {
                    if (!upRequestPending && likeStore != null) {
                        upRequestPending = true;
                        // Sends "0" to undo a like the store already holds and "1" to add one.
                        String type = likeStore.isLiked(Integer.parseInt(currentMoment.id)) ? "0" : "1";
                        // Captured so the reply lands on the tapped page even after a swipe: tap
                        // on page 2, swipe to 3, and the reply replaces moments[2] without
                        // rebinding page 3.
                        final int likedIndex = currentIndex;
                        ApiClient.likeMoment(currentUser.username, Integer.parseInt(currentMoment.id), type, new Callback<Moment>() {
                            @Override
                            public void onResponse(Call<Moment> call, Response<Moment> result) {
                                if (result.body() != null) {
                                    Moment moment = result.body();
                                    // The local store flips only when a body comes back. The
                                    // returned moment replaces the list entry of the liked page,
                                    // and the shown count updates if that page is still shown.
                                    likeStore.toggleLike(Integer.parseInt(moment.id));
                                    moments.set(likedIndex, moment);
                                    if (likedIndex == currentIndex) {
                                        currentMoment = moment;
                                        bindMoment(moment);
                                    }
                                }
                                // Cleared whether or not a body came back, so the button works
                                // again.
                                upRequestPending = false;
                            }

                            @Override
                            public void onFailure(Call<Moment> call, Throwable t) {
                                upRequestPending = false;
                            }
                        });
                    }
                } else {
                    // Logged-out users only get a toast; no request is sent.
                    ToastUtils.showToast(this, "\u767b\u9646\u540e\u624d\u53ef\u4ee5\u70b9\u8d5e\u54e6");
                }
                break;
            case R.id.moment_pager_activity_favorite_layout:
                if (session.isLoggedIn()) {
                    if (!favoriteRequestPending && likeStore != null) {
                        favoriteRequestPending = true;
                        // Captured so the response handler picks its toast from the direction that
                        // was sent, not from the store after it flips.
                        final String type = likeStore.isFavorite(Integer.parseInt(currentMoment.id)) ? "0" : "1";
                        // The favorite flip uses the tapped moment's id, while bindMoment then
                        // repaints whatever moment is current, which may be another page by then.
                        final Moment favoriteMoment = currentMoment;
                        ApiClient.favoriteMoment(currentUser.username, Integer.parseInt(currentMoment.id), type, new Callback<Moment>() {
                            @Override
                            public void onResponse(Call<Moment> call, Response<Moment> result) {
                                if (result.body() != null) {
                                    // Unlike the like path, the tapped moment's object is kept
                                    // and only the store is flipped.
                                    likeStore.toggleFavorite(Integer.parseInt(favoriteMoment.id));
                                    bindMoment(currentMoment);
                                    if (type.equals("0")) ToastUtils.showToast(BaseMomentPagerActivity.this, "\u5df2\u53d6\u6d88\u6536\u85cf");
                                    else ToastUtils.showToast(BaseMomentPagerActivity.this, "\u6536\u85cf\u6210\u529f");
                                }
                                favoriteRequestPending = false;
                            }

                            @Override
                            public void onFailure(Call<Moment> call, Throwable t) {
                                // A failure only reopens the button; the store and the icons are
                                // left as they were.
                                favoriteRequestPending = false;
                            }
                        });
                    }
                } else {
                    ToastUtils.showToast(this, "\u767b\u9646\u540e\u624d\u53ef\u4ee5\u6536\u85cf\u54e6");
                }
                break;
            case R.id.moment_pager_activity_share:
                // Shares the current moment: its imgurl is appended to a fixed base address,
                // downloaded with a .jpg suffix and shared along with the moment text.
                ImageProcessor.downloadAndShare(this, "http://moments.example/" + currentMoment.imgurl, currentMoment.moment, ".jpg");
                break;
        }
    }
}
