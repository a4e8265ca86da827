package com.quareria.android.tujiuge.ui.fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.os.Bundle;

import com.quareria.android.tujiuge.event.LoadMoreEvent;
import com.quareria.android.tujiuge.event.MomentListEvent;
import com.quareria.android.tujiuge.adapter.MomentAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Collected moments of one user. UserContentFragment does the paging; this class supplies the
 * adapter and the request, and answers the moment pager's LoadMoreEvent.
 */
public class CollectionMomentFragment extends UserContentFragment<Moment> {

    /**
     * Position and username are stored in the arguments under the keys shared by all collection
     * fragments.
     */
    public static CollectionMomentFragment newInstance(int position, String username) {
        Bundle args = new Bundle();
        args.putInt("args_user_content_fragment_position", position);
        args.putString("args_user_content_fragment_username", username);
        CollectionMomentFragment fragment = new CollectionMomentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<Moment> items) {
        return new MomentAdapter(getActivity(), items, 0);
    }

    @Override
    public void loadPage(int page, final boolean loadMore, String username) {
        ApiClient.getMomentCollects(username, page, new Callback<List<Moment>>() {
            @Override
            public void onResponse(Call<List<Moment>> call, Response<List<Moment>> response) {
                onDataLoaded(response, loadMore);
                // Every non-null page, first or later, is posted as a MomentListEvent carrying
                // only that page's items, for the moment pager to append.
                if (response.body() != null)
                    EventBus.getDefault().post(new MomentListEvent(response.body()));
            }

            @Override
            public void onFailure(Call<List<Moment>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }

    /**
     * Requests the next page whenever a LoadMoreEvent is posted, independent of scrolling.
     */
    public void onEvent(LoadMoreEvent event) {
        scrollListener.loadNextPage();
    }
}
