package com.quareria.android.tujiuge.ui.fragment;

import a.b_2;
import a.d;
import a.l;

import android.os.Bundle;

import com.quareria.android.tujiuge.adapter.MomentAdapter;
import com.quareria.android.tujiuge.base.BaseAdapter;
import com.quareria.android.tujiuge.base.UserContentFragment;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

/**
 * Collected moments of one user. UserContentFragment does the paging; this class only supplies the
 * adapter and the request.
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
        ApiClient.getMomentCollects(username, page, new d<List<Moment>>() {
            @Override
            public void a(b_2<List<Moment>> call, l<List<Moment>> response) {
                onDataLoaded(response, loadMore);
            }

            @Override
            public void a(b_2<List<Moment>> call, Throwable error) {
                onLoadFailed();
            }
        });
    }
}
