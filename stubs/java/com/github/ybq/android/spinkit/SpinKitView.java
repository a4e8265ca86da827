// A stand-in for the SpinKit library's SpinKitView, written from the app's calls: the app only
// places it in layouts and shows/hides it with setVisibility, so a plain indeterminate ProgressBar does.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    /**
     * Style and colour attributes are ignored, so the platform's plain spinner shows instead.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
