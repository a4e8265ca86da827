/*
 * Collects a feedback message and optional contact text, adds device and app details, and posts
 * them as JSON from a background task. The submit menu item validates the input, builds the JSON
 * and starts FeedbackUploadTask. The task stores the raw reply, then shows a result dialog on the
 * UI thread, and that dialog closes the screen. The current task is kept so onDestroy can cancel
 * it.
 */
package com.quareria.android.tujiuge.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.UpEnabledActivity;
import com.quareria.android.tujiuge.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends UpEnabledActivity {
    @BindView(R.id.feedback_content) EditText content;
    @BindView(R.id.feedback_contact_info) EditText contactInfo;

    /**
     * Holds the latest upload task so onDestroy can cancel it; each submit replaces the previous
     * reference.
     */
    private FeedbackUploadTask uploadTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_content, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the submit item is handled here; every other item, such as Up, goes to the parent
        // and uses its return value.
        boolean consumed = true;

        switch (item.getItemId()) {
            case R.id.menu_item_submit:
                // Hides the keyboard before any toast or dialog appears, but only when some view
                // has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                String feedbackText = content.getText().toString().trim();
                // Length is counted after trimming, in chars. A two-character message is rejected,
                // and so is "abcd " with a trailing space.
                if (feedbackText.length() < 5) {
                    ToastUtils.showToast(this, "不能少于5个字哦");
                } else {
                    // Local time as text, for example 2000-01-31 13:05:09.
                    String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    String info = contactInfo.getText().toString();
                    JSONObject feedback = new JSONObject();
                    try {
                        feedback.put("date", date);
                        feedback.put("contactInfo", info);
                        feedback.put("content", feedbackText);
                        feedback.put("model", Build.MODEL);
                        feedback.put("manufacturer", Build.MANUFACTURER);
                        feedback.put("system_version", Build.VERSION.RELEASE);
                        PackageManager pm = getPackageManager();
                        // If the package lookup throws NameNotFoundException, the catch only logs
                        // it and no task starts.
                        PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                        feedback.put("software_version", pi.versionName);

                        uploadTask = new FeedbackUploadTask(feedback.toString());
                        uploadTask.execute();
                    } catch (JSONException | PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so no dialog is shown on a destroyed
        // activity.
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
    }

    /**
     * response is written on the background thread and read in onPostExecute on the UI thread;
     * AsyncTask orders those two steps.
     */
    private class FeedbackUploadTask extends AsyncTask<Void, Void, Void> {
        private String body;
        private String response;

        public FeedbackUploadTask(String body) {
            this.body = body;
        }

        @Override
        protected Void doInBackground(Void... params) {
            URL url;
            HttpURLConnection conn = null;
            OutputStream out = null;
            InputStream in = null;
            // Content-Length uses the byte count, not the char count, because multi-byte
            // characters take more than one byte each.
            byte[] bytes = body.getBytes();
            try {
                url = new URL("http://api.example/index.php/userfeedback");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Length", "" + bytes.length);
                out = conn.getOutputStream();
                out.write(bytes);
                byte[] buffer = new byte[512];
                StringBuffer sb = new StringBuffer();
                in = conn.getInputStream();
                int bytesRead;
                // Reads in 512-byte chunks until the stream ends (-1), appending each chunk's
                // decoded text.
                while ((bytesRead = in.read(buffer, 0,512)) != -1) {
                    sb.append(new String(buffer, 0, bytesRead));
                }
                // Left null when any IOException occurs, which showResult reports as a server
                // error.
                response = sb.toString();
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            showResult();
        }

        protected void showResult() {
            // Success requires the third character of the reply to be '1'. For example, "ab1"
            // passes, while "ab0", "ab" or null show the error dialog.
            if (response == null || response.length() < 3 || response.charAt(2) != '1') {
                new AlertDialog.Builder(FeedBackActivity.this)
                        .setTitle("提示")
                        .setMessage("抱歉，服务器发生错误，我们将尽快修复，感谢您的参与")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                content.setText("");
                                contactInfo.setText("");
                                FeedBackActivity.this.finish();
                            }
                        })
                        .create()
                        .show();
            } else {
                // This branch is reached only when that character is '1', so statusCode is always
                // 1. Both dialogs clear the inputs and finish the screen.
                int statusCode = Integer.parseInt("" + response.charAt(2));
                if (statusCode == 1) {
                    new AlertDialog.Builder(FeedBackActivity.this)
                            .setTitle("提示")
                            .setMessage("您的反馈已提交，感谢您的参与")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    content.setText("");
                                    contactInfo.setText("");
                                    FeedBackActivity.this.finish();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }
    }
}
