/*
 * Exercises the 圈子 tab of the bottom bar. Its four sub-tabs list posts, jokes, funny pictures and
 * GIFs from the server. The first test covers likes and favourites signed out, signed in, and
 * across a switch to another user. The second covers a like that the server rejects and that can
 * be tapped again. The third covers lists first opened after signing in. The fourth covers row
 * taps that open the author, an image pager, share intents and detail screens that save files. The
 * last covers paging to the end, going back to the top and refreshing on a pull. The four parallel
 * arrays are indexed by sub-tab position. circleTab, subTab and text are public so that other
 * tests can reuse them.
 */
package com.quareria.android.tujiuge.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.ui.activity.FunnyPictureDetailActivity;
import com.quareria.android.tujiuge.ui.activity.GifDetailActivity;
import com.quareria.android.tujiuge.service.UpdateJsonDataService;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.MomentPagerAllActivityTest;
import com.quareria.android.tujiuge.ui.activity.SettingsActivityTest;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleFragmentTest extends AppTest {
    /**
     * Index i belongs to sub-tab i in all four arrays: ITEMS is the prefix of a row's view ids,
     * LISTS the server action for the list, FILES the local file that stores likes and favourites,
     * and LIKE_KEYS the array in that file which holds liked ids.
     */
    private static final String[] ITEMS = {"post", "joke", "funny_picture", "gif"};
    private static final String[] LISTS = {"momentsV2", "getHumorTalk", "getHumorImg", "getHumorGif"};
    private static final String[] FILES = {"postLikesAndFavorites", "jokeLikesAndFavorites",
            "funnyPictureLikesAndFavorites", "gifLikesAndFavorites"};
    private static final String[] LIKE_KEYS = {"memberimglike", "humortalklike", "humorimglike", "humorgiflike"};

    /** Taps the bottom bar's 圈子. */
    public static Fragment circleTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        // A one-element array, because the lambda can only capture effectively final locals.
        Fragment[] circle = new Fragment[1];
        // The fragment tagged "circle" must exist and have a view before the caller can search it.
        Phone.waitFor(() -> (circle[0] = main.getSupportFragmentManager().findFragmentByTag("circle")) != null
                && circle[0].getView() != null);
        return circle[0];
    }

    /** Taps a sub-tab's title in the strip over the pager; gives that page's list once it shows rows. */
    public static RecyclerView subTab(Fragment circle, int index) {
        ((ViewGroup) ((ViewGroup) circle.getView().findViewById(R.id.circle_fragment_tabs)).getChildAt(0))
                .getChildAt(index).performClick();
        RecyclerView[] list = new RecyclerView[1];
        Phone.waitFor(() -> {
            // FragmentPagerAdapter tags its page fragments as "android:switcher:<pager
            // id>:<position>", which is how a sub-tab's page is found.
            Fragment page = circle.getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.circle_fragment_view_pager + ":" + index);
            list[0] = page == null || page.getView() == null ? null
                    : (RecyclerView) page.getView().findViewById(R.id.circle_content_fragment_recycler_view);
            // More than 2 items means at least one data row besides the header and the footer.
            return list[0] != null && list[0].getAdapter().getItemCount() > 2;
        });
        return list[0];
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Resolves the view id from its name at run time, so one helper can build ids from a prefix
     * and a suffix.
     */
    private static String text(View row, String name) {
        return ((TextView) view(row, name)).getText().toString();
    }

    private static View view(View row, String name) {
        return row.findViewById(row.getResources().getIdentifier(name, "id", row.getContext().getPackageName()));
    }

    private static int icon(View row, String name) {
        // getCreatedFromResId gives the drawable resource that the icon was loaded from, so a
        // pressed icon can be told from a normal one.
        return shadowOf(((ImageView) view(row, name)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The first element of the JSON array that the action returns, which is the item shown in row
     * 1.
     */
    private static JsonObject first(String action) throws Exception {
        return new JsonParser().parse(ApiClient.downloadString("http://app.example/index.php/" + action))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void subTabsListTheBackendAndSignedInLikesAndFavouritesReachIt() throws Exception {
        MainActivity main = Phone.mainScreen();
        Fragment circle = circleTab(main);
        RecyclerView[] lists = new RecyclerView[4];
        for (int i = 0; i < 4; i++) {
            lists[i] = subTab(circle, i);
            assertEquals(10 + 2, lists[i].getAdapter().getItemCount()); // a page, a header and a footer
            // Jokes show their content; the other three show a title.
            String field = i == 1 ? "content" : "title";
            // The server sends URL-encoded text; the row shows it decoded. Row 1 is the first data
            // row after the header.
            assertEquals(StringUtils.urlDecode(first(LISTS[i] + "?p=1").get(field).getAsString()),
                    text(Phone.item(lists[i], 1), ITEMS[i] + "_item_" + field));
        }

        // Signed out, a like is refused with a toast that asks the user to sign in.
        view(Phone.item(lists[1], 1), "joke_item_up_layout").performClick();
        assertEquals("登陆后才可以点赞哦", Phone.toast());
        // Signed out, a favourite is refused the same way.
        view(Phone.item(lists[0], 1), "post_item_favorite_layout").performClick();
        assertEquals("登陆后才可以收藏哦", Phone.toast());

        Phone.signIn(main, "lili", "123456");
        for (int i = 0; i < 4; i++) {
            RecyclerView list = lists[i];
            String prefix = ITEMS[i] + "_item_";
            // The count before the like, read from row 1 of the list.
            int before = Integer.parseInt(text(Phone.item(list, 1), prefix + "up_count"));
            // Taps until the like store that the sign-in fetches is there (until then taps do nothing).
            Phone.waitFor(() -> {
                if (!text(Phone.item(list, 1), prefix + "up_count").equals("" + before)) {
                    return true;
                }
                view(Phone.item(list, 1), prefix + "up_layout").performClick();
                return false;
            });
            // Exactly one increment, because taps made before the like store arrived changed
            // nothing.
            assertEquals("" + (before + 1), text(Phone.item(list, 1), prefix + "up_count"));
            // The heart icon switches to its pressed drawable.
            assertEquals(R.drawable.ic_heart_pressed, icon(Phone.item(list, 1), prefix + "up_icon"));
            JsonObject item = first(LISTS[i] + "?p=1");
            // The server's count went up by one as well.
            assertEquals(before + 1, item.get("likes").getAsInt());
            // The message is the file's content. The liked id must now be in the local store's
            // array for this item type.
            assertTrue(JsonUtils.readFromFile(FILES[i]), new JsonParser().parse(JsonUtils.readFromFile(FILES[i]))
                    .getAsJsonObject().getAsJsonArray(LIKE_KEYS[i]).contains(new JsonPrimitive(item.get("id").getAsInt())));
        }

        view(Phone.item(lists[0], 1), "post_item_favorite_layout").performClick();
        // Waits for the toast that confirms the favourite was saved.
        Phone.waitFor(() -> "收藏成功".equals(Phone.toast()));
        assertEquals(R.drawable.ic_star_pressed, icon(Phone.item(lists[0], 1), "post_item_favorite_icon"));
        String id = first("momentsV2?p=1").get("id").getAsString();
        // lili's favourites on the server now start with the first post.
        assertEquals(id, first("getMemberimgCollectV2?username=lili&p=1").get("id").getAsString());
        // The post's id is also stored in the local favourites array.
        assertTrue(new JsonParser().parse(JsonUtils.readFromFile("postLikesAndFavorites")).getAsJsonObject()
                .getAsJsonArray("memberimgcollect").contains(new JsonPrimitive(Integer.parseInt(id))));

        // lili logs out and demo, who has not liked the first joke, picture and GIF, signs in while the lists live
        MyInfoFragmentTest.myTab(main).findViewById(R.id.my_info_fragment_user_layout).performClick();
        Activity edit = Phone.next(main);
        edit.findViewById(R.id.edit_user_data_activity_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(edit::isFinishing);
        // Hands the main screen the edit screen's OK result directly, so the main screen handles
        // the logout.
        shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        Phone.signIn(main, "demo", "demo123");
        circleTab(main);
        // Starts at 1, so posts are skipped; only the joke, picture and GIF lists are checked.
        for (int i = 1; i < 4; i++) {
            RecyclerView list = lists[i];
            String prefix = ITEMS[i] + "_item_";
            Phone.waitFor(() -> {
                list.getAdapter().notifyDataSetChanged(); // the row bound again
                return icon(Phone.item(list, 1), prefix + "up_icon") == R.drawable.ic_heart_normal;
            });
        }
    }

    @Test
    public void aLikeTheServerFailsCanBeTappedAgain() throws Exception {
        MainActivity main = Phone.mainScreen();
        Fragment circle = circleTab(main);
        Phone.signIn(main, "lili", "123456");
        // Only the picture and GIF sub-tabs, indexes 2 and 3.
        for (int i = 2; i < 4; i++) {
            RecyclerView list = subTab(circle, i);
            String prefix = ITEMS[i] + "_item_";
            String before = text(Phone.item(list, 1), prefix + "up_count");
            Phone.waitFor(() -> { // a like that goes through, once the sign-in's like store is there
                if (!text(Phone.item(list, 1), prefix + "up_count").equals(before)) {
                    return true;
                }
                view(Phone.item(list, 1), prefix + "up_layout").performClick();
                return false;
            });
            // From here on the server answers with a 500 status and an empty body.
            Phone.serverDown(500, "");
            Phone.waitFor(() -> { // each failed answer lets the next tap through
                view(Phone.item(list, 1), prefix + "up_layout").performClick();
                // Two failed answers mean that a tap made after the first failure was sent again
                // instead of being blocked.
                return Phone.failedAnswers >= 2;
            });
            // Restores the server before the next sub-tab.
            Phone.serverBack();
        }
    }

    @Test
    public void aCircleAndAMomentFirstOpenedAfterSigningInTakeLikes() throws Exception {
        MainActivity main = Phone.mainScreen();
        // Because started drains the queue, the call below returns the start that signing in made,
        // not the splash's.
        SettingsActivityTest.started(UpdateJsonDataService.class); // the splash's, run before signing in
        Phone.signIn(main, "lili", "123456");
        // the phone runs the service that signing in started
        Robolectric.buildIntentService(UpdateJsonDataService.class,
                SettingsActivityTest.started(UpdateJsonDataService.class)).create().startCommand(0, 1);
        // The service has written the GIF store, so the like stores exist before the lists are
        // opened.
        Phone.waitFor(() -> JsonUtils.readFromFile("gifLikesAndFavorites") != null);

        // The joke list is first opened after signing in and must still accept a like.
        RecyclerView jokes = subTab(circleTab(main), 1);
        int before = Integer.parseInt(text(Phone.item(jokes, 1), "joke_item_up_count"));
        view(Phone.item(jokes, 1), "joke_item_up_layout").performClick();
        Phone.waitFor(() -> text(Phone.item(jokes, 1), "joke_item_up_count").equals("" + (before + 1)));
        // The server's count for the first joke rose by one.
        assertEquals(before + 1, first("getHumorTalk?p=1").get("likes").getAsInt());

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick();
        // The moments pager is reached from the home tab, which is selected first.
        Activity pager = MomentPagerAllActivityTest.openMoments(main);
        TextView count = pager.findViewById(R.id.moment_pager_activity_up_count);
        String likes = count.getText().toString(); // moment 11, which lili has not liked
        pager.findViewById(R.id.moment_pager_activity_up_layout).performClick();
        Phone.waitFor(() -> count.getText().toString().equals("" + (Integer.parseInt(likes) + 1)));
        // The server's count for the moment rose by one too.
        assertEquals(Integer.parseInt(likes) + 1, first("onemoment?p=1").get("likes").getAsInt());
    }

    @Test
    public void rowsOpenTheAuthorThePicturesTheViewersThatSaveAndShare() throws Exception {
        MainActivity main = Phone.mainScreen();
        Fragment circle = circleTab(main);
        RecyclerView posts = subTab(circle, 0);
        View row = Phone.item(posts, 1);
        // Row 1's avatar opens that author's page.
        row.findViewById(R.id.post_item_profile).performClick();
        Activity user = Phone.next(main);
        // The page has loaded when it shows the row's nickname.
        Phone.waitFor(() -> text(user.getWindow().getDecorView(), R.id.user_activity_nickname)
                .equals(text(row, R.id.post_item_nickname)));

        // Row 2's post has three images in its thumbnail strip.
        RecyclerView strip = (RecyclerView) Phone.item(posts, 2).findViewById(R.id.post_item_image_recycler_view);
        assertEquals(3, strip.getAdapter().getItemCount());
        // Tapping the second thumbnail opens the pager at index 1, titled 2/3.
        Phone.item(strip, 1).findViewById(R.id.post_item_thumbnail_image_view).performClick();
        AppCompatActivity pager = Phone.next(main);
        assertEquals("2/3", pager.getSupportActionBar().getTitle());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.post_item_pager_activity_pager)).getCurrentItem());

        RecyclerView jokes = subTab(circle, 1);
        Phone.item(jokes, 1).findViewById(R.id.joke_item_share_layout).performClick();
        // The chooser wraps the share intent, whose text is the joke's content.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(Phone.item(jokes, 1), R.id.joke_item_content), shared.getStringExtra(Intent.EXTRA_TEXT));

        RecyclerView pictures = subTab(circle, 2);
        // The expected bytes are those of the first picture's image as the server serves it.
        byte[] bytes = ApiClient.downloadBytes("http://app.example/" + first("getHumorImg?p=1").get("imgurl").getAsString());
        Phone.item(pictures, 1).findViewById(R.id.funny_picture_item_share_layout).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser starts only after the image has been saved, so it is polled for.
        Phone.waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        Uri stream = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream points at a file that holds exactly the downloaded image.
        assertArrayEquals(bytes, Files.readAllBytes(new File(stream.getPath()).toPath()));

        Phone.item(pictures, 1).findViewById(R.id.funny_picture_item_image).performClick();
        FunnyPictureDetailActivity picture = Phone.next(main);
        shadowOf(picture).clickMenuItem(R.id.menu_item_download);
        Phone.waitFor(() -> String.valueOf(Phone.toast()).startsWith("图片已保存至"));
        // The toast's six-character prefix 图片已保存至 is followed by the saved path; substring(6)
        // keeps only the path.
        assertArrayEquals(bytes, Files.readAllBytes(new File(Phone.toast().substring(6)).toPath()));

        RecyclerView gifs = subTab(circle, 3);
        Phone.item(gifs, 1).findViewById(R.id.gif_item_image).performClick();
        GifDetailActivity gif = Phone.next(main);
        shadowOf(gif).clickMenuItem(R.id.menu_item_download);
        // The GIF toast has the same six-character prefix and ends with the .gif path.
        Phone.waitFor(() -> String.valueOf(Phone.toast()).endsWith(".gif"));
        // The saved GIF must match the server's bytes for the first GIF.
        assertArrayEquals(ApiClient.downloadBytes("http://app.example/" + first("getHumorGif?p=1").get("imgurl").getAsString()),
                Files.readAllBytes(new File(Phone.toast().substring(6)).toPath()));
    }

    @Test
    public void listsPageToTheirEndGoBackToTopAndRefreshOnAPull() throws Exception {
        MainActivity main = Phone.mainScreen();
        Fragment circle = circleTab(main);
        RecyclerView gifs = subTab(circle, 3);
        // The up button sits two layout levels above the list.
        View up = ((View) gifs.getParent().getParent()).findViewById(R.id.fab_upward);
        // At the top of the list the up button is hidden.
        assertEquals(View.GONE, up.getVisibility());
        fling(gifs);
        Phone.waitFor(() -> gifs.getAdapter().getItemCount() == 12 + 2); // page 2 holds the last two
        // After scrolling down, the up button shows.
        assertEquals(View.VISIBLE, up.getVisibility());
        fling(gifs);
        // With 14 items, index 13 is the footer, which says there is nothing more to load.
        Phone.waitFor(() -> text(Phone.item(gifs, 13), R.id.recycler_view_footer_text).equals("没有更多了..."));
        up.performClick();
        // Position 0 or 1 visible means the list is back at its top.
        Phone.waitFor(() -> ((LinearLayoutManager) gifs.getLayoutManager()).findFirstVisibleItemPosition() <= 1);

        RecyclerView jokes = subTab(circle, 1);
        boolean[] posted = new boolean[1];
        // Posts a new joke as lili straight to the server, outside the UI.
        ApiClient.uploadJoke("lili", "刚发的段子", new Callback<Joke>() {
            @Override
            public void onResponse(Call<Joke> call, Response<Joke> response) {
                // A non-null body means the server accepted the post.
                posted[0] = response.body() != null;
            }

            @Override
            public void onFailure(Call<Joke> call, Throwable t) {
            }
        });
        Phone.waitFor(() -> posted[0]);
        // The pull goes to the list's parent layout, which handles the pull-to-refresh gesture.
        pull((View) jokes.getParent());
        Phone.waitFor(() -> {
            // Draws a frame on each poll, so the refresh spinner's animation advances and the
            // refresh can complete.
            frame(main);
            return text(Phone.item(jokes, 1), R.id.joke_item_content).equals("刚发的段子");
        });
    }

    /** A quick upward swipe on the list. */
    private static void fling(RecyclerView list) {
        // A positive y velocity scrolls toward the end of the list, which makes it load the next
        // page.
        list.fling(0, 20000);
        // Waits until scrolling stops, so the next check sees the list's final position.
        Phone.waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A finger pulling down from the top of the list. */
    private static void pull(View layout) {
        // One time base for all events; each move event is stamped y milliseconds after the down
        // event.
        long t = SystemClock.uptimeMillis();
        // Down at y 20, ten moves in steps of 40 up to y 400, and up at y 400 after 500 ms: a
        // 380-pixel drag downward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** Draws the window at the clock's time as a screen does: the refresh spinner's animation runs when drawn. */
    private static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        try {
            // The drawing time that animations read lives in the root view's attach info; it is
            // set through reflection to the current uptime.
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(root);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            // Turns a failed field lookup into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // Draws the whole window into an offscreen bitmap of the root's size, which runs the
        // draw-driven animations.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
