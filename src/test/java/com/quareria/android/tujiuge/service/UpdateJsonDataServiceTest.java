/*
 * Runs the UpdateJsonDataService that the splash started, twice. Signed out, it must rewrite the
 * category list to match the backend and leave all six user files absent. After signing in as demo
 * and reopening the main screen, a second run must write each user file with what the backend
 * returns for that username. The category file is deleted first, so its reappearance shows this
 * run wrote it.
 */
package com.quareria.android.tujiuge.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.SettingsActivityTest;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class UpdateJsonDataServiceTest extends AppTest {
    /**
     * Pairs of the stored file name read through JsonUtils and the backend endpoint it mirrors.
     */
    private static final String[][] USER_FILES = {
            {"relation", "getMemberFollow"},
            {"postLikesAndFavorites", "getMemberimgCollectLike"},
            {"momentLikesAndFavorites", "getOneMomentCollectLike"},
            {"jokeLikesAndFavorites", "getHumorTalkCollectLike"},
            {"funnyPictureLikesAndFavorites", "getHumorImgCollectLike"},
            {"gifLikesAndFavorites", "getHumorGifCollectLike"}};

    /** Runs the UpdateJsonDataService that the splash started. */
    private static void runStarted() {
        // Uses the Intent that was actually started, so the service gets the splash's extras.
        Robolectric.buildIntentService(UpdateJsonDataService.class,
                SettingsActivityTest.started(UpdateJsonDataService.class)).create().startCommand(0, 1);
    }

    @Test
    public void theStartRefreshesTheListsAndTheSignedInUsersLikesAndFollows() throws Exception {
        MainActivity main = Phone.mainScreen();
        // signed out: the lists are written again, nothing of a user's
        File category = new File(main.getFilesDir(), "data/category");
        category.delete();
        runStarted();
        Phone.waitFor(category::exists);
        // Two more seconds after the category file appears, so any user file the service might
        // write would exist before the null checks.
        long end = System.currentTimeMillis() + 2000;
        Phone.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(ApiClient.downloadString("http://app.example/index.php/categorybackground"),
                JsonUtils.readFromFile("category"));
        // None of the six user files may exist while signed out.
        for (String[] file : USER_FILES) {
            assertNull(JsonUtils.readFromFile(file[0]));
        }

        // signed in, the next start writes the user's likes, favourites and follows
        Phone.signIn(main, "demo", "demo123");
        // The main screen is opened again so the start runs with the signed-in user.
        Phone.mainScreen();
        runStarted();
        // Waits on one file only, then compares all six, each fetched with username=demo.
        Phone.waitFor(() -> JsonUtils.readFromFile("gifLikesAndFavorites") != null);
        for (String[] file : USER_FILES) {
            assertEquals(ApiClient.downloadString("http://app.example/index.php/" + file[1] + "?username=demo"),
                    JsonUtils.readFromFile(file[0]));
        }
    }
}
