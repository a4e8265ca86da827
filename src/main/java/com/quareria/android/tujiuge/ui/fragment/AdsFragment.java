/*
 * Shows the detail page of one advertised app, passed in as a Parcelable Ads together with its
 * list position. initViews fills the icon, title, size, introduction and description from the ad's
 * fields. It splits imgdetail into image URLs for a horizontal list, and makes the install button
 * download the app's apk through ApkDownloader.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.AdsDetailImageAdapter;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.bean.Ads;
import com.quareria.android.tujiuge.utils.ApkDownloader;

public class AdsFragment extends BaseFragment {

    @BindView(R.id.ads_fragment_icon)
    ImageView icon;
    @BindView(R.id.ads_fragment_title)
    TextView title;
    @BindView(R.id.ads_fragment_size)
    TextView size;
    @BindView(R.id.ads_fragment_install)
    Button install;
    @BindView(R.id.ads_fragment_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ads_fragment_introduction)
    TextView introduction;
    @BindView(R.id.ads_fragment_description)
    TextView description;

    private Ads ad;
    /**
     * Only used to build the third argument of the download call.
     */
    private int position;

    public static AdsFragment newInstance(Ads ad, int position) {
        Bundle args = new Bundle();
        args.putParcelable("args_ads_fragment_ad", ad);
        args.putInt("args_ads_fragment_position", position);
        AdsFragment fragment = new AdsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back under the same key newInstance used, so the fragment must be created through
        // newInstance.
        ad = getArguments().getParcelable("args_ads_fragment_ad");
        position = getArguments().getInt("args_ads_fragment_position");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ads;
    }

    @Override
    public void initViews() {
        // appimgpath is appended to a fixed host, so it must be a relative path.
        Glide.with(this).load("http://app.example/" + ad.appimgpath).into(icon);
        title.setText(ad.appname);
        // ad.size is shown as a number of megabytes.
        size.setText("大小:" + ad.size + "MB");
        introduction.setText(ad.gendesc);
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is named after the app plus ".apk", and the third argument is position
                // + 2. For example, position 0 passes 2.
                new ApkDownloader(getActivity()).download("http://app.example/" + ad.apppath, ad.appname + ".apk", position + 2);
            }
        });
        description.setText(ad.gendetail);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // imgdetail is a comma-separated list. "a.jpg,b.jpg," gives two URLs, because split drops
        // trailing empty entries.
        String[] urls = ad.imgdetail.split(",");
        AdsDetailImageAdapter adapter = new AdsDetailImageAdapter(getActivity(), urls);
        recyclerView.setAdapter(adapter);
    }
}
