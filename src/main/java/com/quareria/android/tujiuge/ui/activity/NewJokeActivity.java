/*
 * Screen for posting a text joke: it focuses the content box, and submit sends the trimmed text
 * with the account's username through ApiClient.uploadJoke. While the request runs, a progress
 * dialog is shown and MyApplication.isUploading is true. Both callbacks dismiss the dialog and
 * clear the flag, and a non-null body also posts JokeRefreshEvent and finishes.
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
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.event.JokeRefreshEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.UserAccount;

import de.greenrobot.event.EventBus;

public class NewJokeActivity extends NewContentActivity {
    @BindView(R.id.new_joke_activity_content)
    EditText content;

    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_joke;
    }

    @Override
    public void initContent() {
        content.requestFocus();
    }

    @Override
    public boolean hasPendingUpload() {
        // Only non-blank text counts as pending, so an empty or whitespace-only box reports
        // nothing to lose.
        return !content.getText().toString().trim().isEmpty();
    }

    @Override
    public void submit() {
        // The local content string shadows the field, so this.content is needed to reach the
        // EditText.
        String content = this.content.getText().toString().trim();
        if (content.isEmpty() || content.length() == 0) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        MyApplication.isUploading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在发表...");
        // Unlike the image screens, this dialog sets no cancel rules.
        progressDialog.show();
        ApiClient.uploadJoke(UserAccount.getInstance(this).getUser().username, content, new Callback<Joke>() {
            @Override
            public void onResponse(Call<Joke> call, Response<Joke> result) {
                // A null body, as from an HTTP error response, shows the failure toast and keeps
                // the screen open with the text intact.
                if (result.body() != null) {
                    ToastUtils.showToast(getApplicationContext(), "发表成功！");
                    EventBus.getDefault().post(new JokeRefreshEvent());
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "发表失败！");
                }
                progressDialog.dismiss();
                MyApplication.isUploading = false;
            }

            @Override
            public void onFailure(Call<Joke> call, Throwable throwable) {
                progressDialog.dismiss();
                MyApplication.isUploading = false;
                ToastUtils.showToast(getApplicationContext(), "发表失败！");
            }
        });
    }
}
