/*
 * Lists the jokes uploaded by one user, as one tab of a paged user-content screen. newInstance
 * records the tab position and username in the arguments. createAdapter wraps the items in a
 * JokeAdapter, and loadPage fetches a page with ApiClient.getUserJokes and hands the response or
 * the failure to the base class.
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

public class UserUploadJokeFragment extends UserContentFragment<Joke> {

    public static UserUploadJokeFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        // Key strings match those used by the other user-upload fragments and must be changed
        // together.
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        UserUploadJokeFragment fragment = new UserUploadJokeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Joke> items) {
        return new JokeAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean isLoadMore, String username) {
        ApiClient.getUserJokes(username, page, new Callback<List<Joke>>() {
            @Override
            public void onResponse(Call<List<Joke>> call, Response<List<Joke>> response) {
                onDataLoaded(response, isLoadMore);
            }

            @Override
            public void onFailure(Call<List<Joke>> call, Throwable t) {
                // Failures carry no response, so only onLoadFailed is called.
                onLoadFailed();
            }
        });
    }
}
