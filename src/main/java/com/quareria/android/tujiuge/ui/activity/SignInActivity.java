/*
 * Checks the entered username and password locally, then sends them with ApiClient.login while a
 * progress dialog covers the screen. When JsonUtils.isValidJson accepts the reply, it posts a
 * LoginEvent carrying the raw reply text and closes. A sign-up started from here with request code
 * 1 ends the same way: the data it returns is posted as a LoginEvent and this screen closes.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.BaseActivity;
import com.quareria.android.tujiuge.event.LoginEvent;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.ResponseBody;

public class SignInActivity extends BaseActivity {
    /**
     * Filled from the text fields on each submit click and read by login, so login runs only after
     * that click has set them.
     */
    private String username;
    private String password;
    private ProgressDialog progressDialog;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.sign_in_activity_sign_up)
    View signUp;
    @BindView(R.id.sign_in_activity_submit_button)
    Button submit;
    @BindView(R.id.sign_in_activity_hint)
    TextView signInHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        setupViews();
    }

    public void setupViews() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = etUsername.getText().toString();
                password = etPassword.getText().toString();
                // Empty fields are checked first, then length: a five-character password is
                // rejected and a six-character one passes.
                if (username.length() == 0 || password.length() == 0) {
                    signInHint.setText("用户名和密码不能为空");
                } else if (password.length() < 6) {
                    signInHint.setText("密码必须大于6个字符");
                } else {
                    signInHint.setText("");
                    login();
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInActivity.this, SignUpActivity.class);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void login() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登录...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ApiClient.login(username, password, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit on Android delivers this callback on the main thread, so the hint and
                // dialog are changed directly. A null body only leads to the dialog being
                // dismissed.
                if (response.body() != null) {
                    try {
                        // string() reads and closes the body, so it can be read only once; the
                        // text is kept for both the check and the event.
                        String responseStr = response.body().string();
                        if (JsonUtils.isValidJson(responseStr)) {
                            signInHint.setText("");
                            EventBus.getDefault().post(new LoginEvent(responseStr));
                            finish();
                        } else {
                            signInHint.setText("用户名或密码错误");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This follows the try, so the dialog closes whether the reply was accepted,
                // rejected or failed to read.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from this screen's own sign-up request is handled; any other result
        // leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 1) {

            String responseData = data.getStringExtra("extra_sign_up_activity_response_data");
            EventBus.getDefault().post(new LoginEvent(responseData));
            finish();
        }
    }
}
