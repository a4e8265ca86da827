/*
 * Drives the feedback screen, opened from the 我的 tab, through three outcomes: the backend accepts
 * it, the backend's answer is treated as a failure, or the text is refused before sending. Each
 * test fills both fields and taps submit through send. It then waits for something it can observe,
 * a new dialog or a new toast, rather than for time. Last, it checks what the backend recorded and
 * whether the screen closed.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTest {

    /** Types the feedback and taps 发布 in the toolbar. */
    private static void send(FeedBackActivity feedback, String content, String contact) {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.feedback_contact_info)).setText(contact);
        // The submit menu item may not be in the view tree yet when the screen opens, so waiting
        // until findViewById finds it keeps the click below from failing on null.
        Phone.waitFor(() -> feedback.findViewById(R.id.menu_item_submit) != null);
        feedback.findViewById(R.id.menu_item_submit).performClick();
    }

    @Test
    public void feedbackReachesTheReplacementAndTheReplyIsTold() {
        FeedBackActivity feedback = SettingsActivityTest.fromMyTab(Phone.mainScreen(), R.id.my_info_fragment_feedback);
        // getLatestDialog can still return a dialog left from earlier screens, so the reply is
        // recognised by being a different object from this one.
        Dialog before = ShadowDialog.getLatestDialog();
        send(feedback, "图集加载有点慢，希望能改进", "qq 10001");

        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的反馈已提交，感谢您的参与",
                ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        // Phone.backend().feedback() holds the raw bodies that reached the backend. Exactly one
        // entry means one request, and parsing it checks the field names the app sends, including
        // the version it reports.
        assertEquals(1, Phone.backend().feedback().size());
        JsonObject sent = new JsonParser().parse(Phone.backend().feedback().get(0)).getAsJsonObject();
        assertEquals("图集加载有点慢，希望能改进", sent.get("content").getAsString());
        assertEquals("qq 10001", sent.get("contactInfo").getAsString());
        assertEquals("1.0", sent.get("software_version").getAsString());

        // Pressing the dialog's positive button is expected to close the screen, which the wait on
        // isFinishing confirms.
        told.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor(feedback::isFinishing);
    }

    @Test
    public void feedbackTheServerDoesNotTakeIsToldAsAnError() {
        FeedBackActivity feedback = SettingsActivityTest.fromMyTab(Phone.mainScreen(), R.id.my_info_fragment_feedback);
        // The backend answers with the given status and body. The request succeeds at the HTTP
        // level, yet the app must show the server-error text instead of thanks.
        Phone.serverDown(200, "[\"0\"]");
        Dialog before = ShadowDialog.getLatestDialog();
        send(feedback, "图集加载有点慢，希望能改进", "qq 10001");
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("抱歉，服务器发生错误，我们将尽快修复，感谢您的参与", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void emptyOrShortFeedbackIsRefused() {
        FeedBackActivity feedback = SettingsActivityTest.fromMyTab(Phone.mainScreen(), R.id.my_info_fragment_feedback);
        // Both strings have three characters, fewer than the five the toast asks for, so each must
        // be refused.
        for (String content : new String[]{"   ", "太慢了"}) {
            // Counting toasts before each send lets the wait detect a new toast even when its text
            // equals the previous one.
            int toasts = ShadowToast.shownToastCount();
            send(feedback, content, "qq 10001");
            Phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("不能少于5个字哦", Phone.toast());
        }
        // An empty backend and an open screen show that the refusal happens before any request is
        // made.
        assertTrue(Phone.backend().feedback().isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
