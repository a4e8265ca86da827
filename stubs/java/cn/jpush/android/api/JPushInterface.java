// A stand-in for the JPush SDK's JPushInterface, written from the app's calls (init(Context) once,
// in MyApplication). The push service is not rebuilt: init does nothing, no push messages arrive.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    public static void init(Context context) {
        // No push service behind this stand-in.
    }
}
