/*
 * Shows one moment per page and, when the last loaded moment is reached, fetches the next page
 * through ApiClient.getOneMoments and appends it. The fields used here come from
 * BaseMomentPagerActivity. showPage records currentIndex first so that the async callbacks bind
 * whichever page is current when they return.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.quareria.android.tujiuge.base.BaseMomentPagerActivity;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;

import java.util.List;

public class MomentPagerAllActivity extends BaseMomentPagerActivity {

    @Override
    public void showPage(final int position) {

        currentIndex = position;

        // With 10 moments, position 9 is the last and starts the fetch; the moment at 9 is bound
        // only when a callback runs, not here.
        if (position + 1 == moments.size()) {
            // Raised before the request so it asks for the following page; onFailure lowers it
            // again.
            pendingPage++;
            ApiClient.getOneMoments(pendingPage, new Callback<List<Moment>>() {

                @Override
                public void onResponse(Call<List<Moment>> call, Response<List<Moment>> response) {
                    if (response.body() != null) {
                        moments.addAll(response.body());
                        adapter.notifyDataSetChanged();

                        //addAll 完成后手动刷新一次当前页
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads currentIndex when the runnable runs, so if the user has
                                // swiped meanwhile, the newer position is bound.
                                currentMoment = moments.get(currentIndex);
                                bindMoment(currentMoment);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<List<Moment>> call, Throwable t) {
                    // The page is asked for again when the last item is reached next time.
                    pendingPage--;
                    currentMoment = moments.get(currentIndex);
                    bindMoment(currentMoment);
                }
            });

        } else {
            currentMoment = moments.get(position);
            bindMoment(currentMoment);
        }

    }
}
