/*
 * Lists ads on one home page tab, and loads them only when that tab is announced on the EventBus.
 * onEvent starts a FetchAdsThread, which downloads and parses the JSON off the main thread. The
 * thread passes the result to AdsHandler: message 0 carries the parsed list and message 1 signals
 * an IOException. The handler hides the spinner, and on success it refills the ads list, notifies
 * the adapter and sets loaded. Registration in onCreate and unregistration in onDestroy cover the
 * fragment's whole lifetime.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.HomePageEvent;
import com.quareria.android.tujiuge.adapter.AdsAdapter;
import com.quareria.android.tujiuge.base.SolidFragment;
import com.quareria.android.tujiuge.bean.Ads;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsListFragment extends SolidFragment {

    @BindView(R.id.ads_list_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private int position;
    private AdsAdapter adapter;
    private AdsHandler handler;
    private List<Ads> ads = new ArrayList<>();
    /**
     * Set only after a successful load, so a failed fetch is retried on the next matching event.
     */
    private boolean loaded = false;

    public static AdsListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("args_home_page_fragment_position", position);
        AdsListFragment fragment = new AdsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler built with no Looper uses the current thread's, and onCreate runs on the main
        // thread. handleMessage therefore runs on the main thread and may touch views.
        handler = new AdsHandler();
        position = getArguments().getInt("args_home_page_fragment_position");
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ads_list;
    }

    @Override
    public void initView() {
        spinKit.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdsAdapter(getActivity(), ads);
        recyclerView.setAdapter(adapter);
    }

    public void onEvent(HomePageEvent event) {
        // Example: for a fragment created with position 2, an event with position 2 starts a fetch
        // while loaded is false. Once a fetch succeeds, later events do nothing.
        if (event.position == position && !loaded)
            new FetchAdsThread().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class FetchAdsThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                String responseString = ApiClient.downloadString("http://app.example/index.php/appGeneralize");
                // Parsing happens on the background thread, and only the finished list is passed
                // to the main thread in msg.obj.
                handler.obtainMessage(0, JsonUtils.parseAdsList(responseString)).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(1);
            }
        }
    }

    private class AdsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    spinKit.setVisibility(View.GONE);
                    ads.clear();
                    // Message 0 always carries the List<Ads> built by JsonUtils.parseAdsList,
                    // which is why this cast holds.
                    ads.addAll((List<Ads>)msg.obj);
                    adapter.notifyDataSetChanged();
                    loaded = true;
                    break;
                case 1:
                    // On failure the spinner hides but the list and the loaded flag stay as they
                    // were.
                    spinKit.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
