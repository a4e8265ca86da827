package com.quareria.android.tujiuge;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Puts the platform's own TabHost back in place of Robolectric's stand-in, which keeps the tab indicators off the
 * TabWidget, so MainActivity's bottom bar shows and takes taps as on a phone (robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Likewise for its TabSpec. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
