/*
 * Lists the GIFs uploaded by one user, as one tab of a paged user-content screen. newInstance
 * stores the tab position and username as arguments. createAdapter returns a GifAdapter, and
 * loadPage requests one page through ApiClient.getUserGifs and passes the result to onDataLoaded
 * or onLoadFailed.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.quareria.android.tujiuge.adapter.GifAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

public class UserUploadGifFragment extends UserContentFragment<Gif> {

    public static UserUploadGifFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        // Same literal keys as the other user-upload fragments; they must stay in step.
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        UserUploadGifFragment fragment = new UserUploadGifFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Gif> items) {
        return new GifAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean isLoadMore, String username) {
        ApiClient.getUserGifs(username, page, new Callback<List<Gif>>() {
            @Override
            public void onResponse(Call<List<Gif>> call, Response<List<Gif>> response) {
                onDataLoaded(response, isLoadMore);
            }

            @Override
            public void onFailure(Call<List<Gif>> call, Throwable t) {
                // Network errors and other call failures end here instead of in onDataLoaded.
                onLoadFailed();
            }
        });
    }
}
