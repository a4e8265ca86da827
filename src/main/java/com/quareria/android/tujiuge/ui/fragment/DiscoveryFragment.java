/*
 * Builds the discovery screen: a search bar that opens SearchActivity, a one-row grid of active
 * users with a link to the full list, and a two-column category grid. Both grids are filled off
 * the main thread by loader threads that read cached JSON through JsonUtils and send the parsed
 * list to DataHandler. DataHandler then refills the lists and notifies the adapters on the thread
 * that created it. Message what 0 carries users and 1 carries categories. handler is created in
 * onCreate, so it exists before initView starts the loaders.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.CategoryAdapter;
import com.quareria.android.tujiuge.adapter.DiscoveryFragmentActiveUsersAdapter;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.Category;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.ui.activity.ActiveUsersActivity;
import com.quareria.android.tujiuge.ui.activity.SearchActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends SolidFragment {
    /**
     * Read from resources in initActiveUsers; it is both the grid's column count and the number of
     * users shown.
     */
    private int activeUserCount;
    private CategoryAdapter categoryAdapter;
    private List<Category> categories = new ArrayList<Category>();
    private DiscoveryFragmentActiveUsersAdapter activeUsersAdapter;
    private List<User> activeUsers = new ArrayList<User>();
    /**
     * Created in onCreate on the main thread, so it binds to that thread's Looper and
     * handleMessage runs there, where adapters may be updated.
     */
    private DataHandler handler;
    @BindView(R.id.discovery_fragment_search_bar)
    EditText mSearchBar;
    @BindView(R.id.discovery_fragment_active_users_recycler_view)
    RecyclerView activeUsersRecyclerView;
    @BindView(R.id.discovery_fragment_active_users_more)
    TextView activeUsersMore;
    @BindView(R.id.discovery_fragment_category_recycler_view)
    RecyclerView categoryRecyclerView;
    @BindView(R.id.status_bar_holder)
    View statusBarHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DataHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void initView() {
        // From KitKat on, the placeholder is given the status bar height reported by MyApplication
        // and made visible; on older versions it keeps its layout state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarHolder.getLayoutParams();
            params.height = MyApplication.getStatusBarHeight(getActivity());
            statusBarHolder.setLayoutParams(params);
            statusBarHolder.setVisibility(View.VISIBLE);
        }
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        initActiveUsers();
        initCategories();
    }

    private void initActiveUsers() {
        activeUserCount = getResources().getInteger(R.integer.active_user_count);
        // One span per user, so the users shown fill exactly one row.
        activeUsersRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), activeUserCount));
        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // by itself.
        activeUsersRecyclerView.setNestedScrollingEnabled(false);
        activeUsersAdapter = new DiscoveryFragmentActiveUsersAdapter(getActivity(), activeUsers);
        activeUsersRecyclerView.setAdapter(activeUsersAdapter);
        new ActiveUsersLoader().start();
        activeUsersMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActiveUsersActivity.class);
                // ActiveUsersActivity gets the api name, an empty username and the screen title
                // through these extras.
                intent.putExtra("extra_active_users_activity_api", "usermegallV2");
                intent.putExtra("extra_active_users_activity_username", "");
                intent.putExtra("extra_active_users_activity_title", "活跃用户");
                startActivity(intent);
            }
        });
    }

    private void initCategories() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The first category spans both columns and the rest sit two per row: with 5 categories,
        // item 0 fills row one, items 1 and 2 row two, items 3 and 4 row three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        categoryRecyclerView.setAdapter(categoryAdapter);
        categoryRecyclerView.setNestedScrollingEnabled(false);
        new CategoryLoader().start();
    }

    private class ActiveUsersLoader extends Thread {
        @Override
        public void run() {
            super.run();
            // Without a cached file no message is sent, and the active-user grid stays empty.
            String jsonText = JsonUtils.readFromFile("activeusers");
            if (jsonText != null) {
                List<User> users = JsonUtils.parseUserList(jsonText);
                handler.obtainMessage(0, users).sendToTarget();
            }
        }
    }

    private class CategoryLoader extends Thread {
        @Override
        public void run() {
            super.run();
            String jsonText = JsonUtils.readFromFile("category");
            List<Category> loadedCategories = new ArrayList<>();
            // With no cached file the list is downloaded instead; if the download throws
            // IOException the empty list is still sent, so the category grid ends up cleared.
            if (jsonText == null) {
                try {
                    jsonText = ApiClient.downloadString("http://app.example/index.php/categorybackground");
                    loadedCategories = JsonUtils.parseCategoryList(jsonText);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                loadedCategories = JsonUtils.parseCategoryList(jsonText);
            }
            // Sent on every path, unlike the user loader, which only sends when the file was read.
            handler.obtainMessage(1, loadedCategories).sendToTarget();
        }
    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 活跃用户
                case 0:
                    List<User> users = (List<User>) msg.obj;
                    // Users are shown only when there are more of them than columns, and then just
                    // the first activeUserCount: with a count of 8, 10 users show the first 8,
                    // while exactly 8 leave the grid unchanged.
                    if (users.size() > activeUserCount) {
                        activeUsers.clear();
                        activeUsers.addAll(users.subList(0, activeUserCount));
                        activeUsersAdapter.notifyDataSetChanged();
                    }
                    break;
                // 分类
                case 1:
                    // Refills categories in place, the list the category adapter was created with,
                    // before notifying it.
                    categories.clear();
                    categories.addAll((List<Category>) msg.obj);
                    categoryAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
