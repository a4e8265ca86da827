/*
 * Lets a user change their password by posting the username and the old and new passwords to a
 * remote endpoint. initData attaches a click handler that reads the four inputs and checks them in
 * a fixed order. The first failing check writes its message into the hint view; if all pass,
 * changePassword runs. changePassword shows a modal progress dialog and sends the request. Its
 * callback dismisses the dialog on every path, and on success it shows a toast, hides the keyboard
 * and closes the screen.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;
import com.quareria.android.tujiuge.utils.ToastUtils;
import com.quareria.android.tujiuge.utils.VolleyPostCallback;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends UpEnabledActivity {

    @BindView(R.id.change_password_activity_username)
    EditText etUsername;
    @BindView(R.id.change_password_activity_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.change_password_activity_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.change_password_activity_new_pwd_confirm)
    EditText etNewPwdConfirm;
    @BindView(R.id.change_password_activity_hint)
    TextView hint;
    @BindView(R.id.change_password_activity_submit_button)
    Button submit;

    /**
     * Created anew for each submission and dismissed by whichever callback fires.
     */
    private ProgressDialog progressDialog;

    /**
     * Snapshots of the inputs taken on each click; changePassword reads them when building the
     * request.
     */
    private String username;
    private String oldPassword;
    private String newPassword;
    private String newPasswordConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initData() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is trimmed; passwords keep leading and trailing spaces.
                username = etUsername.getText().toString().trim();
                oldPassword = etOldPwd.getText().toString();
                newPassword = etNewPwd.getText().toString();
                newPasswordConfirm = etNewPwdConfirm.getText().toString();

                // Checks run in order and only the first failure is reported. With all fields
                // filled, "abc12" fails the length check and "abc-123" fails the alphanumeric
                // check.
                if (username.length() == 0 || oldPassword.length() == 0
                        || newPassword.length() == 0 || newPasswordConfirm.length() == 0) {
                    hint.setText("用户名和密码不能为空");
                } else if (newPassword.length() < 6) {
                    hint.setText("密码必须大于6个字符");
                } else if (!StringUtils.isAlphanumeric(newPassword)) {
                    hint.setText("密码只能包含数字和大小写字母");
                } else if (!newPassword.equals(newPasswordConfirm)) {
                    hint.setText("两次新密码输入不一致，请重新输入");
                } else {
                    // Clears any earlier error message before the request goes out.
                    hint.setText("");
                    changePassword();
                }
            }
        });
    }

    private void changePassword() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在修改...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The confirmation is not sent; it was already matched against the new password above.
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("oldpwd", oldPassword);
        params.put("newpwd", newPassword);

        new VolleyPostCallback(this, "http://app.picshare.example/index.php/modPwdV2", params) {
            @Override
            public void onSuccess(String result) {
                // Success is decided only by whether the reply parses as JSON; any other reply is
                // shown as a wrong account or password.
                if (JsonUtils.isValidJson(result)) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(ChangePasswordActivity.this, "修改成功");

                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before finish so it does not stay open after the
                    // screen closes.
                    if (imm.isActive()) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    finish();
                } else {
                    hint.setText("账号或密码错误");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network failures leave the form filled so the user can retry.
                hint.setText("修改失败");
                progressDialog.dismiss();
            }
        }.request();
    }
}
