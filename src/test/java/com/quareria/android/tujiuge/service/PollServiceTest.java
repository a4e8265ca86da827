/*
 * Follows PollService from the boot broadcast through the scheduled alarm to the notification.
 * poll takes the Intent from the next scheduled alarm, runs the service with it, and returns the
 * count of SHOW_NOTIFICATION broadcasts sent before that run, so callers can count the new ones.
 * manifestPriority reorders receivers so a screen's receiver can catch the broadcast ahead of
 * NotificationReceiver. settle gives a fixed two seconds wherever the expected result is that
 * nothing happens.
 */
package com.quareria.android.tujiuge.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.receiver.NotificationReceiver;
import com.quareria.android.tujiuge.ui.activity.MainActivity;
import com.quareria.android.tujiuge.ui.activity.RemoteDetailRecyclerActivity;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class PollServiceTest extends AppTest {
    /**
     * Action of the broadcast the service sends for a new album; shows counts broadcasts with this
     * action.
     */
    private static final String SHOW = "com.quareria.android.tujiuge.SHOW_NOTIFICATION";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The poll alarm goes off: its Intent runs PollService. Gives the count of SHOW_NOTIFICATION sent before. */
    private int poll() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm gives null when no alarm is set, so polling must have been
        // scheduled first, by the boot broadcast or by an open screen.
        Intent intent = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        // The count is read before the service runs, so the caller can tell exactly how many
        // broadcasts this one poll added.
        int shows = shows();
        Robolectric.buildIntentService(PollService.class, intent).create().startCommand(0, 1);
        return shows;
    }

    /**
     * Robolectric drops android:priority from the manifest's intent filters, so NotificationReceiver
     * would come before the screens' receivers; give it the priority AndroidManifest.xml declares.
     */
    private void manifestPriority() throws Exception {
        // The manifest is read by a path relative to the working directory, so the tests must run
        // from the module root.
        NodeList receivers = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("receiver");
        for (int i = 0; i < receivers.getLength(); i++) {
            Element receiver = (Element) receivers.item(i);
            if (receiver.getAttribute("android:name").equals(".receiver.NotificationReceiver")) {
                // Reads the priority from the receiver's first intent-filter; that attribute must
                // be present for parseInt to succeed.
                int priority = Integer.parseInt(((Element) receiver.getElementsByTagName("intent-filter").item(0))
                        .getAttribute("android:priority"));
                // Every registered NotificationReceiver gets the priority, so duplicate
                // registrations stay in step.
                for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
                    if (w.broadcastReceiver instanceof NotificationReceiver) w.intentFilter.setPriority(priority);
                }
            }
        }
    }

    /** Lets the main thread and the background work run for two seconds. */
    private static void settle() {
        // A wall-clock deadline. waitFor keeps looping until it passes, which lets queued work run
        // meanwhile.
        long end = System.currentTimeMillis() + 2000;
        Phone.waitFor(() -> System.currentTimeMillis() > end);
    }

    private int shows() {
        int n = 0;
        // Counts every broadcast with the action since the application started, including those
        // sent earlier in the same test.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (SHOW.equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void afterBootANewAlbumIsNotifiedAndTheNotificationOpensIt() throws Exception {
        // the phone starts: no screen of the app is open
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The boot broadcast is handled asynchronously, so this waits until the poll alarm is
        // really set before poll reads it.
        Phone.waitFor(() -> PollService.isPollingScheduled(app, new Intent(app, PollService.class)));

        int before = poll();
        Phone.waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        Notification shown = shadowOf(notifications).getNotification(0);
        // The expected album is the first entry of page 1 of the update list, fetched straight
        // from the backend.
        ImageCover album = JsonUtils.parseImageCoverList(
                ApiClient.downloadString("http://app.example/index.php/UpdateTime/p/1")).get(0);
        assertEquals(album.iname, shown.extras.getString(Notification.EXTRA_TEXT));
        // The poll sent exactly one SHOW_NOTIFICATION.
        assertEquals(before + 1, shows());

        // tapping it opens the main screen, then the album
        Intent[] opened = shadowOf(shown.contentIntent).getSavedIntents();
        // The content intent holds a stack: the main screen first, then the album detail screen,
        // which is started directly to check its title.
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        RemoteDetailRecyclerActivity detail = Phone.start(opened[1]);
        assertEquals(album.iname, detail.getSupportActionBar().getTitle().toString());

        // the next poll finds the same newest album: nothing more is sent
        notifications.cancelAll();
        before = poll();
        // There is nothing to wait for when nothing is expected, so a fixed pause comes before the
        // count is compared.
        settle();
        assertEquals(before, shows());
    }

    @Test
    public void withNotificationsTurnedOffBootSchedulesNoPolling() {
        // commit writes synchronously, so the setting is stored before the boot receiver reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.settings_show_notification_key), false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        settle();
        assertFalse(PollService.isPollingScheduled(app, new Intent(app, PollService.class)));
    }

    @Test
    public void whileAScreenIsOpenTheNotificationIsHeldBack() throws Exception {
        Phone.mainScreen();
        // Without this, NotificationReceiver would run before the open screen's receiver and the
        // hold-back would go untested.
        manifestPriority();
        int before = poll();
        // Waits until the broadcast is sent, then settles so any notification would already be
        // posted before the empty check.
        Phone.waitFor(() -> shows() > before);
        settle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
