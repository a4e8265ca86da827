/*
 * Shows one Moment passed in through the arguments: its remote image in a cover 65% of the screen
 * high, its text, and the first ten characters of its dtime. A long press on the cover opens a
 * dialog with download, share and set-as-wallpaper actions. Each action uses the bytes cached in
 * imageBytes, or first fetches them with ImageDownloadTask, which shows a blocking progress dialog
 * and then runs the same action. Share and wallpaper both write the bytes to a file first and hand
 * that file's URI to other apps.
 */
package com.quareria.android.tujiuge.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseFragment;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MomentFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.moment_fragment_moment_cover) ImageView momentCover;
    @BindView(R.id.moment_fragment_moment_text) TextView momentText;
    @BindView(R.id.moment_fragment_moment_date) TextView momentDate;

    /**
     * Read once in onCreate. A fragment created without newInstance has no arguments, so onCreate
     * throws.
     */
    private Moment moment;
    /**
     * Stays null until a download succeeds. A failed download leaves it null, so the next tap
     * downloads again.
     */
    private byte[] imageBytes;
    private ProgressDialog progressDialog;
    /**
     * Built on the first long press and reused after that, so its click listeners are set only
     * once.
     */
    private Dialog actionDialog;

    public static MomentFragment newInstance(Moment moment) {
        Bundle args = new Bundle();
        args.putParcelable("args_moment_fragment_moment", moment);
        MomentFragment fragment = new MomentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moment = getArguments().getParcelable("args_moment_fragment_moment");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moment;
    }

    @Override
    public void initViews() {
        // For example, with screenHeight 1920 the cover is (int)(1920 * 0.65) = 1248 px high and
        // full width, with a 16 dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (MyApplication.screenHeight * 0.65));
        params.setMargins(0, 0, 0, MyApplication.dpToPx(16.0F));
        momentCover.setLayoutParams(params);

        // SOURCE caches the original download on disk for Glide. The long-press actions still
        // fetch the bytes separately through ApiClient.
        Glide.with(this)
                .load("http://app.pictures.example/" + moment.imgurl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(momentCover);
        momentText.setText(moment.moment);
        // Keeps only the first ten characters of dtime. A shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        momentDate.setText(moment.dtime.substring(0, 10));

        momentCover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionDialog == null) {
                    actionDialog = new Dialog(getActivity());
                    actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    actionDialog.setContentView(R.layout.dialog_more_action);
                    Window window = actionDialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    View download = actionDialog
                            .findViewById(R.id.more_action_dialog_download);
                    View share = actionDialog
                            .findViewById(R.id.more_action_dialog_share);
                    View setAsWallpaper = actionDialog
                            .findViewById(R.id.more_action_dialog_set_as_wallpaper);
                    download.setOnClickListener(MomentFragment.this);
                    share.setOnClickListener(MomentFragment.this);
                    setAsWallpaper.setOnClickListener(MomentFragment.this);
                }
                actionDialog.show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each action runs at once when the bytes are cached. Otherwise a download task is started
        // with the clicked id, and its onPostExecute repeats this switch.
        switch (id) {
            case R.id.more_action_dialog_download:
                if (imageBytes != null) {
                    saveImage(imageBytes, true);
                } else {
                    new ImageDownloadTask(id).execute();
                }
                break;
            case R.id.more_action_dialog_share:
                if (imageBytes != null) {
                    shareImage(imageBytes);
                } else {
                    new ImageDownloadTask(id).execute();
                }
                break;

            case R.id.more_action_dialog_set_as_wallpaper:
                if (imageBytes != null) {
                    setAsWallpaper(imageBytes);
                } else {
                    new ImageDownloadTask(id).execute();
                }
                break;
        }
        // The dialog closes right away, even when a download has only just started.
        actionDialog.dismiss();
    }

    private String saveImage(byte[] imageBytes, boolean toastSaveStatus) {
        // Builds the file name from the full image address by removing "http:", every dot and
        // every slash, then appending .jpg. For example, an imgurl of a/b.png makes the name end
        // in abpng.jpg. The method returns the path that ImageProcessor.saveImage reports.
        String imageName = ("http://app.pictures.example/" + moment.imgurl)
                .replace("http:", "")
                .replace(".", "")
                .replaceAll("\\/", "");
        imageName += ".jpg";

        return ImageProcessor.saveImage(getActivity(),
                imageBytes, imageName, toastSaveStatus);
    }

    private void setAsWallpaper(byte[] imageBytes) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // The image is saved first without a toast, so the chooser receives a file URI for the
        // saved path.
        String path = saveImage(imageBytes, false);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/jpeg");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("mimeType", "image/jpeg");
        // Request code 4 matches the check in onActivityResult, which shows the success toast.
        startActivityForResult(
                Intent.createChooser(intent, "设置壁纸"),
                4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 4) {
            ToastUtils.showToast(getActivity(), "设置成功");
        }
    }

    private void shareImage(byte[] imageBytes) {
        // The copy goes into tujiuge/temp on external storage. FileOutputStream truncates the
        // file, so each share overwrites the same share.jpg.
        File shareFolder = new File(Environment.getExternalStorageDirectory(), "tujiuge");
        if (!shareFolder.exists()) {
            shareFolder.mkdir();
        }

        File tempFolder = new File(shareFolder, "temp");
        if (!tempFolder.exists()) {
            tempFolder.mkdir();
        }

        File tempImage = new File(tempFolder, "share.jpg");
        FileOutputStream fos = null;
        try {
            // The .nomedia marker tells the media scanner to skip this folder, so the shared copy
            // stays out of galleries.
            File nomedia = new File(tempFolder, ".nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }
            fos = new FileOutputStream(tempImage);
            fos.write(imageBytes);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // An IOException is only printed, and the share intent below is still sent for
            // whatever share.jpg is on disk.
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempImage));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "分享图片"));
    }

    /**
     * Downloads the original bytes off the main thread, then runs the action whose view id it was
     * given. It writes the fragment's imageBytes and progressDialog fields.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Void, Void> {
        private int actionId;

        public ImageDownloadTask(int action) {
            actionId = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在下载原图...");
            // The dialog cannot be dismissed with back or an outside tap, so the user waits until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {
            String url = "http://app.pictures.example/" + moment.imgurl;
            try {
                // On IOException imageBytes stays null, because tasks start only when it is null.
                imageBytes = ApiClient.downloadBytes(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Each case runs only when the download succeeded. After a failure the progress dialog
            // just closes and nothing else happens.
            switch (actionId) {
                case R.id.more_action_dialog_download:
                    if (imageBytes != null) {
                        saveImage(imageBytes, true);
                    }
                    break;
                case R.id.more_action_dialog_share:
                    if (imageBytes != null) {
                        shareImage(imageBytes);
                    }
                    break;

                case R.id.more_action_dialog_set_as_wallpaper:
                    if (imageBytes != null) {
                        setAsWallpaper(imageBytes);
                    }
                    break;
            }
        }
    }
}
