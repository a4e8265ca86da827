/*
 * Pages through a collection whose further items arrive over EventBus. Reaching the last loaded
 * moment posts a LoadMoreEvent, and a MomentListEvent received in reply is appended by onEvent
 * before the current page is bound again. Registering in onCreate and unregistering in onDestroy
 * limit replies to the activity's lifetime.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quareria.android.tujiuge.event.LoadMoreEvent;
import com.quareria.android.tujiuge.event.MomentListEvent;
import com.quareria.android.tujiuge.base.BaseMomentPagerActivity;
import com.quareria.android.tujiuge.bean.Moment;

import de.greenrobot.event.EventBus;

public class MomentPagerCollectionActivity extends BaseMomentPagerActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void showPage(final int position) {

        currentIndex = position;

        // With 5 moments, position 4 posts LoadMoreEvent and binds nothing yet; the binding
        // happens in onEvent after the new items are appended.
        if (position + 1 == moments.size()) {
            EventBus.getDefault().post(new LoadMoreEvent());
        } else {
            currentMoment = moments.get(position);
            bindMoment(currentMoment);
        }
    }


    /**
     * EventBus calls this by its method name. Each event is appended as it stands, so a repeated
     * event adds its moments again.
     */
    public void onEvent(MomentListEvent event) {
        moments.addAll(event.moments);
        adapter.notifyDataSetChanged();

        //addAll 完成后手动刷新一次当前页
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                currentMoment = moments.get(currentIndex);
                bindMoment(currentMoment);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
