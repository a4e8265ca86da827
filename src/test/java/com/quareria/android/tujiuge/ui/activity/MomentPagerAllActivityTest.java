/*
 * Exercises the moment pager opened from today's moment on the home page, both signed in and
 * signed out. signedInRestart, openMoments and longPressAction are shared with the other screen
 * tests. The first prepares a signed-in start with likes and favourites cached. The second opens
 * the pager and waits for its first moment to bind. The third runs a long-press dialog action on
 * the page shown. Tests compare like counts and the heart and star icons with the backend's seed
 * data, and read the backend through ApiClient to confirm what the app stored.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.service.UpdateJsonDataService;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class MomentPagerAllActivityTest extends AppTest {
    /**
     * Signs in, then starts the app again: the start's UpdateJsonDataService fetches the user's moment
     * likes and favourites, which the moment pagers read.
     */
    public static MainActivity signedInRestart(String user, String password) {
        // Signing in on one main screen and then building another acts like a restart with the
        // account already saved.
        Phone.signIn(Phone.mainScreen(), user, password);
        MainActivity main = Phone.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = null;
        // The loop drains Robolectric's queue of started services and keeps the last Intent.
        // handleIntent then runs that service synchronously, because Robolectric does not run
        // services on its own.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) service = i;
        Robolectric.buildIntentService(UpdateJsonDataService.class, service).create().handleIntent();
        // The pager reads this file, so waiting for it guarantees the user's likes and favourites
        // are known before any pager opens.
        Phone.waitFor(() -> JsonUtils.readFromFile("momentLikesAndFavorites") != null);
        return main;
    }

    /** Taps today's moment on the home page. */
    public static Activity openMoments(MainActivity main) {
        View[] moment = new View[1];
        // The moment view appears before its data arrives. Waiting until it also has a click
        // listener makes sure the tap opens the pager instead of doing nothing.
        Phone.waitFor(() -> (moment[0] = main.findViewById(R.id.recommendation_fragment_moment)) != null
                && moment[0].hasOnClickListeners());
        moment[0].performClick();
        Activity pager = Phone.next(main);
        // An empty count means the first moment is not bound yet.
        Phone.waitFor(() -> count(pager).length() > 0);
        return pager;
    }

    /** Long-presses the shown moment and taps one of the dialog's actions. */
    public static void longPressAction(Activity pager, int action) {
        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        // For a fragment adapter, instantiateItem at an existing position returns that page's
        // fragment, so the long press reaches the cover of the moment shown.
        Fragment page = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        page.getView().findViewById(R.id.moment_fragment_moment_cover).performLongClick();
        // The action id is looked up on the latest dialog, which is the one the long press just
        // opened.
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
    }

    static String count(Activity pager) {
        return ((TextView) pager.findViewById(R.id.moment_pager_activity_up_count)).getText().toString();
    }

    static int icon(Activity pager, int id) {
        // getCreatedFromResId gives the resource id the drawable came from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) pager.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void signedInUserPagesLikesFavouritesSharesAndSavesMoments() throws Exception {
        MainActivity main = signedInRestart("demo", "demo123");
        Activity pager = openMoments(main);
        // Moment 11 (15 likes), liked and favourited by demo in the seed.
        assertEquals("15", count(pager));
        assertEquals(R.drawable.ic_heart_pressed, icon(pager, R.id.moment_pager_activity_up_icon));
        assertEquals(R.drawable.ic_star_pressed, icon(pager, R.id.moment_pager_activity_favorite_icon));

        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        viewPager.setCurrentItem(1); // moment 10, 42 likes
        assertEquals("42", count(pager));
        assertEquals(R.drawable.ic_heart_normal, icon(pager, R.id.moment_pager_activity_up_icon));

        // Tapping the heart raises the count only after the server answers, hence the wait for 43
        // from 42.
        pager.findViewById(R.id.moment_pager_activity_up_layout).performClick();
        Phone.waitFor(() -> count(pager).equals("43"));
        assertEquals(R.drawable.ic_heart_pressed, icon(pager, R.id.moment_pager_activity_up_icon));
        pager.findViewById(R.id.moment_pager_activity_favorite_layout).performClick();
        Phone.waitFor(() -> "收藏成功".equals(Phone.toast()));
        assertEquals(R.drawable.ic_star_pressed, icon(pager, R.id.moment_pager_activity_favorite_icon));
        // Reading the backend directly proves the like and favourite were stored, not just drawn.
        // Each regex looks for 10 as a whole number inside its list.
        String likes = ApiClient.downloadString("http://app.example/index.php/getOneMomentCollectLike?username=demo");
        assertTrue(likes, likes.matches(".*\"onemomentlike\":\\[[^]]*\\b10\\b.*"));
        assertTrue(likes, likes.matches(".*\"onemomentfavorite\":\\[[^]]*\\b10\\b.*"));

        // Bytes downloaded straight from the backend are the reference for every shared and saved
        // copy below.
        byte[] image = ApiClient.downloadBytes("http://app.example/onemoment/m2.jpg");
        pager.findViewById(R.id.moment_pager_activity_share).performClick();
        Intent[] chooser = new Intent[1];
        Phone.waitFor(() -> (chooser[0] = shadowOf(pager).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("冬天来了，记得给自己一杯热茶。", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri names a local file whose bytes must equal the download.
        assertArrayEquals(image, Files.readAllBytes(new File(shared.getPath()).toPath()));

        longPressAction(pager, R.id.more_action_dialog_download);
        // The toast must name exactly this path, and the file at it must hold the downloaded
        // bytes.
        File saved = new File(Environment.getExternalStorageDirectory(),
                "tujiuge/image/apppicturesexampleonemomentm2jpg.jpg");
        Phone.waitFor(() -> ("图片已保存至" + saved.getAbsolutePath()).equals(Phone.toast()));
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

        longPressAction(pager, R.id.more_action_dialog_set_as_wallpaper);
        Intent wallpaper = shadowOf(pager).getNextStartedActivityForResult().intent;
        Intent attach = wallpaper.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(saved), attach.getData());
        shadowOf(pager).receiveResult(wallpaper, Activity.RESULT_OK, null);
        assertEquals("设置成功", Phone.toast());

        longPressAction(pager, R.id.more_action_dialog_share);
        // Sharing from the long-press dialog must also point at a file with the same bytes.
        shared = shadowOf(pager).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(image, Files.readAllBytes(new File(shared.getPath()).toPath()));

        pager.findViewById(R.id.moment_pager_activity_search).performClick();
        assertEquals(SearchActivity.class, Phone.next(pager).getClass());
    }

    @Test
    public void signedOutLikeAndFavouriteOnlyTellAndPagingStopsAtTheEnd() throws Exception {
        // Signed out, like and favourite only show a toast, and the count and heart stay as
        // seeded.
        Activity pager = openMoments(Phone.mainScreen());
        pager.findViewById(R.id.moment_pager_activity_up_layout).performClick();
        assertEquals("登陆后才可以点赞哦", Phone.toast());
        pager.findViewById(R.id.moment_pager_activity_favorite_layout).performClick();
        assertEquals("登陆后才可以收藏哦", Phone.toast());
        assertEquals("15", count(pager));
        assertEquals(R.drawable.ic_heart_normal, icon(pager, R.id.moment_pager_activity_up_icon));

        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        // The first page loads ten moments. The count of 11 after the next page shows that the
        // second page holds a single moment.
        assertEquals(10, viewPager.getAdapter().getCount());
        viewPager.setCurrentItem(9); // the last loaded moment fetches the next page
        Phone.waitFor(() -> viewPager.getAdapter().getCount() == 11);
        viewPager.setCurrentItem(10); // asks for page 3, which is empty; the last moment (5 likes) is bound
        Phone.waitFor(() -> count(pager).equals("5"));
        assertEquals(11, viewPager.getAdapter().getCount());
        // The backend still reports 15 likes for the first moment, so the signed-out taps sent
        // nothing.
        String moments = ApiClient.downloadString("http://app.example/index.php/onemoment?p=1");
        assertTrue(moments, moments.contains("\"likes\":\"15\""));
    }

    @Test
    public void aFailedNextPageShowsTheLastMomentAndIsAskedForAgain() {
        Activity pager = openMoments(Phone.mainScreen());
        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        viewPager.setCurrentItem(8); // moment 3, 31 likes
        assertEquals("31", count(pager));
        // With the backend down, the next-page request fails, yet the last loaded moment must
        // still bind its count.
        Phone.serverDown(0, null);
        viewPager.setCurrentItem(9); // moment 2, 18 likes: the next page fails
        Phone.waitFor(() -> count(pager).equals("18"));
        // Once the backend is back, leaving and returning to the last moment asks for the next
        // page again, which brings the count to 11.
        Phone.serverBack();
        viewPager.setCurrentItem(8);
        viewPager.setCurrentItem(9);
        Phone.waitFor(() -> viewPager.getAdapter().getCount() == 11);
    }

    @Test
    public void aLikeAnsweredAfterASwipeLandsOnTheLikedMoment() {
        Activity pager = openMoments(signedInRestart("demo", "demo123"));
        ViewPager viewPager = pager.findViewById(R.id.moment_pager_activity_view_pager);
        viewPager.setCurrentItem(1); // moment 10, 42 likes
        pager.findViewById(R.id.moment_pager_activity_up_layout).performClick();
        // Swiping away before the like's answer arrives tests that the answer updates the moment
        // that was liked and not the page now shown.
        viewPager.setCurrentItem(2); // moment 9, 29 likes, before the answer
        // There is no visible change that marks the answer's arrival, so the test waits a fixed
        // second instead.
        long answered = System.currentTimeMillis() + 1000;
        Phone.waitFor(() -> System.currentTimeMillis() > answered); // the answer reaches the screen
        assertEquals("29", count(pager));
        assertEquals(R.drawable.ic_heart_normal, icon(pager, R.id.moment_pager_activity_up_icon));
        // Back on the liked moment, its count went from 42 to 43 and the heart shows as pressed.
        viewPager.setCurrentItem(1);
        assertEquals("43", count(pager));
        assertEquals(R.drawable.ic_heart_pressed, icon(pager, R.id.moment_pager_activity_up_icon));
    }
}
