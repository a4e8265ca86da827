/*
 * Lists one user's collected jokes through UserContentFragment, which handles list and paging,
 * while this class supplies a JokeAdapter and the ApiClient.getJokeCollects request. Each response
 * goes to onDataLoaded with the same loadMore flag loadPage received, and each failure to
 * onLoadFailed.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.quareria.android.tujiuge.adapter.JokeAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

public class CollectionJokeFragment extends UserContentFragment<Joke> {

    /**
     * Stores the tab position and username as arguments under the user-content keys.
     */
    public static CollectionJokeFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        CollectionJokeFragment fragment = new CollectionJokeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Joke> items) {
        return new JokeAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean loadMore, String username) {
        // Declaring loadMore final lets the anonymous callback forward it to onDataLoaded.
        ApiClient.getJokeCollects(username, page, new Callback<List<Joke>>() {
            @Override
            public void onResponse(Call<List<Joke>> call, Response<List<Joke>> response) {
                onDataLoaded(response, loadMore);
            }

            @Override
            public void onFailure(Call<List<Joke>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }
}
