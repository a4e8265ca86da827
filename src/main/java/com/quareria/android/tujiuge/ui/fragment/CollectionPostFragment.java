/*
 * Lists one user's collected posts: UserContentFragment does the paging, and this class supplies a
 * PostAdapter and the ApiClient.getPostCollects request for a username and page. Responses reach
 * onDataLoaded with the loadMore flag of the call that made them; failures reach onLoadFailed.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.quareria.android.tujiuge.adapter.PostAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

public class CollectionPostFragment extends UserContentFragment<Post> {

    /**
     * Places the tab position and username in the arguments under the user-content keys.
     */
    public static CollectionPostFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        CollectionPostFragment fragment = new CollectionPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Post> items) {
        return new PostAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean loadMore, String username) {
        // loadMore is final so the callback can return it to onDataLoaded with the response.
        ApiClient.getPostCollects(username, page, new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                onDataLoaded(response, loadMore);
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }
}
