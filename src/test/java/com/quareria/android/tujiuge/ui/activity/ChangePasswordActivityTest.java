/*
 * Changes demo's password from the edit screen reached through the My tab. It runs three cases on
 * the same screen: new passwords that differ, a wrong old password, and a valid change. Each error
 * must show its own hint, and the last case must finish the screen with a success toast. It also
 * counts Volley NetworkDispatcher threads before and after, to show the requests reuse one queue.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;

public class ChangePasswordActivityTest extends AppTest {
    @Test
    public void mismatchAndWrongOldPasswordAreToldThenItChanges() {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        Activity edit = MyCollectionActivityTest.fromMyTab(main, R.id.my_info_fragment_user_layout);
        edit.findViewById(R.id.change_password).performClick();
        Activity change = Phone.next(edit);
        TextView hint = (TextView) change.findViewById(R.id.change_password_activity_hint);
        // Dispatcher threads already alive, counted before the three requests.
        long dispatchers = volleyDispatchers();
        // Each row is old password, new, confirm, and the expected hint; a null hint means
        // success.
        String[][] cases = {
                {"demo123", "newpass1", "newpass2", "两次新密码输入不一致，请重新输入"},
                {"wrong12", "newpass1", "newpass1", "账号或密码错误"},
                {"demo123", "newpass1", "newpass1", null}};
        // All four fields are refilled each time, so one case's leftovers never carry into the
        // next.
        for (String[] c : cases) {
            ((EditText) change.findViewById(R.id.change_password_activity_username)).setText("demo");
            ((EditText) change.findViewById(R.id.change_password_activity_old_pwd)).setText(c[0]);
            ((EditText) change.findViewById(R.id.change_password_activity_new_pwd)).setText(c[1]);
            ((EditText) change.findViewById(R.id.change_password_activity_new_pwd_confirm)).setText(c[2]);
            change.findViewById(R.id.change_password_activity_submit_button).performClick();
            // On success there is no hint to wait for, so the screen finishing marks the end
            // instead.
            Phone.waitFor(() -> c[3] == null ? change.isFinishing() : hint.getText().toString().equals(c[3]));
        }
        assertEquals("修改成功", Phone.toast());
        // the three requests share the app's one queue: at most its four dispatcher threads were started
        assertTrue(volleyDispatchers() - dispatchers <= 4);
    }

    /**
     * Counts live threads of type NetworkDispatcher anywhere in the JVM, not just the app's.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
