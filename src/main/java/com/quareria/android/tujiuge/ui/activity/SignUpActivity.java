/*
 * Runs the sign-up form: the submit listener reads and validates the inputs, then register sends
 * them to the server behind a progress dialog. On a JSON reply it hands that reply to the caller
 * through setResult and closes. The gender radio group keeps the gender field in step with the
 * checked button. Validation failures and server errors are shown only in the hint text view, and
 * the screen stays open for another try.
 */
package com.quareria.android.tujiuge.ui.activity;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class SignUpActivity extends UpEnabledActivity {

    @BindView(R.id.sign_up_activity_hint)
    TextView signUpHint;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password_confirm)
    EditText etPasswordConfirm;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.radio_group_gender)
    RadioGroup radioGroupGender;
    @BindView(R.id.sign_up_activity_submit_button)
    Button submit;

    private String username;
    private String password;
    private String passwordConfirm;
    private String nickname;
    /**
     * Starts at the male value, so a sign-up that never touches the radio group still sends a
     * gender; the listener below overwrites it only when the checked button changes.
     */
    private String gender = "男";
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void initData() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username and nickname are trimmed, but passwords are kept exactly as typed.
                username = etUsername.getText().toString().trim();
                password = etPassword.getText().toString();
                passwordConfirm = etPasswordConfirm.getText().toString();
                nickname = etNickname.getText().toString().trim();
                // Checks run in a fixed order and only the first failing one is shown; for
                // example, an empty nickname shows the empty-field message even when the two
                // passwords also differ.
                if (username.length() == 0 || password.length() == 0 || passwordConfirm.length() == 0|| nickname.length() == 0) {
                    // 账号和密码以及昵称不能为空
                    signUpHint.setText("账号和密码以及昵称不能为空");
                } else if (!StringUtils.isAlphanumeric(username) || !StringUtils.isAlphanumeric(password)) {
                    // 账号和密码只能包含数字和大小写字母
                    signUpHint.setText("账号和密码只能包含数字和大小写字母");
                } else if (password.length() < 6) {
                    // 密码必须大于6个字符
                    signUpHint.setText("密码必须大于6个字符");
                } else if (nickname.contains(" ")) {
                    // 昵称不能包含空格
                    signUpHint.setText("昵称不能包含空格");
                } else if (!password.equals(passwordConfirm)) {
                    // 两次密码输入不一致
                    signUpHint.setText("两次密码输入不一致，请重新输入");
                } else {
                    // Clears any earlier error before the request starts.
                    signUpHint.setText("");
                    register();
                }
            }
        });

        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_male) {
                    gender = "男";
                } else if (checkedId == R.id.radio_female) {
                    gender = "女";
                }
            }
        });
    }

    private void register() {
        // A new dialog is built on each valid submit; it cannot be dismissed by tapping outside,
        // and both callbacks below dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在注册...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("nickname", nickname);
        // The server's field for gender is named sex; qq and email are always sent empty.
        map.put("sex", gender);
        map.put("qq", "");
        map.put("email", "");
        ApiClient.register(map, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body covers non-success HTTP responses, which Retrofit delivers to
                // onResponse rather than to onFailure.
                if (response.body() != null) {
                    String responseData = null;
                    try {
                        responseData = response.body().string();
                        // The reply's format decides the outcome: any valid JSON counts as success
                        // and is forwarded whole to the caller, while anything else is shown as an
                        // account-already-exists message.
                        if (JsonUtils.isValidJson(responseData)) {
                            // 注册成功
                            signUpHint.setText("");
                            Intent data = new Intent();
                            // The caller reads the raw server reply from this extra key after a
                            // RESULT_OK.
                            data.putExtra("extra_sign_up_activity_response_data", responseData);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // 账号已存在
                            signUpHint.setText("账号已存在");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        signUpHint.setText("系统出错啦，请稍候再试");
                    }
                } else {
                    // 系统错误
                    signUpHint.setText("系统出错啦，请稍候再试");
                }
                // Reached after every branch above, including the IOException catch.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                signUpHint.setText("系统出错啦，请稍候再试");
            }
        });
    }
}
