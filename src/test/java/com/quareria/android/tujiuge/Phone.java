/*
 * Drives the app end to end in Robolectric. It runs a local Backend, sets the JVM's HTTP proxy to
 * it, and can swap it for a server that fails. Its helpers start activities, wait, find rows, read
 * toasts and take screenshots as a user's steps. Tests call reset before each case, then launch or
 * mainScreen, then interact. waitFor is the one loop that advances the main looper while
 * background threads work, and next and item build on it.
 */
package com.quareria.android.tujiuge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quareria.android.tujiuge.base.MyApplication;
import com.quareria.android.tujiuge.ui.activity.MainActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import de.greenrobot.event.EventBus;

/**
 * Runs the app as a phone would, in Robolectric, on the backend's replacement (stubs/backend).
 */
public final class Phone {
    /**
     * Null while stopped; backend() restarts it lazily.
     */
    private static Backend backend;
    /**
     * Non-null only between serverDown with a positive status and serverBack.
     */
    private static HttpServer failing;
    /**
     * Port of the stopped backend, kept so that serverBack reopens there and the proxy settings
     * still hold. It is 0 while the server is up.
     */
    private static int downPort;
    /** How many requests the failing server has answered since {@link #serverDown}. */
    public static volatile int failedAnswers;

    private Phone() {
    }

    /** Starts the replacement once and points all the app's hosts at it: the JVM's HTTP proxy. */
    public static Backend backend() {
        // The proxy properties are set again on every start here, so they always hold the current
        // backend's port.
        if (backend == null) {
            backend = Backend.start(0);
            // The http.proxy properties cover plain http requests that go through the JVM's
            // default proxy selection.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /**
     * A fresh phone: a new replacement backend on its seed data, and the app's singletons and event bus
     * as a new process has them (Robolectric keeps static fields from one test to the next).
     */
    public static void reset() {
        // Shuts any failing server and brings the old backend back, so the stop below frees the
        // port.
        serverBack();
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        // A new backend on its seed data; the proxy properties now name its port.
        backend();
        try {
            for (String name : new String[]{"UserAccount", "BackgroundDownloader", "RelationManager",
                    "PostLikesManager", "JokeStore", "FunnyPictureStore", "GifStore", "MomentStore", "VolleyPostCallback"}) {
                // Clears every static, non-final reference field of these classes, so singletons
                // such as RelationManager's instance and data are rebuilt on next use. Primitives
                // are skipped because set(null, null) rejects them, and finals because they cannot
                // be reset this way.
                for (Field field : Class.forName("com.quareria.android.tujiuge.utils." + name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()
                            && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
            // EventBus.getDefault builds a new bus when this field is null, so no subscriber from
            // an earlier test stays registered.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // MyApplication is not in the list above, so its flags are put back by hand.
        MyApplication.isUploading = false;
        MyApplication.currentPage = 0;
    }

    /**
     * The server fails from now on: every request gets {@code status} with {@code body}, or, with status 0,
     * finds nothing listening, until {@link #serverBack()}.
     */
    public static void serverDown(int status, String body) {
        // backend() starts one first if needed, so there is always a port to take over.
        downPort = backend().port();
        failedAnswers = 0;
        backend.stop();
        backend = null;
        // With status 0 nothing binds the port, so connections are refused.
        if (status > 0) {
            try {
                // Binds the same port that the proxy properties name, so the app's requests land
                // here; backlog 0 lets the system choose.
                failing = HttpServer.create(new InetSocketAddress("127.0.0.1", downPort), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The root context matches every path and method.
            failing.createContext("/", ex -> {
                // Runs on the server's thread; the field is volatile so the test thread sees the
                // count.
                failedAnswers++;
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // An empty body gives length 0, which HttpServer treats as a chunked response;
                // closing the stream still ends it.
                ex.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            });
            failing.start();
        }
    }

    /** The replacement answers again where it did, from its seed data. */
    public static void serverBack() {
        if (failing != null) {
            failing.stop(0);
            failing = null;
        }
        // downPort is above 0 only after serverDown, so a call while the server is up only clears
        // a failing server.
        if (backend == null && downPort > 0) {
            backend = Backend.start(downPort);
        }
        downPort = 0;
    }

    /** From the launcher to the main screen. */
    public static MainActivity mainScreen() {
        return next(launch());
    }

    /** Signs in from the main screen's centre button, as a signed-out user does. */
    public static void signIn(MainActivity main, String username, String password) {
        // Assumes a signed-out user, for whom this button opens the sign-in screen.
        main.findViewById(R.id.main_activity_indicator_more).performClick();
        Activity signIn = next(main);
        ((EditText) signIn.findViewById(R.id.et_username)).setText(username);
        ((EditText) signIn.findViewById(R.id.et_password)).setText(password);
        signIn.findViewById(R.id.sign_in_activity_submit_button).performClick();
        // Returns only once the sign-in activity is finishing, within waitFor's time limit.
        waitFor(signIn::isFinishing);
    }

    /** Taps the launcher icon; on the first start the user allows what the splash asks for. */
    public static Activity launch() {
        // Starting the backend before the app runs makes the proxy apply from the app's first
        // request.
        backend();
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            // Consumes the permission dialog's intent, so a following next(splash) gets the app's
            // own next activity.
            shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // The all-zero result array marks every permission as PERMISSION_GRANTED, whose value
            // is 0.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        return splash;
    }

    /** Creates and shows the activity that an Intent names, as the system does on startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component; for an implicit intent getComponent is null.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and becoming visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that {@code from} starts, then shows it. */
    public static <T extends Activity> T next(Activity from) {
        // An array holds the result, because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Lets the main thread and the clock run until {@code done} holds (20 s of real time at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs posted main-thread work and advances the clock by 100 ms per pass, so
            // delayed posts fire. The short sleep gives background threads real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list's row at {@code position}, scrolled into view. */
    public static View item(RecyclerView list, int position) {
        // The holder exists only after layout binds the row, and that layout runs on the looper
        // inside waitFor.
        list.scrollToPosition(position);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Saves what the activity's window shows as a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream fails.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
