/*
 * Launches the app from its launcher and saves a picture of the splash once its background is
 * fully opaque. It then follows on to the main screen and saves a second picture once the
 * recommendation list holds more than two items. Each picture's saved path is printed.
 */
package com.quareria.android.tujiuge;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app from its launcher on the backend's replacement, as a phone would run it,
 * with a picture of the splash and of the main screen saved under target/. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity splash = Phone.launch();
        View background = splash.findViewById(R.id.splash_activity_background);
        // The picture is taken only after the background's alpha has reached 1, so it never shows
        // a partly faded splash.
        Phone.waitFor(() -> background.getAlpha() == 1f);
        System.out.println("saved " + Phone.screenshot(splash, "splash.png"));
        Activity main = Phone.next(splash);
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.recommendation_fragment_recycler_view);
        // The null check comes first because the list may not have an adapter yet when the main
        // screen opens.
        Phone.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 2);
        System.out.println("saved " + Phone.screenshot(main, "main.png"));
    }
}
