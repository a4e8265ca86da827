/*
 * Lets the user type a keyword, tap a preset label or pick a past search, then opens
 * SearchResultActivity with that keyword under "extra_search_result_activity_keyword". Keywords
 * sent with the search button or the Enter key are first appended to a comma-joined string under
 * "history" in the "search_history" preferences, while label and history taps are not saved.
 * setupHistory loads that string into the history list, and HistoryAdapter shows it without its
 * first element, the placeholder. onStart reloads the same list in place, so entries saved by
 * SearchResultActivity under the same file and key appear on return.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_activity_delete_history)
    View mDeleteHistory;
    @BindView(R.id.search_activity_parent_button)
    ImageView mParentButton;
    @BindView(R.id.search_activity_search_bar)
    EditText mSearchBar;
    @BindView(R.id.search_activity_clear_query)
    ImageView mClearButton;
    @BindView(R.id.search_activity_flow_layout)
    FlowLayout mFlowLayout;
    @BindView(R.id.search_activity_search_button)
    ImageView mSearchButton;
    @BindView(R.id.search_activity_history_list)
    ListView mHistoryList;
    /**
     * Set in onCreate after binding and used by every listener that hides the soft keyboard.
     */
    private InputMethodManager inputMethodManager;
    private ArrayAdapter<String> historyAdapter;
    /**
     * After setupHistory this same list object is held by HistoryAdapter. It must therefore be
     * changed in place (clear, addAll, subList) and not reassigned, or the adapter would keep
     * showing the old list.
     */
    private ArrayList<String> history = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Binding must come before setupViews, which dereferences every bound field.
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
                // An empty query does nothing: no keyboard change, no history entry and no launch.
                if (keyword.length() > 0) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        // Hides the keyboard through the focused view's window token; with no
                        // focused view the keyboard is left as it is.
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    saveHistory(keyword);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("extra_search_result_activity_keyword", keyword);
                    startActivity(intent);
                }
            }
        });

        // labels
        String[] labels = getResources().getStringArray(R.array.labels);
        for (int i = 0; i < labels.length; i++) {
            // Inflating with mFlowLayout as parent but attachToRoot false gives the label layout
            // params from the flow layout without attaching it; the explicit addView below does
            // that.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.label_textview,
                    mFlowLayout, false);
            // Each iteration's label is captured by its own listener, so a tap opens results for
            // that label only.
            String label = labels[i];
            textView.setText(label);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("extra_search_result_activity_keyword", label);
                    startActivity(intent);
                }
            });
            mFlowLayout.addView(textView);
        }

        //history
        setupHistory();
    }

    private void setupSearchBar() {

        mSearchBar.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces a down and an up event, so acting only on ACTION_DOWN runs the
                // search once per press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keyword = mSearchBar.getText().toString();
                        if (keyword.length() > 0) {
                            saveHistory(keyword);
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("extra_search_result_activity_keyword", keyword);
                            startActivity(intent);
                        }
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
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
                // The clear button shows only while the bar has text. After its own click empties
                // the field, this hides it again.
                if (s.length() > 0) {
                    mClearButton.setVisibility(View.VISIBLE);
                } else {
                    mClearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupHistory() {

        // This is the only reassignment, made before the adapter exists; from here on the list is
        // only mutated.
        history = loadHistory();
        // Built after the load, so the adapter and the item click listener below work on one list
        // object.
        historyAdapter = new HistoryAdapter(this, R.layout.item_history_list, history);
        mHistoryList.setAdapter(historyAdapter);

        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count visible rows, which begin at list index 1. For example, a stored
                // "<placeholder>,a,b" splits to [<placeholder>, a, b], shows two rows a and b, and
                // tapping row 1 opens "b".
                String keyword = history.get(position + 1);
                View currentView = getCurrentFocus();
                if (currentView != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                }
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("extra_search_result_activity_keyword", keyword);
                startActivity(intent);
            }
        });

        mDeleteHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored preferences are cleared and the in-memory list keeps only its placeholder,
                // as the next load gives it, so the screen and the next load agree.
                clearHistory();
                history.subList(1, history.size()).clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
    }

    private void saveHistory(String keyword) {

        SharedPreferences sharedPreferences = getSharedPreferences("search_history", MODE_PRIVATE);
        // With nothing stored the value starts as the placeholder. The first saved keyword gives
        // "<placeholder>,keyword", which keeps the placeholder at index 0.
        String oldHistory = sharedPreferences.getString("history", "暂无记录");
        // The test is a substring match on the whole joined string, so an exact repeat is skipped.
        // A keyword contained in a stored one, such as "cat" after "cats", is skipped too.
        if (!oldHistory.contains(keyword)) {
            String newHistory = oldHistory + "," + keyword;
            // apply writes in the background, and the in-memory history list is not touched here;
            // it catches up only in the reload in onStart.
            sharedPreferences.edit().putString("history", newHistory).apply();
        }
    }

    private void clearHistory() {
        // Clears every key in the "search_history" file, not only "history".
        getSharedPreferences("search_history", MODE_PRIVATE).edit().clear().apply();
    }

    private ArrayList<String> loadHistory() {

        SharedPreferences sharedPreferences = getSharedPreferences("search_history", MODE_PRIVATE);
        String oldHistory = sharedPreferences.getString("history", "暂无记录");
        // Splitting on commas means a keyword that itself contains a comma comes back as several
        // entries.
        String histories[] = oldHistory.split(",");
        return new ArrayList<>(Arrays.asList(histories));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart follows onCreate, so historyAdapter is already set here. Refilling the same list
        // keeps the adapter's reference valid.
        history.clear();
        history.addAll(loadHistory());
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the placeholder at index 0: getCount reports one fewer than the list size, and getItem
     * shifts each position by one.
     */
    private class HistoryAdapter extends ArrayAdapter {

        private ArrayList<String> items;

        @Override
        public Object getItem(int i) {
            return getHistoryItem(i);
        }


        public HistoryAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public int getCount() {
            // A list holding only the placeholder gives a count of zero, so no rows show.
            return items.size() - 1;
        }

        public String getHistoryItem(int i) {
            return items.get(i + 1);
        }
    }
}
