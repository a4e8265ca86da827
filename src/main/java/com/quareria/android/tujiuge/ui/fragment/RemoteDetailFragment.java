/*
 * Shows one remote image full screen behind a loading spinner, and offers menu actions to set it
 * as wallpaper, save it or share it. Glide displays the image from the URL in the arguments
 * bundle, but the menu actions need raw bytes, which ImageDownloadTask fetches and keeps in
 * imageBytes. When the bytes are missing, the chosen menu item id travels with the task, and
 * onPostExecute runs that same action once the download ends. Taps on the photo post an
 * ImageClickEvent on the default EventBus.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.event.ImageClickEvent;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class RemoteDetailFragment extends BaseFragment implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    private static final String ARGS_REMOTE_DETAIL_FRAGMENT = "args_remote_detail_fragment";

    @BindView(R.id.remote_detail_fragment_photo_view)
    PhotoView photoView;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    private String imageUrl;

    /**
     * Null until a download succeeds. It is written on the AsyncTask's worker thread, read on the
     * UI thread and never cleared, so later menu actions reuse it without downloading again.
     */
    private byte[] imageBytes;
    private ProgressDialog progressDialog;
    /**
     * Holds only the most recently started download so onDestroy can cancel it.
     */
    private AsyncTask<Void, Void, Void> downloadTask;

    /**
     * onCreate reads the URL back from this bundle, so the fragment must be built here; otherwise
     * getArguments returns null and onCreate fails.
     */
    public static RemoteDetailFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARGS_REMOTE_DETAIL_FRAGMENT, imageUrl);
        RemoteDetailFragment fragment = new RemoteDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageUrl = getArguments().getString(ARGS_REMOTE_DETAIL_FRAGMENT);
        // Without this, onCreateOptionsMenu is not called and the wallpaper, save and share items
        // never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_remote_detail;
    }

    @Override
    public void initViews() {
        // The spinner stays visible until Glide reports success or failure, and both listener
        // callbacks hide it.
        spinKit.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        spinKit.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its default handling after the
                        // spinner is hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                          boolean isFromMemoryCache, boolean isFirstResource) {
                        spinKit.setVisibility(View.GONE);
                        return false;
                    }
                }).into(photoView);
        // The tap listener and the click listener post the same ImageClickEvent, so either path
        // notifies subscribers.
        photoView.setOnViewTapListener(this);
        photoView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ImageClickEvent());
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        EventBus.getDefault().post(new ImageClickEvent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // setAsWallpaper passes request code 4 to startActivityForResult, so only a successful
        // return from that chooser shows the toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            ToastUtils.showToast(getActivity(), "设置成功");
        }
    }

    private String saveImage(byte[] imageBytes, boolean showNotification) {
        String filename = "IMG" + "_" + imageUrl.replace("http:", "").replace(".", "")
                .replaceAll("\\/", "") + ".jpg";
        return ImageProcessor.saveImage(getActivity(), imageBytes, filename, showNotification);
    }

    private void setAsWallpaper(byte[] imageBytes) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // The image is written to storage first, with no notification, because the attach-data
        // intent carries a file URI rather than bytes.
        String filename = saveImage(imageBytes, false);
        intent.setDataAndType(Uri.fromFile(new File(filename)), "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("mimeType", "image/jpeg");
        // The chooser lets the user pick the receiving app, and its result returns to
        // onActivityResult with code 4.
        startActivityForResult(Intent.createChooser(intent, "设置为"), 4);
    }

    private void shareImage(byte[] imageBytes) {
        // Every share overwrites the same share.jpg under tujiuge/temp on external storage,
        // creating either folder if it is missing.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File tempDir = new File(cacheDir, "temp");
        if (!tempDir.exists()) {
            tempDir.mkdir();
        }
        File imageFile = new File(tempDir, "share.jpg");
        FileOutputStream os = null;
        try {
            // Keeps the temporary share image out of the media scanner.
            File noMedia = new File(tempDir, ".nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
            os = new FileOutputStream(imageFile);
            os.write(imageBytes);
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享图片"));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_remote_more, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items not handled here go to the superclass, and its answer is returned instead of true.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_item_set_as_wallpaper:
                // With bytes already downloaded, the action runs at once. Otherwise a download
                // task tagged with this item's id fetches the bytes first and runs the action when
                // it finishes.
                if (imageBytes != null) {
                    setAsWallpaper(imageBytes);
                } else {
                    downloadTask = new ImageDownloadTask(R.id.menu_item_set_as_wallpaper).execute();
                }
                break;
            case R.id.menu_item_download_picture:
                if (imageBytes != null) {
                    saveImage(imageBytes, true);
                } else {
                    downloadTask = new ImageDownloadTask(R.id.menu_item_download_picture).execute();
                }
                break;
            case R.id.menu_item_share_picture:
                if (imageBytes != null) {
                    shareImage(imageBytes);
                } else {
                    downloadTask = new ImageDownloadTask(R.id.menu_item_share_picture).execute();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still running ends with the screen, so it never reaches a closed one.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Downloads the original image, then runs the action of the menu item that started it.
    private class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Resource id of the menu item that started this download; onPostExecute switches on it to
         * pick the action.
         */
        private int menuItemId;

        public ImageDownloadTask(int menuItemId) {
            this.menuItemId = menuItemId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts. The dialog goes into the fragment
            // field so onDestroy can dismiss it, and touching outside it does not close it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在下载原图...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
               // Runs on a worker thread. On IOException, imageBytes keeps its old value (null on
               // the first try), so onPostExecute skips the action.
               imageBytes = ApiClient.downloadBytes(imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each case checks imageBytes again because a failed download leaves it null, and the
            // dialog is closed either way.
            progressDialog.dismiss();
            switch (menuItemId) {
                case R.id.menu_item_set_as_wallpaper:
                    if (imageBytes != null) {
                        setAsWallpaper(imageBytes);
                    }
                    break;
                case R.id.menu_item_download_picture:
                    if (imageBytes != null) {
                        saveImage(imageBytes, true);
                    }
                    break;
                case R.id.menu_item_share_picture:
                    if (imageBytes != null) {
                        shareImage(imageBytes);
                    }
                    break;
            }
        }
    }
}
