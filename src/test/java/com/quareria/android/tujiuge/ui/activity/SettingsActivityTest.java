/*
 * Drives the settings screen under Robolectric. The first test opens it from the main screen's
 * fifth tab, then taps each preference row by its title and checks the effect of each row: the
 * polling schedule and its stored flag, a launcher shortcut whose intent sets a wallpaper, cleared
 * history and saved images, a share chooser, an update dialog that downloads an APK, and the about
 * screen. fromMyTab and started are public so that other tests can reuse them. started drains the
 * queue of recorded service starts, so each call sees only the starts made since the previous
 * call. The second test checks that an app already at the offered version gets a toast and no
 * dialog.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.service.ChangeWallpaperService;
import com.quareria.android.tujiuge.service.PollService;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingsActivityTest extends AppTest {

    /** From the main screen's 我的 tab, taps one of its entries and shows the screen it opens. */
    public static <T extends Activity> T fromMyTab(MainActivity main, int entry) {
        // The tab host is the main screen's bottom bar, so the 我的 tab is found through it rather
        // than through its own view id.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Index 4 is the fifth tab, which SplashActivityTest shows is titled 我的.
        tabs.getTabWidget().getChildTabViewAt(4).performClick();
        // The tab's fragment attaches its views after the click, so the entry's view can be null
        // until this wait passes.
        Phone.waitFor(() -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        // The generic return lets a caller assign the result to the activity type it expects; a
        // wrong type fails with a ClassCastException at that assignment.
        return Phone.next(main);
    }

    /** The latest start of that service (startService is only recorded). */
    public static Intent started(Class<?> service) {
        Intent found = null;
        // getNextStartedService removes each intent it returns, so this loop empties the queue.
        // The last match wins, and the earlier starts of any service are gone for later calls.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) found = i;
        }
        // Fails the test when no start of that class was recorded since the previous drain.
        assertNotNull(found);
        return found;
    }

    /** Taps the settings row with this title. */
    private static void tap(Activity settings, String title) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // The preference list fills its adapter after layout; without this wait getCount could be
        // 0 and every title would be reported missing.
        Phone.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getTitle returns a CharSequence, and String.valueOf turns it into a String that
            // equals can compare with the title; a null title becomes "null" and never matches.
            if (title.equals(String.valueOf(((Preference) adapter.getItem(i)).getTitle()))) {
                // Passing the row's own view, position and id lets the list dispatch the click the
                // way a real tap would, so the preference's click handling runs.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // A title with no matching row fails loudly instead of leaving the test to fail at a later
        // assertion.
        throw new AssertionError("no row " + title);
    }

    /** The dialog shown after {@code before}. */
    private static AlertDialog nextDialog(Dialog before) {
        // Compares by identity with the dialog that existed before the tap, so a dialog left over
        // from an earlier step is not taken for the new one. Callers must therefore read
        // getLatestDialog before they tap.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachSettingDoesItsWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = fromMyTab(Phone.mainScreen(), R.id.my_info_fragment_settings);

        // notifications: the main screen scheduled polling; the switch cancels and schedules it
        Intent poll = new Intent(app, PollService.class);
        // The main screen scheduled polling on its own start, so the switch begins in the on
        // state.
        assertTrue(PollService.isPollingScheduled(app, poll));
        // The first tap turns the switch off.
        tap(settings, "新图集通知");
        assertFalse(PollService.isPollingScheduled(app, poll));
        // The default of true means a missing key would fail this check, so the switch must have
        // written false explicitly.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.settings_show_notification_key), true));
        // The second tap turns the switch back on and has to schedule polling again.
        tap(settings, "新图集通知");
        assertTrue(PollService.isPollingScheduled(app, poll));

        // the wallpaper shortcut: the launcher starts its Intent, which sets an album image as wallpaper
        tap(settings, "一键换壁纸");
        // Keeps the last install-shortcut broadcast, so an earlier one from another step cannot be
        // picked.
        Intent shortcut = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcut = i;
        }
        assertEquals("一键换壁纸", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // it finishes in onCreate, so the system goes no further with it
        assertTrue(Robolectric.buildActivity(ChangeWallpaperActivity.class, target).create().get().isFinishing());
        // The intent comes from the start that the activity recorded. startCommand(0, 1) delivers
        // it with start id 1, as the system would.
        Robolectric.buildService(ChangeWallpaperService.class, started(ChangeWallpaperService.class))
                .create().startCommand(0, 1);
        Phone.waitFor(() -> "壁纸更换成功！".equals(Phone.toast()));
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper's height must equal the stored screen height, so the album image was
        // scaled to the screen before it was set.
        assertEquals(MyApplication.screenHeight, wallpaper.getHeight());
        Phone.serverDown(0, null); // without the network the change is told as failed
        // The same shortcut intent starts the service again; the earlier call to started drained
        // the queue, so the next call returns this new start.
        Robolectric.buildActivity(ChangeWallpaperActivity.class, target).create();
        Robolectric.buildService(ChangeWallpaperService.class, started(ChangeWallpaperService.class))
                .create().startCommand(0, 1);
        Phone.waitFor(() -> "壁纸更换失败！".equals(Phone.toast()));
        // Brings the server back so that the later steps of this test can reach it.
        Phone.serverBack();

        // clear records, confirmed: search history and saved images go
        app.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("history", "暂无记录,山").commit();
        // A saved image under the app's external image folder, which clearing must delete.
        File saved = new File(Environment.getExternalStorageDirectory(), "tujiuge/image/saved.jpg");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        // Captured before the tap so that nextDialog finds the confirmation dialog this tap opens.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(settings, "清除记录");
        // Only the positive button of the confirmation carries out the clearing.
        nextDialog(before).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> "删除成功！".equals(Phone.toast()));
        // The whole preferences file must be empty, not just the history key.
        assertTrue(app.getSharedPreferences("search_history", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(saved.exists());

        // recommend to friends: a share of the text
        tap(settings, "推荐给好友");
        // The row starts a chooser, which wraps the actual share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("我最近在使用一款非常不错的图片应用"));

        // check update: the replacement's version_code 2 is above the app's 1
        before = ShadowDialog.getLatestDialog();
        tap(settings, "检查更新");
        AlertDialog offer = nextDialog(before);
        // The dialog's message is built from the server's update description.
        assertEquals("1.1 版本更新：\n1. 新增动图频道\n2. 修复若干问题",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting starts the download, which ends by posting notification 2 titled 下载完成.
        offer.getButton(Dialog.BUTTON_POSITIVE).performClick();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Phone.waitFor(() -> {
            Notification n = shadowOf(notifications).getNotification(2);
            return n != null && "下载完成".equals(n.extras.getString(Notification.EXTRA_TITLE));
        });
        File apk = new File(Environment.getExternalStorageDirectory(), "tujiuge/apk/tujiuge.apk");
        // The saved APK must match, byte for byte, what the server serves for the update.
        assertArrayEquals(ApiClient.downloadBytes("http://app.update.example/update/tujiuge-1.1.apk"),
                Files.readAllBytes(apk.toPath()));
        // After the download, the app starts an install activity for the APK's package-archive
        // type.
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // about
        tap(settings, "关于");
        // The about row opens AboutActivity.
        AboutActivity about = Phone.next(settings);
        // The label shows the installed version name.
        assertEquals("Version 1.0",
                ((TextView) about.findViewById(R.id.about_activity_version_info)).getText().toString());
    }

    @Test
    public void checkUpdateSaysSoWhenTheAppIsCurrent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = fromMyTab(Phone.mainScreen(), R.id.my_info_fragment_settings);
        // the installed app is already at the replacement's version_code 2
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Dialog before = ShadowDialog.getLatestDialog();
        tap(settings, "检查更新");
        Phone.waitFor(() -> "已经是最新版了!".equals(Phone.toast()));
        // The identity check proves that no new dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
