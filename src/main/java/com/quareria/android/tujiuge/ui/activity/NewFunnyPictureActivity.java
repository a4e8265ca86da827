/*
 * Screen for posting a funny picture: it joins the images passed in the intent into one picture,
 * previews it, and uploads it with a title as a multipart request. initContent registers a preview
 * load listener and an ImageProcessor path listener. The processor's onStart opens a blocking
 * progress dialog, onPathReady stores the joined file path and hands it to the preview, and the
 * preview's load completion dismisses the dialog. submit reads that stored path, so it does
 * nothing until processing has produced one. A non-null response body posts FunnyRefreshEvent and
 * closes the screen, while MyApplication.isUploading marks the request as in flight.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.widget.EditText;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.NewContentActivity;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.event.FunnyRefreshEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.widget.longImage.LongImageView;
import com.quareria.android.tujiuge.widget.longImage.LongImageCallbacks;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewFunnyPictureActivity extends NewContentActivity {
    @BindView(R.id.new_funny_picture_activity_title)
    EditText title;
    @BindView(R.id.new_funny_picture_activity_image_view)
    LongImageView imageView;

    /**
     * Shared by the processing phase and the upload phase; each phase creates a new dialog in this
     * field, and the callbacks dismiss whichever one it currently holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Path of the joined image once ImageProcessor reports it; null until then, which makes submit
     * return at once.
     */
    private String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_funny_picture;
    }

    @Override
    public void initContent() {
        // Paths arrive as a string list under this extra key and are passed to joinPictures below
        // unchanged.
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra("extra_new_funny_picture_activity");

        // The preview's load completion is what closes the processing dialog opened in onStart.
        imageView.setOnImageLoadListener(new LongImageCallbacks.OnImageLoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete(int width, int height) {
                progressDialog.dismiss();
            }
        });

        // Both listener methods are set before joinPictures starts; onPathReady is the only place
        // imagePath is assigned.
        ImageProcessor.setPathListener(new ImageProcessor.PathListener() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(NewFunnyPictureActivity.this);
                progressDialog.setMessage("正在处理图片...");
                progressDialog.setCanceledOnTouchOutside(false);
                // Neither back nor an outside touch can close this dialog, so the screen stays
                // blocked until the preview reports its load complete.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onPathReady(String filePath) {
                imagePath = filePath;
                imageView.setImage(filePath);
            }
        }).joinPictures(imagePaths);
    }

    @Override
    public boolean hasPendingUpload() {
        // Returns true whenever the screen is open, since the joined picture already counts as
        // pending even before a title is typed.
        return true;
    }

    @Override
    public void submit() {
        // Processing has not produced a file yet, so there is nothing to send.
        if (imagePath == null) return;
        String title = this.title.getText().toString().trim();
        if (title.isEmpty() || title.length() == 0) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        }

        // Set just before the request and cleared in both callbacks, so it is true while the call
        // is outstanding.
        MyApplication.isUploading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBodyUsername = RequestBody.create(MediaType.parse("multipart/form-data"),
                UserAccount.getInstance(this).getUser().username);
        RequestBody requestBodyTitle = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        File file = new File(imagePath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/*"), file);
        params.put("username", requestBodyUsername);
        params.put("title", requestBodyTitle);
        // The part name carries the file name into the Content-Disposition header
        params.put("file\"; filename=\"" + file.getName(), requestBodyFile);

        ApiClient.uploadFunnyPicture(params, new Callback<FunnyPicture>() {
            @Override
            public void onResponse(Call<FunnyPicture> call, Response<FunnyPicture> result) {
                // Only a parsed FunnyPicture body counts as success; an HTTP error response gives
                // a null body and takes the failure toast.
                if (result.body() != null) {
                    ToastUtils.showToast(getApplicationContext(), "上传成功！");
                    EventBus.getDefault().post(new FunnyRefreshEvent());
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "上传失败！");
                }
                // This runs on both branches, so a null result.body() also ends the upload state.
                progressDialog.dismiss();
                MyApplication.isUploading = false;
            }

            @Override
            public void onFailure(Call<FunnyPicture> call, Throwable throwable) {
                // Network or conversion errors land here; the dialog and flag are reset so the
                // user can try submit again.
                progressDialog.dismiss();
                MyApplication.isUploading = false;
                ToastUtils.showToast(getApplicationContext(), "上传失败！");
            }
        });
    }
}
