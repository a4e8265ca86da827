/*
 * Re-arms or clears the polling alarm whenever a broadcast arrives. It reads the show-notification
 * setting, which counts as true when never set, and hands it to PollService.schedulePolling, which
 * acts only if that state differs from the current one.
 */
package com.quareria.android.tujiuge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.service.PollService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PollService.schedulePolling(context, PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.settings_show_notification_key), true));
    }
}
