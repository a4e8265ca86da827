/*
 * Lists the posts uploaded by one user, as one tab of a paged user-content screen. newInstance
 * stores the tab position and username as arguments. createAdapter returns a PostAdapter over the
 * given items, and loadPage requests a page with ApiClient.getUserPosts and routes the outcome to
 * onDataLoaded or onLoadFailed.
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

public class UserUploadPostFragment extends UserContentFragment<Post> {

    public static UserUploadPostFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        // Literal keys shared with the sibling user-upload fragments; a rename has to cover all of
        // them.
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        UserUploadPostFragment fragment = new UserUploadPostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Post> items) {
        return new PostAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean isLoadMore, String username) {
        ApiClient.getUserPosts(username, page, new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                // Any response, successful or not, goes to onDataLoaded.
                onDataLoaded(response, isLoadMore);
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                onLoadFailed();
            }
        });
    }
}
