/*
 * Stores the application and the screen's display metrics in static fields when the process
 * starts, and initializes the push library. Other code reads these statics directly; isUploading
 * is the flag NewContentActivity checks before leaving or submitting.
 */
package com.quareria.android.tujiuge.base;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public static Application instance;
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isUploading = false;
    public static int currentPage = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        JPushInterface.init(this);
    }

    public static Application getContext() {
        return instance;
    }

    /**
     * Looks up the platform's status bar height dimension by name and returns 0 when no such id is
     * found.
     */
    public static int getStatusBarHeight(Context ctx) {
        int statusHeight = 0;
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    /**
     * Truncates toward zero: with density 2.75, 10 dp gives 27.5 and returns 27. Density is 0
     * until onCreate runs, so earlier calls return 0.
     */
    public static int dpToPx(float dp) {
        return (int) (density * dp);
    }
}
