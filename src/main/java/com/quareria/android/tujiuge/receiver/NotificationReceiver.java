/*
 * Posts a notification handed over in an ordered broadcast, such as the one
 * PollService.showNotification sends, but only while the result code is still RESULT_OK.
 */
package com.quareria.android.tujiuge.receiver;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            // REQUEST_CODE is used as the notification id, so a later post with the same id
            // replaces the one already shown.
            int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            Notification notification = intent.getParcelableExtra("NOTIFICATION");
            NotificationManagerCompat.from(context).notify(requestCode, notification);
        }
    }
}
