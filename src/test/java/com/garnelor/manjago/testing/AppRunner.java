/*
 * Test helper that runs the app under Robolectric as a user would: the stand-in server on
 * loopback, an activity launched from an intent, and every activity it starts followed until the
 * app settles; an app link opened by a registered user; a finger's tap on a view, and an intent
 * handed to a running activity; then the screen's visible texts, the view in a text's row, and a
 * PNG of it; a request to the stand-in server as another party makes it.
 */
package com.garnelor.manjago.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.settings.UserSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

public final class AppRunner {

    private static StandInServer server;
    /** Whether this JVM has launched a screen here yet. */
    private static boolean warm;
    /** The activities started here, with what drives their lifecycle. */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    private AppRunner() {
    }

    /** The one stand-in server of this JVM, started on first use at the app's server_url port. */
    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer().start(StandInServer.DEFAULT_PORT);
        }
        return server;
    }

    /** The device's location is on and its GPS reports a fix at the given place. */
    public static void locateAt(double latitude, double longitude) {
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setLocationEnabled(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(fix);
    }

    /** Lets the main looper run for about the given time, so background replies get delivered. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds or the time is up: a busy machine answers late. */
    public static void settleUntil(BooleanSupplier condition, long millis) {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
    }

    /**
     * Launches the activity for the intent, then follows the activity that the one in front
     * starts, until none starts another within the wait. Returns the activity the app settled on.
     * Of several activities started at once (a deeplink's back stack), the last is the one in
     * front; those under it are created only when the user goes back to them.
     */
    public static Activity launch(Intent intent, long waitMillis) throws Exception {
        return launch(intent, waitMillis, false);
    }

    /** As launch(intent, waitMillis), and with allowPrompts the user taps Allow on each permission prompt. */
    public static Activity launch(Intent intent, long waitMillis, boolean allowPrompts) throws Exception {
        Activity front = start(intent);
        Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int hops = 0; hops < 10; hops++) {
            // The JVM's first screen loads the app's network and view classes, which takes a slow machine seconds more.
            settle(warm ? waitMillis : waitMillis + 5000);
            warm = true;
            while (allowPrompts && allow(front, answered)) {
                settle(waitMillis);
            }
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next == null) {
                break;
            }
            while (shadowOf(front).getNextStartedActivity() != null) {
                // the stack under the front activity
            }
            Activity started = start(next);
            if (started == null) {
                break;
            }
            front = started;
        }
        return front;
    }

    /**
     * A registered user (this id, on device-1) opens the app's link (path and query), as the system
     * hands it to MyDeepLinkActivity; returns the screen the app settles on.
     */
    public static Activity openAs(String user, String link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, user);
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/" + link))
                .setClass(app, MyDeepLinkActivity.class), 3000);
    }

    /**
     * The system hands the link (its intent set to MyDeepLinkActivity) to the app's deeplink
     * screen; of the back stack that screen starts, the one of the given activity is launched and
     * followed until the app settles (the ones under it are created only when the user goes back).
     */
    public static Activity follow(Intent link, Class<? extends Activity> target, long waitMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MyDeepLinkActivity.class, link.setClass(app, MyDeepLinkActivity.class)).setup();
        Intent screen = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (target.getName().equals(next.getComponent().getClassName())) screen = next;
        }
        if (screen == null) throw new AssertionError("the link " + link.getData() + " starts no " + target.getSimpleName());
        return launch(screen, waitMillis);
    }

    /** Answers the activity's last permission prompt, if not answered yet, as a tap on Allow. */
    private static boolean allow(Activity activity, Set<Object> answered) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Starts the intent's activity; an intent without a component goes, as the system sends it, to
     * the app's activity whose intent filter takes it (null when none does: a system screen).
     */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (target == null) {
                return null;
            }
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The texts of the visible text views of the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown text view under the root whose text is this text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the row (the nearest view above it that holds one) of the shown text. */
    public static View inRow(Activity activity, String text, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /**
     * A finger's tap on the middle of the shown view, a moment after the last: the touch goes to
     * whatever view lies on top at that point of its window.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the intent to the running activity, as the system does for a singleTask activity that
     * the intent's task already holds (those above it close): pause, onNewIntent, resume.
     */
    public static Activity deliver(Activity running, Intent intent, long waitMillis) {
        ActivityController<? extends Activity> controller = controllers.get(running);
        controller.pause();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
        controller.resume();
        settle(waitMillis);
        return running;
    }

    /** Sends the request to the stand-in server; fails unless it answers 200; returns its reply. */
    public static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
