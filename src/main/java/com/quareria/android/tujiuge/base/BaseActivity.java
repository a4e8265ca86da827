/*
 * Base activity for the app's screens. From onStart to onStop it listens for the notification
 * broadcast, accepting it only from senders holding the app's private permission, and answers each
 * one with RESULT_CANCELED. For an ordered broadcast, this tells the sender that a screen is in
 * the foreground. It also reports resume and pause to MobclickAgent so that session time is
 * counted.
 */
package com.quareria.android.tujiuge.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting the result code only reaches the sender when the broadcast is ordered; the
            // intent itself is otherwise ignored.
            setResultCode(RESULT_CANCELED);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("com.quareria.android.tujiuge.SHOW_NOTIFICATION");
        registerReceiver(receiver, filter, "com.quareria.android.tujiuge.PRIVATE", null);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering here balances the registration in onStart, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
