/*
 * Opens the sign-up screen through the sign-in screen, which the signed-out main screen opens. For
 * each case it fills the four fields, submits, and reads the hint line that the screen writes. The
 * cases cover passwords that differ, a username with a space, an empty username and a username
 * that already exists. None of them may close the screen.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;

public class SignUpActivityTest extends AppTest {
    @Test
    public void mismatchBadOrEmptyNameAndTakenNameAreTold() {
        MainActivity main = Phone.mainScreen();
        main.findViewById(R.id.main_activity_indicator_more).performClick(); // signed out: sign in
        Activity signIn = Phone.next(main);
        signIn.findViewById(R.id.sign_in_activity_sign_up).performClick();
        Activity signUp = Phone.next(signIn);
        TextView hint = (TextView) signUp.findViewById(R.id.sign_up_activity_hint);
        // Each row holds the username, password, confirmation and expected hint; the nickname is
        // always the same.
        String[][] cases = {
                {"newbie", "secret1", "secret2", "两次密码输入不一致，请重新输入"},
                {"new bie", "secret1", "secret1", "账号和密码只能包含数字和大小写字母"},
                {"", "secret1", "secret1", "账号和密码以及昵称不能为空"},
                {"lili", "secret1", "secret1", "账号已存在"}};
        for (String[] c : cases) {
            ((EditText) signUp.findViewById(R.id.et_username)).setText(c[0]);
            ((EditText) signUp.findViewById(R.id.et_password)).setText(c[1]);
            ((EditText) signUp.findViewById(R.id.et_password_confirm)).setText(c[2]);
            ((EditText) signUp.findViewById(R.id.et_nickname)).setText("新人");
            // Clearing the hint first means the wait below passes only on this case's message, not
            // on the previous case's text.
            hint.setText("");
            signUp.findViewById(R.id.sign_up_activity_submit_button).performClick();
            Phone.waitFor(() -> hint.getText().length() > 0);
            assertEquals(c[3], hint.getText().toString());
        }
        // Every case was rejected, so the screen is still open.
        assertFalse(signUp.isFinishing());
    }
}
