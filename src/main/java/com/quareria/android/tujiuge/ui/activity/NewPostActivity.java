/*
 * Screen for creating a post with a title and one or more chosen images. Picked image paths arrive
 * through onActivityResult and are appended to selectedImages, the list handed to
 * ChooseImageAdapter for the four-column grid. submit checks the title and image count, builds the
 * fixed form parts and passes them to ImageProcessor. That processor's listener opens the progress
 * dialog on start and, on completion, sends the resulting part map through
 * ApiClient.uploadMemberImages. Every response path dismisses the dialog, clears
 * MyApplication.isUploading and calls ImageProcessor.clearTempDir; success also posts
 * CircleRefreshEvent and finishes.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.adapter.ChooseImageAdapter;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.base.NewContentActivity;
import com.quareria.android.tujiuge.event.CircleRefreshEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ImageProcessor;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class NewPostActivity extends NewContentActivity {
    @BindView(R.id.new_post_activity_title)
    EditText etTitle;
    @BindView(R.id.new_post_activity_recycler_view)
    RecyclerView mRecycler;

    /**
     * The same list instance is given to the adapter in initContent; this class only appends to
     * it, and notifies the adapter after each append.
     */
    private List<String> selectedImages = new ArrayList<>();
    private ChooseImageAdapter imageAdapter;

    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_post;
    }

    @Override
    public void initContent() {
        // Selected images are shown four per row.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageAdapter = new ChooseImageAdapter(this, selectedImages);
        mRecycler.setAdapter(imageAdapter);
        etTitle.requestFocus();
    }

    @Override
    public boolean hasPendingUpload() {
        // Leaving asks first when either a title or an image is present, but submit needs both and
        // says which is missing.
        return !etTitle.getText().toString().trim().isEmpty() || selectedImages.size() > 0;
    }

    @Override
    public void submit() {
        // The title goes through StringUtils.urlEncode before the empty check, and that returned
        // string is what the title part carries.
        String title = StringUtils.urlEncode(etTitle.getText().toString().trim());
        if (title.isEmpty() || title.length() == 0) {
            ToastUtils.showToast(this, "标题不能为空");
            return;
        }
        // Checked after the title, so with neither present only the title toast appears.
        if (selectedImages.size() < 1) {
            ToastUtils.showToast(this, "请至少选择一张图片");
            return;
        }

        MyApplication.isUploading = true;
        Map<String, RequestBody> params = new HashMap<>();
        // userid and client are sent as the fixed string "1", while the author part carries the
        // real username.
        RequestBody requestBodyId = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        // imgcount is the list size at submit time as a decimal string, e.g. "3" for three picked
        // images.
        RequestBody requestBodyCount = RequestBody.create(MediaType.parse("multipart/form-data"), "" + selectedImages.size());
        RequestBody requestBodyTitle = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        RequestBody requestBodyAuthor = RequestBody.create(MediaType.parse("multipart/form-data"),
                UserAccount.getInstance(this).getUser().username);
        RequestBody requestBodyClient = RequestBody.create(MediaType.parse("multipart/form-data"), "1");
        params.put("userid", requestBodyId);
        params.put("imgcount", requestBodyCount);
        params.put("title", requestBodyTitle);
        params.put("author", requestBodyAuthor);
        params.put("client", requestBodyClient);

        // The fixed parts go to ImageProcessor before uploadFiles starts; the request itself is
        // made only in onUploadComplete, using the map the processor passes back rather than the
        // local one.
        ImageProcessor.setUploadedFiles(params).setUploadListener(new ImageProcessor.UploadListener() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(NewPostActivity.this);
                progressDialog.setMessage("正在上传...");
                progressDialog.show();
            }

            @Override
            public void onUploadComplete(Map<String, RequestBody> params) {
                ApiClient.uploadMemberImages(params, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> result) {
                        // The dialog and flag are reset before the body is inspected, so both
                        // branches leave the screen idle.
                        progressDialog.dismiss();
                        MyApplication.isUploading = false;
                        if (result.body() != null) {
                            ToastUtils.showToast(getApplicationContext(), "上传成功！");
                            EventBus.getDefault().post(new CircleRefreshEvent());
                            // Temp files are cleared on every outcome, including the failure
                            // callback below.
                            ImageProcessor.clearTempDir();
                            finish();
                        } else {
                            ToastUtils.showToast(getApplicationContext(), "上传失败！");
                            ImageProcessor.clearTempDir();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        progressDialog.dismiss();
                        MyApplication.isUploading = false;
                        ToastUtils.showToast(getApplicationContext(), "上传失败！");
                        ImageProcessor.clearTempDir();
                    }
                });
            }
        }).uploadFiles(selectedImages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; request code 3 carries the picked paths under
        // "select_result".
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    ArrayList<String> files = data.getStringArrayListExtra("select_result");
                    // Paths are appended, not replaced, so picking again adds to the earlier
                    // selection, and a path chosen twice appears twice.
                    selectedImages.addAll(files);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
