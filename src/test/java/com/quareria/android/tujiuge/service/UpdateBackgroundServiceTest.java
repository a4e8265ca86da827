/*
 * Runs UpdateBackgroundService with the Intent the main screen started it with. It checks that
 * every background is stored under update tag 1 with the same bytes the backend serves. Then it
 * marks the stored splash file and runs the service again to show that current tags cause no
 * downloads.
 */
package com.quareria.android.tujiuge.service;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.SettingsActivityTest;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.BackgroundDownloader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateBackgroundServiceTest extends AppTest {
    /** The backgrounds by file name and the path the replacement serves them at (seed: update tag 1). */
    private static final String[][] BACKGROUNDS = {{"splash.jpg", "background/splash.jpg"},
            {"风景.jpg", "background/c1.jpg"}, {"动物.jpg", "background/c2.jpg"},
            {"美食.jpg", "background/c3.jpg"}, {"城市.jpg", "background/c4.jpg"}};

    @Test
    public void theMainScreenFetchesBackgroundsNewerThanTheStoredTags() throws Exception {
        MainActivity main = Phone.mainScreen();
        // Reuses the Intent the main screen actually sent, so the service sees the same extras as
        // in the app.
        Intent started = SettingsActivityTest.started(UpdateBackgroundService.class);
        BackgroundDownloader downloader = BackgroundDownloader.getInstance(main);
        Robolectric.buildIntentService(UpdateBackgroundService.class, started).create().startCommand(0, 1);
        for (String[] background : BACKGROUNDS) {
            // Waits for each file's tag in turn, then compares the stored file byte for byte with
            // a fresh download of the same path.
            Phone.waitFor(() -> "1".equals(downloader.getUpdateTag(background[0])));
            assertArrayEquals(ApiClient.downloadBytes("http://app.example/" + background[1]),
                    Files.readAllBytes(Paths.get(downloader.getDownloadedFile(background[0]))));
        }

        // the stored tags are now current: a second run fetches nothing
        File splash = new File(downloader.getDownloadedFile("splash.jpg"));
        // A one-byte marker: if the second run downloaded the splash again, the file would hold
        // the served bytes instead.
        Files.write(splash.toPath(), new byte[]{7});
        Robolectric.buildIntentService(UpdateBackgroundService.class, started).create().startCommand(0, 1);
        // Nothing is expected to happen, so the test waits a fixed two seconds before checking
        // that the marker survived.
        long end = System.currentTimeMillis() + 2000;
        Phone.waitFor(() -> System.currentTimeMillis() > end);
        assertArrayEquals(new byte[]{7}, Files.readAllBytes(splash.toPath()));
    }
}
