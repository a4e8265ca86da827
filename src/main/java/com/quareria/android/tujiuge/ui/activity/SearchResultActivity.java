/*
 * Shows results for the keyword passed in "extra_search_result_activity_keyword" across six titled
 * pages built by SearchResultPagerAdapter, with a search bar for new searches on the same screen.
 * A new search does not rebuild the pages. Instead, search posts a SearchKeywordEvent on the
 * default EventBus and appends the keyword to the same "search_history" preference string that
 * SearchActivity reads. The search bar is wired before its initial text is set, so the clear
 * button matches the incoming keyword.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.SearchResultPagerAdapter;
import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.base.PageSelectedListener;
import com.quareria.android.tujiuge.event.SearchKeywordEvent;

import de.greenrobot.event.EventBus;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.search_result_activity_search_bar)
    EditText mSearchBar;
    @BindView(R.id.search_result_activity_clear_query)
    ImageView mClearButton;
    @BindView(R.id.search_result_activity_parent_button)
    ImageView mParentButton;
    @BindView(R.id.search_result_activity_search_button)
    ImageView mSearchButton;
    @BindView(R.id.search_result_activity_view_pager)
    ViewPager viewPager;
    @BindView(R.id.search_result_activity_tabs)
    SlidingTabLayout tabs;
    private PageSelectedListener pageListener;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setupViews();
    }

    private void setupViews() {
        // search bar
        setupSearchBar();

        // clear button
        mClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchBar.setText("");
            }
        });
        // parent button
        mParentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // search button
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = mSearchBar.getText().toString();
                if (keyword.length() > 0) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The keyboard is hidden first, then the search runs; an empty bar does
                    // nothing.
                    search(keyword);
                }
            }
        });

        // search result view pager and tabs
        String keyword = getIntent().getStringExtra("extra_search_result_activity_keyword");
        String[] titles = new String[]{"图集", "圈子", "每日精选", "幽默段子", "搞笑图片", "GIF动图"};
        // The adapter gets only the launch keyword; later searches reach their listeners through
        // EventBus.
        SearchResultPagerAdapter resultPagerAdapter =
                new SearchResultPagerAdapter(getSupportFragmentManager(), titles, keyword);

        // With six pages, a limit of five keeps every page within range of whichever page is
        // selected, so pages once created stay alive while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(resultPagerAdapter);
        // The adapter is set first because the tab strip builds its tabs from the pager's adapter.
        tabs.setViewPager(viewPager);
        pageListener = new PageSelectedListener();
        viewPager.addOnPageChangeListener(pageListener);
        // ViewPager does not report its initial page as a selection, so the listener is called for
        // page 0 by hand. Posting runs that call after onCreate returns and the view is attached.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                pageListener.onPageSelected(0);
            }
        });

        // keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setText fires the watcher registered in setupSearchBar, which shows the clear button for
        // a non-empty keyword. setSelection then puts the cursor after the last character.
        mSearchBar.setText(keyword);
        mSearchBar.setSelection(keyword.length());
    }

    private void setupSearchBar() {

        mSearchBar.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event of Enter triggers a search, once per press. Returning false
                // lets the EditText still handle the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keyword = mSearchBar.getText().toString();
                        if (keyword.length() > 0) {
                            search(keyword);
                        }
                    }
                }
                return false;
            }
        });

        mSearchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void search(String keyword) {

        // The event is posted before the keyword is saved. For a keyword already contained in the
        // history string, only the event goes out.
        EventBus.getDefault().post(new SearchKeywordEvent(keyword));
        saveHistory(keyword);
    }

    private void saveHistory(String keyword) {

        SharedPreferences sharedPreferences = getSharedPreferences("search_history", MODE_PRIVATE);
        String oldHistory = sharedPreferences.getString("history", "暂无记录");
        // Same rule as SearchActivity.saveHistory: the keyword is appended after a comma only if
        // the stored string does not already contain it.
        if (!oldHistory.contains(keyword)) {
            String newHistory = oldHistory + "," + keyword;
            sharedPreferences.edit().putString("history", newHistory).apply();
        }
    }
}
