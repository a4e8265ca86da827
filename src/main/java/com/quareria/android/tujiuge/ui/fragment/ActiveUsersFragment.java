/*
 * Shows a paged list of users from a search API, picked by the api and username arguments.
 * newInstance stores both arguments in a Bundle and onCreate reads them back. initViews wires a
 * RecyclerView, an adapter over the users list and an EndlessScrollListener, then calls refresh on
 * the listener. loadPage is the listener's hook for fetching one page through
 * ApiClient.searchUsers. Its callback replaces or extends users, updates the adapter, clears the
 * listener's loading flag and hides the spinner.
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
import com.quareria.android.tujiuge.adapter.ActiveUsersAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.EndlessScrollListener;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActiveUsersFragment extends BaseFragment {

    @BindView(R.id.active_users_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private String api;
    private String username;
    private ActiveUsersAdapter adapter;
    private ActiveUsersScrollListener scrollListener;

    /**
     * Passed to the adapter and changed in place by the page callback, which then calls
     * notifyDataSetChanged. The field is never reassigned.
     */
    private List<User> users = new ArrayList<>();

    public static ActiveUsersFragment newInstance(String api, String username) {
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("args_active_users_fragment_api", api);
        args.putString("args_active_users_fragment_username", username);
        ActiveUsersFragment fragment = new ActiveUsersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so getArguments would be null
        // here.
        api = getArguments().getString("args_active_users_fragment_api");
        username = getArguments().getString("args_active_users_fragment_username");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_active_users;
    }

    @Override
    public void initViews() {
        // The spinner stays visible until the first page callback hides it, on success or failure
        // alike.
        spinKit.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ActiveUsersAdapter(getActivity(), users);
        recyclerView.setAdapter(adapter);

        scrollListener = new ActiveUsersScrollListener(linearLayoutManager, adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Starts the first load through the listener, so the list fills without any scrolling.
        scrollListener.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the default EventBus from delivering to the adapter once its views are gone.
        EventBus.getDefault().unregister(adapter);
    }

    private class ActiveUsersScrollListener extends EndlessScrollListener {
        public ActiveUsersScrollListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<?> adapter) {
            super(layoutManager, adapter);
        }

        @Override
        public void loadPage(int page, final boolean append) {
            ApiClient.searchUsers(api, username, page, new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    // A null body counts as an error, and the current list is left unchanged.
                    if (response.body() != null) {
                        List<User> results = response.body();
                        if (!append)
                            users.clear();
                        users.addAll(results);
                        adapter.notifyDataSetChanged();
                        // Receives whether this was an append and how many users arrived. For
                        // example, an empty further page passes (true, 0).
                        adapter.updateFooter(append, results.size());
                    } else {
                        adapter.showError();
                    }

                    // Cleared on both branches, so the listener may ask for another page after an
                    // error too.
                    scrollListener.setLoading(false);
                    spinKit.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    // On a failed call the list keeps whatever it already showed.
                    scrollListener.setLoading(false);
                    adapter.showError();
                    spinKit.setVisibility(View.GONE);
                }
            });
        }
    }
}
