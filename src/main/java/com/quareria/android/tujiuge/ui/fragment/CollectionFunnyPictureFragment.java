/*
 * Lists one user's collected funny pictures by supplying a FunnyPictureAdapter and the
 * ApiClient.getFunnyPictureCollects request to UserContentFragment, which keeps the list and does
 * the paging. loadPage forwards each response to onDataLoaded along with the loadMore flag it was
 * called with, and each failure to onLoadFailed.
 */
package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.quareria.android.tujiuge.adapter.FunnyPictureAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

public class CollectionFunnyPictureFragment extends UserContentFragment<FunnyPicture> {

    /**
     * Puts the tab position and the username into the arguments under the user-content keys.
     */
    public static CollectionFunnyPictureFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        CollectionFunnyPictureFragment fragment = new CollectionFunnyPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<FunnyPicture> items) {
        return new FunnyPictureAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean loadMore, String username) {
        // loadMore is final so the callback can pass the same flag on to onDataLoaded when the
        // response arrives.
        ApiClient.getFunnyPictureCollects(username, page, new Callback<List<FunnyPicture>>() {
            @Override
            public void onResponse(Call<List<FunnyPicture>> call, Response<List<FunnyPicture>> response) {
                onDataLoaded(response, loadMore);
            }

            @Override
            public void onFailure(Call<List<FunnyPicture>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }
}
