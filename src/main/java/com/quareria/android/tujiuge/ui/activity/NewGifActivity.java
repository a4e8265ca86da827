/*
 * Screen for posting a GIF: it previews the file named in the intent and uploads it with a title
 * as a multipart request. initContent stores the path and loads it through the Glide GIF loader
 * into the GifImageView. submit reads that stored path and the title, shows a progress dialog,
 * sets MyApplication.isUploading, and sends the parts through ApiClient.uploadGif. A non-null
 * response body posts GifRefreshEvent and closes the screen; both callbacks dismiss the dialog and
 * clear the flag.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.NewContentActivity;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.event.GifRefreshEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.GlideGifUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

public class NewGifActivity extends NewContentActivity {
    @BindView(R.id.new_gif_activity_title)
    TextView title;
    @BindView(R.id.new_gif_activity_image_view)
    GifImageView imageView;

    private ProgressDialog progressDialog;
    /**
     * Read once from the intent; null when the extra is absent, in which case submit returns
     * without doing anything.
     */
    private String gifPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_gif;
    }

    @Override
    public void initContent() {
        gifPath = getIntent().getStringExtra("extra_new_gif_activity");
        GlideGifUtils.createGifLoader(this).load(gifPath).into(imageView);
    }

    @Override
    public boolean hasPendingUpload() {
        // Returns true whenever the screen is open, since the chosen GIF counts as pending even
        // before a title is typed.
        return true;
    }

    @Override
    public void submit() {
        if (gifPath == null) return;
        // Trimmed first, so a title of only spaces, e.g. "   ", becomes empty and is rejected with
        // a toast.
        String title = this.title.getText().toString().trim();
        if (title.isEmpty() || title.length() == 0) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        }

        MyApplication.isUploading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog ignores outside touches during the request and is closed by either callback.
        progressDialog.show();

        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBodyUsername = RequestBody.create(MediaType.parse("multipart/form-data"),
                UserAccount.getInstance(this).getUser().username);
        RequestBody requestBodyTitle = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        File file = new File(gifPath);
        RequestBody requestBodyFile = RequestBody.create(MediaType.parse("image/*"), file);
        params.put("username", requestBodyUsername);
        params.put("title", requestBodyTitle);
        // The part name carries the file name into the Content-Disposition header
        params.put("file\"; filename=\"" + file.getName(), requestBodyFile);

        ApiClient.uploadGif(params, new Callback<Gif>() {
            @Override
            public void onResponse(Call<Gif> call, Response<Gif> result) {
                // Only a parsed Gif body counts as success; an HTTP error response gives a null
                // body and takes the failure toast.
                if (result.body() != null) {
                    ToastUtils.showToast(getApplicationContext(), "上传成功！");
                    EventBus.getDefault().post(new GifRefreshEvent());
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "上传失败！");
                }
                // This runs on both branches, so a null result.body() also ends the upload state.
                progressDialog.dismiss();
                MyApplication.isUploading = false;
            }

            @Override
            public void onFailure(Call<Gif> call, Throwable throwable) {
                progressDialog.dismiss();
                MyApplication.isUploading = false;
                ToastUtils.showToast(getApplicationContext(), "上传失败！");
            }
        });
    }
}
