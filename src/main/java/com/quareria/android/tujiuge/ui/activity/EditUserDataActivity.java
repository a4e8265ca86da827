/*
 * Shows the signed-in user's profile, taken from the launching intent, and lets the user edit
 * nickname, QQ and email, change the avatar, open password change, or log out. initData reads the
 * user and the session and then wires the views. Text edits go through one shared dialog that
 * posts a single form field with Volley. The avatar path runs picker, then square crop, then a
 * multipart Retrofit upload, chained through onActivityResult. Each successful edit or upload
 * stores the server's JSON in the session and replaces the local user, so later edits send the
 * current username.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Call;
import retrofit2.Callback;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;
import com.quareria.android.tujiuge.utils.VolleyPostCallback;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class EditUserDataActivity extends UpEnabledActivity {
    @BindView(R.id.edit_user_data_activity_profile_image) ImageView profileImage;
    @BindView(R.id.edit_user_data_activity_level) TextView level;
    @BindView(R.id.upload_profile_image) View uploadProfileImage;
    @BindView(R.id.change_password) View changePassword;

    @BindView(R.id.edit_user_data_activity_username) TextView tvUsername;
    @BindView(R.id.edit_user_data_activity_gender) TextView tvGender;

    @BindView(R.id.edit_user_data_activity_nickname) TextView tvNickname;
    @BindView(R.id.edit_user_data_activity_nickname_edit) ImageView editNickname;

    @BindView(R.id.edit_user_data_activity_qq) TextView tvQq;
    @BindView(R.id.edit_user_data_activity_qq_edit) ImageView editQq;

    @BindView(R.id.edit_user_data_activity_email) TextView tvEmail;
    @BindView(R.id.edit_user_data_activity_email_edit) ImageView editEmail;

    @BindView(R.id.edit_user_data_activity_reg_time) TextView tvRegTime;
    @BindView(R.id.edit_user_data_activity_logout) TextView logoutButton;

    /**
     * Absolute path of the crop output. It is set just before the crop starts and read by
     * uploadAvatar when the crop result comes back.
     */
    private String cropImagePath;
    /**
     * Created for each upload and dismissed by whichever upload callback runs.
     */
    private ProgressDialog progressDialog;

    private UserAccount userSession;
    /**
     * Replaced after every successful edit or upload; getParams reads its username when a request
     * body is built.
     */
    private User user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user_data;
    }

    /**
     * The intent must carry a User under this key. If it is absent, user is null and initViews
     * throws at its first field access, so user has to be set before initViews runs.
     */
    @Override
    public void initData() {
        user = getIntent().getParcelableExtra("extra_edit_user_data_activity_user");
        userSession = UserAccount.getInstance(this);
        initViews();
    }

    private void initViews() {
        // Only names ending in ".jpg" are fetched from the server; a null name or one like "a.png"
        // shows the bundled default picture.
        if (user.profileimg != null && user.profileimg.endsWith(".jpg")) {
            Glide.with(this)
                    .load("http://api.example/member_upload/profileimg/" + user.profileimg)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(profileImage);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_user)
                    .into(profileImage);
        }
        // The level label is derived from the activeness value by StringUtils.getLevelName, not
        // read directly from the user.
        level.setText(StringUtils.getLevelName(user.activeness));
        tvUsername.setText(user.username);
        tvGender.setText(user.sex);
        tvNickname.setText(user.nickname);
        tvQq.setText(user.qq);
        tvEmail.setText(user.email);
        tvRegTime.setText(user.regtime);
        // The three edit buttons share showEditDialog. The third argument is the form key sent to
        // the server, so "nickname", "qq" and "email" must match the field names the server
        // expects.
        editNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(R.layout.dialog_edit_nickname, "修改昵称", "nickname");
            }
        });
        editQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(R.layout.dialog_edit_qq, "修改QQ", "qq");
            }
        });
        editEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(R.layout.dialog_edit_email, "修改邮箱", "email");
            }
        });
        uploadProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker in single-image mode with the camera option. Request code 3 is
                // what onActivityResult checks to start cropping.
                MultiImageSelector.create(getApplicationContext()).showCamera(true).single().start(EditUserDataActivity.this, 3);
            }
        });
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditUserDataActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(EditUserDataActivity.this)
                        .setTitle("提示")
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Marks the session as logged out and returns RESULT_OK, so the
                                // caller can tell this finish came from a confirmed logout.
                                userSession.setLoggedIn(false);
                                setResult(RESULT_OK);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or crops return another result code and are ignored, so nothing is
        // uploaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3) {
                // In single mode the picker's list holds one path, and only the first entry is
                // used.
                List<String> paths = data.getStringArrayListExtra("select_result");
                File sourceFile = new File(paths.get(0));
                File destFile;
                // mkdir creates a single level only, so the app folder has to exist before its
                // temp subfolder is made.
                File dir = new File(Environment.getExternalStorageDirectory(), "tujiuge");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                dir = new File(dir, "temp");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                try {
                    // A .nomedia file keeps the temporary crop out of media galleries. Failing to
                    // create it is only logged, and cropping continues.
                    File noMedia = new File(dir, ".nomedia");
                    if (!noMedia.exists())
                        noMedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The crop always writes to the same crop.jpg, overwriting the previous one, so
                // only one pending avatar exists at a time.
                destFile = new File(dir, "crop.jpg");
                Uri destUri = Uri.fromFile(destFile);
                cropImagePath = destFile.getAbsolutePath();

                // Crops to a square no larger than 200 by 200 pixels. The result comes back with
                // Crop.REQUEST_CROP and triggers the upload.
                Crop.of(Uri.fromFile(sourceFile), destUri).asSquare().withMaxSize(200, 200).start(this);
            } else if (requestCode == Crop.REQUEST_CROP) {
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {

        // Touches outside do not dismiss the dialog, so it stays up until a callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传头像...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The username goes as its own part so the server can tell which account the image belongs
        // to.
        RequestBody username =
                RequestBody.create(MediaType.parse("multipart/form-data"), user.username);
        File file = new File(cropImagePath);
        RequestBody avatar = RequestBody.create(
                MediaType.parse("image/*"), file);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("username", username);
        // The key carries extra header text. Placed into the part's Content-Disposition, it yields
        // name="file"; filename="crop.jpg", which gives the part a file name without a separate
        // parameter.
        params.put("file\"; filename=\"" + file.getName(), avatar);
        ApiClient.uploadProfileImages(params, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                            // A body that is valid JSON is treated as the updated user record; it
                            // is saved to the session and parsed into user.
                            String result = response.body().string();
                            if (JsonUtils.isValidJson(result)) {
                                userSession.setUser(result);
                                user = JsonUtils.parseUser(result);
                                // Backslashes in the stored path become forward slashes so the URL
                                // is well formed; for example, a\b.jpg becomes a/b.jpg.
                                String url = user.profileimg.replace("\\", "/");
                                Glide.with(EditUserDataActivity.this)
                                        .load("http://api.example/member_upload/profileimg/" + url)
                                        .into(profileImage);
                            } else {
                                ToastUtils.showToast(EditUserDataActivity.this, "上传头像失败，请稍候再试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(EditUserDataActivity.this, "上传头像失败，请稍候再试");
                        }
                        // Runs after both the success and the error branches, including the
                        // IOException case, so the dialog always closes on a response.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(EditUserDataActivity.this, "上传头像失败，请稍候再试");
                    }
        });
    }

    /**
     * The inflated layout must contain edit_user_data_dialog_edit_text; any layout passed here has
     * to provide that id. fieldName is final because the request's getParams reads it later.
     */
    private void showEditDialog (int layoutRes, String title, final String fieldName) {
        View content = getLayoutInflater().inflate(layoutRes, null);
        final EditText editText = (EditText) content.findViewById(R.id.edit_user_data_dialog_edit_text);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed, so text of only spaces counts as empty. The dialog
                        // still closes on the button press, and the toast is the only feedback.
                        final String text = editText.getText().toString().trim();
                        if (text.length() == 0) {
                            ToastUtils.showToast(EditUserDataActivity.this, "内容不能为空");
                        } else {
                            RequestQueue queue = VolleyPostCallback.getRequestQueue(EditUserDataActivity.this);
                            StringRequest request = new StringRequest(
                                    Request.Method.POST,
                                    "http://api.example/index.php/modUserMegV2",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // Any valid JSON reply counts as success. The user is
                                            // reloaded from the session and all three text fields
                                            // are refreshed, whichever one was edited.
                                            if (JsonUtils.isValidJson(response)) {
                                                ToastUtils.showToast(EditUserDataActivity.this, "修改成功");
                                                userSession.setUser(response);
                                                user = userSession.getUser();
                                                tvNickname.setText(user.nickname);
                                                tvQq.setText(user.qq);
                                                tvEmail.setText(user.email);
                                            } else {
                                                ToastUtils.showToast(EditUserDataActivity.this, "修改失败");
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtils.showToast(EditUserDataActivity.this, "修改失败");
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("username", user.username);
                                    params.put(fieldName, text);
                                    return params;
                                }
                            };
                            // 15000 ms timeout with zero retries and backoff multiplier 1, so a
                            // slow edit is not sent twice.
                            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
                            queue.add(request);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();

        // Back and outside touches cannot close the dialog, so it ends only through its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        // getWindow can return null, so the rounded background is applied only when a window
        // exists.
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_round_corner_dialog));
        }
        dialog.show();
    }
}
