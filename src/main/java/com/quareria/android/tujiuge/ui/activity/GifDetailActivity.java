/*
 * Shows one animated GIF full screen and lets the user save it. initContent builds the address
 * from the parceled Gif in the intent and loads it through the Glide request builder from
 * GlideGifUtils. The builder's listener hides the spinner on both success and failure. The
 * download item fetches the raw bytes through an AsyncTask the first time, keeps them in
 * imageBytes and saves them as a .gif file; later taps save the kept bytes. Tapping the image
 * posts an ImageClickEvent on the default bus.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.event.ImageClickEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.ImageProcessor;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifDetailActivity extends DarkFullScreenActivity implements View.OnClickListener {
// --------------------------Fields--------------------------

    @BindView(R.id.gif_detail_activity_image_view)
    GifImageView imageView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private String imageUrl;
    /**
     * Its types lead from a String address, through an InputStream and raw bytes, to a
     * GifDrawable. It is built once in initContent.
     */
    private GenericRequestBuilder<String, InputStream, byte[], GifDrawable> requestBuilder;
    private byte[] imageBytes;
    private ProgressDialog progressDialog;
    private AsyncTask<Void, Void, Void> downloadTask;

// --------------------------Initialization & LifeCycle--------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_gif_detail;
    }

    @Override
    public void initContent() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        requestBuilder = GlideGifUtils.createGifLoader(this);

        // The intent must carry the Gif under this key; otherwise gif is null and the next line
        // throws.
        Gif gif = getIntent().getParcelableExtra("extra_gif_detail_activity");
        imageUrl = "http://pictures.example/" + gif.imgurl;

        spinKit.setVisibility(View.VISIBLE);
        // Glide runs the load itself, so no thread or handler is set up here, unlike the picture
        // screen.
        requestBuilder.load(imageUrl)
                .listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        spinKit.setVisibility(View.GONE);
                        // Returning false lets Glide carry on with its usual failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        spinKit.setVisibility(View.GONE);
                        // Returning false lets Glide put the decoded GIF into imageView as usual.
                        return false;
                    }
                })
                .into(imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ImageClickEvent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.menu_item_download:
                // Bytes from an earlier download are saved at once. Otherwise the task fetches
                // them first.
                if (imageBytes != null) {
                    saveImage(imageBytes, true);
                } else {
                    downloadTask = new GifDownloadTask().execute();
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    private String saveImage(byte[] imageBytes, boolean showToast) {
        String imageName = "IMG_" + imageUrl.replace("http:", "")
                .replace(".", "")
                .replaceAll("\\/", "") + ".gif";
        return ImageProcessor.saveImage(this, imageBytes, imageName, showToast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running ends with the screen, so it never reaches a closed one.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

// --------------------------Inner Classes--------------------------

    private class GifDownloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GifDetailActivity.this);
            progressDialog.setMessage("正在下载原图...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // These bytes are fetched apart from the Glide load. A failure leaves imageBytes
                // unchanged, so nothing is saved.
                imageBytes = ApiClient.downloadBytes(imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed whether or not the download succeeded.
            progressDialog.dismiss();
            if (imageBytes != null) {
                saveImage(imageBytes, true);
            }
        }
    }
}
