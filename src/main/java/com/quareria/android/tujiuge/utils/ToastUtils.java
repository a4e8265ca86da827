/*
 * Shows toasts through Toast.makeText, using the short duration by default. Callers must be on a
 * thread with a looper, which is why background code posts to the main thread first.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 显示短时间的Toast
     *
     * @param context 上下文
     * @param msg     提示文本
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示指定时长的Toast
     *
     * @param context  上下文
     * @param msg      提示文本
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
