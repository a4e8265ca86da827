/*
 * Lists the funny pictures uploaded by one user, as one tab of a paged user-content screen.
 * newInstance puts the tab position and username into the arguments under fixed keys.
 * createAdapter supplies a FunnyPictureAdapter, and loadPage fetches one page with
 * ApiClient.getUserFunnyPictures and passes the outcome to the base class's onDataLoaded or
 * onLoadFailed.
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

public class UserUploadFunnyPictureFragment extends UserContentFragment<FunnyPicture> {

    public static UserUploadFunnyPictureFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        // These key strings are written out the same way in each sibling fragment, so changing one
        // means changing all of them.
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        UserUploadFunnyPictureFragment fragment = new UserUploadFunnyPictureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<FunnyPicture> items) {
        return new FunnyPictureAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean isLoadMore, String username) {
        ApiClient.getUserFunnyPictures(username, page, new Callback<List<FunnyPicture>>() {
            @Override
            public void onResponse(Call<List<FunnyPicture>> call, Response<List<FunnyPicture>> response) {
                // The whole response is passed on, including unsuccessful ones, so the base class
                // decides how to treat it.
                onDataLoaded(response, isLoadMore);
            }

            @Override
            public void onFailure(Call<List<FunnyPicture>> call, Throwable t) {
                onLoadFailed();
            }
        });
    }
}
