/*
 * Shows one picture full screen and lets the user save it. initContent builds the image address
 * from the parceled picture in the intent and opens it on a plain thread. It then posts the stream
 * to the long-image view, which hides the spinner once it reports the load complete; the spinner
 * is also hidden if opening the connection fails. The download menu item fetches the bytes
 * separately through an AsyncTask the first time and keeps them in imageBytes, so later taps save
 * without another request. A click on the image or the background posts an ImageClickEvent on the
 * default bus.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.DarkFullScreenActivity;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.event.ImageClickEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.widget.longImage.LongImageCallbacks;
import com.quareria.android.tujiuge.widget.longImage.LongImageView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FunnyPictureDetailActivity extends DarkFullScreenActivity implements View.OnClickListener {
// ------------------------------View Fields------------------------------

    @BindView(R.id.funny_picture_detail_activity_root_view)
    View rootView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.funny_picture_detail_activity_image_view)
    LongImageView imageView;

// ------------------------------Other Fields------------------------------

    private String imageUrl;
    /**
     * Bound to the looper of the thread that runs initContent. The loader thread posts its view
     * updates through it, and onDestroy drops any that are still queued.
     */
    private Handler handler;
    private ProgressDialog progressDialog;
    private AsyncTask<Void, Void, Void> downloadTask;
    /**
     * Null until a download succeeds. Once set, the download item saves these bytes directly
     * instead of fetching them again.
     */
    private byte[] imageBytes;

// --------------------------Initialization & LifeCycle--------------------------

    @Override
    public int getLayoutId() {
        return R.layout.activity_funny_picture_detail;
    }

    @Override
    public void initContent() {
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        handler = new Handler();

        // The intent must carry the picture under this key; otherwise funnyPicture is null and the
        // next line throws.
        FunnyPicture funnyPicture = getIntent().getParcelableExtra("extra_funny_picture_detail_activity");
        // The stored imgurl is a relative path joined to a fixed prefix. The same full address is
        // used for display, for download and for the saved file name.
        imageUrl = "http://pictures.example/" + funnyPicture.imgurl;

        // The spinner stays up until either onLoadComplete or the IOException branch below hides
        // it.
        spinKit.setVisibility(View.VISIBLE);
        imageView.setOnImageLoadListener(new LongImageCallbacks.OnImageLoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadComplete(int imageWidth, int imageHeight) {
                spinKit.setVisibility(View.GONE);
            }
        });

        // The connection is opened here, off the main thread; only the view calls are posted back
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    final InputStream inputStream = connection.getInputStream();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on handler's thread only after the connection opened without an
                            // IOException; the long-image view reads from this stream.
                            imageView.setImage(inputStream);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            spinKit.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();

        rootView.setOnClickListener(this);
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
                // them and saves them when it completes.
                if (imageBytes != null) {
                    saveImage(imageBytes, true);
                } else {
                    downloadTask = new FunnyPictureDownloadTask().execute();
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
                .replaceAll("\\/", "") + ".jpg";
        // Returns what ImageProcessor.saveImage returns. Both callers here ask for a toast and do
        // not use the result.
        return ImageProcessor.saveImage(this, imageBytes, imageName, showToast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts from the loader thread, so none of them touches the views after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        // A download still running ends with the screen, so it never reaches a closed one.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

// --------------------------Inner Classes--------------------------

    private class FunnyPictureDownloadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the download starts. The dialog is kept in a field so
            // that both onPostExecute and onDestroy can dismiss it.
            progressDialog = new ProgressDialog(FunnyPictureDetailActivity.this);
            progressDialog.setMessage("正在下载原图...");
            // A touch outside the dialog does not dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On an IOException, imageBytes keeps its old value, which is null on a first
                // attempt. onPostExecute then saves nothing, and a later tap tries again.
                imageBytes = ApiClient.downloadBytes(imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed whether or not the bytes arrived.
            progressDialog.dismiss();
            if (imageBytes != null) {
                saveImage(imageBytes, true);
            }
        }
    }
}
