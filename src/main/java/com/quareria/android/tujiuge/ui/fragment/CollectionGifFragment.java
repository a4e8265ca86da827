/*
 * Lists one user's collected GIFs: it gives UserContentFragment a GifAdapter and a loadPage that
 * requests ApiClient.getGifCollects for the username and page. A response goes to onDataLoaded
 * with the caller's loadMore flag, a failure to onLoadFailed, and the base class handles the rest.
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

public class CollectionGifFragment extends UserContentFragment<Gif> {

    /**
     * Builds the fragment with its tab position and username in the arguments under the
     * user-content keys.
     */
    public static CollectionGifFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        CollectionGifFragment fragment = new CollectionGifFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Gif> items) {
        return new GifAdapter(getActivity(), items);
    }

    @Override
    public void loadPage(int page, final boolean loadMore, String username) {
        // The flag is captured as final so the callback hands the same value to onDataLoaded.
        ApiClient.getGifCollects(username, page, new Callback<List<Gif>>() {
            @Override
            public void onResponse(Call<List<Gif>> call, Response<List<Gif>> response) {
                onDataLoaded(response, loadMore);
            }

            @Override
            public void onFailure(Call<List<Gif>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }
}
