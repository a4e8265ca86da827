/*
 * Checks about every three hours for a newer album and notifies the user. schedulePolling arms or
 * cancels an inexact repeating alarm that starts this service, and isPollingScheduled tells
 * whether that alarm's PendingIntent exists. On each run with a connected network, it fetches the
 * newest album page and compares its first id with the one kept in UserAccount. On a change, it
 * stores the new id and sends the notification as an ordered broadcast for NotificationReceiver to
 * post.
 */
package com.quareria.android.tujiuge.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailRecyclerActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.UserAccount;

import java.io.IOException;

public class PollService extends IntentService {
    public static void schedulePolling(Context context, boolean isOn) {
        Intent intent = new Intent(context, PollService.class);
        // Acts only when the wanted state differs; both lookups use the same intent and request
        // code 0, so they refer to one PendingIntent.
        if (isOn != isPollingScheduled(context, intent)) {
            PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (isOn) {
                // The first run is due at once, then roughly every three hours; ELAPSED_REALTIME
                // does not wake a sleeping device.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR * 3, pi);
            } else {
                alarmManager.cancel(pi);
                // Cancelling the PendingIntent as well is what makes isPollingScheduled report
                // false afterwards; after alarmManager.cancel alone, the FLAG_NO_CREATE lookup
                // would still find it.
                pi.cancel();
            }
        }
    }

    private int getNotificationIcon() {
        boolean hasLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return hasLollipop ? R.drawable.jpush_notification_icon : R.mipmap.ic_launcher;
    }

    /**
     * FLAG_NO_CREATE returns null instead of making a new PendingIntent, so a non-null result
     * means one matching this intent exists.
     */
    public static boolean isPollingScheduled(Context context, Intent intent) {
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null;
    }

    public PollService() {
        super("PollService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (isNetworkAvailable()) {
            // The check runs on its own thread, so onHandleIntent returns before the download
            // finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserAccount userAccount = UserAccount.getInstance(PollService.this);
                    String lastResultId = userAccount.getLastCheckedImageId();
                    try {
                        String json = ApiClient.downloadString("http://app.picturehub.example/index.php/UpdateTime/p/1");
                        if (JsonUtils.isValidJson(json)) {
                            ImageCover imageCover = JsonUtils.parseImageCoverList(json).get(0);
                            String resultId = imageCover.id;
                            // The new id is saved before notifying, so the same newest album
                            // triggers at most one notification.
                            if (!lastResultId.equals(resultId)) {
                                userAccount.setLastCheckedImageId(resultId);
                                //启动MainActivity之后再启动RemoteDetailRecyclerActivity
                                Intent[] intents = new Intent[]{
                                        Intent.makeRestartActivityTask(new ComponentName(PollService.this, MainActivity.class)),
                                        new Intent(PollService.this, RemoteDetailRecyclerActivity.class)};
                                intents[1].putExtra("extra_remote_detail_recycler_activity_image_cover", imageCover);
                                // FLAG_UPDATE_CURRENT rewrites the extras of an existing
                                // PendingIntent with request code 0, so a tap opens the album from
                                // this run, with MainActivity beneath it in the back stack.
                                PendingIntent pendingIntent = PendingIntent.getActivities(PollService.this, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
                                //显示通知
                                Notification notification = new Notification.Builder(PollService.this)
                                        .setTicker("有新的消息")
                                        .setSmallIcon(getNotificationIcon())
                                        .setContentTitle("兔九哥")
                                        .setContentText(imageCover.iname)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .setContentIntent(pendingIntent)
                                        .setAutoCancel(true)
                                        .build();
                                // The fixed id 0 means each new notification replaces the previous
                                // one instead of stacking.
                                showNotification(0, notification);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        //(网络可用)(当前网络可用)
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    private void showNotification(int requestCode, Notification notification) {
        Intent i = new Intent("com.quareria.android.tujiuge.SHOW_NOTIFICATION");
        i.putExtra("REQUEST_CODE", requestCode);
        i.putExtra("NOTIFICATION", notification);
        // Only receivers holding the PRIVATE permission get it, in priority order, starting with
        // result RESULT_OK; a receiver can change that code to stop NotificationReceiver from
        // posting.
        sendOrderedBroadcast(i, "com.quareria.android.tujiuge.PRIVATE",
                null, null, Activity.RESULT_OK, null, null);
    }
}
