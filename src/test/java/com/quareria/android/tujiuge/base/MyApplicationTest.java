/*
 * Checks that the manifest's application is MyApplication, that it is the one
 * MyApplication.getContext returns, and that its cached screen size and density match the display
 * metrics.
 */
package com.quareria.android.tujiuge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void manifestApplicationCachesScreenMetrics() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(MyApplication.class, app.getClass());
        assertSame(app, MyApplication.getContext());
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, MyApplication.screenWidth);
        assertEquals(metrics.heightPixels, MyApplication.screenHeight);
        assertEquals(metrics.density, MyApplication.density, 0f);
        // dpToPx truncates density times dp, so at density 2.0 ten dp gives 20 px, and at 1.5 it
        // gives 15.
        assertEquals((int) (metrics.density * 10), MyApplication.dpToPx(10));
    }
}
