/*
 * Detect idle and travel and report it. A new user starts the app from the launcher; the home
 * screen's first location fix goes to hugo as the app's launch broadcast, which schedules the
 * location-state job, and the job reports the launch with its position under the user's id;
 * fused location fixes (as Play services delivers them to FusedLocationUpdateBroadcastReceiver)
 * that stay on one spot turn the state to IDLE, which the same job reports.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Location;

import com.garnelor.manjago.base.BaseActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.splash.SplashActivity;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import standin.MobilityEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLaunchBroadcastReceiverTest {

    /** Each test runs a new application; LocalBroadcastManager keeps the first one's in a static. */
    public static void newProcess() throws Exception {
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Location fix(double lat, double lng, long time) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(12f);
        location.setTime(time);
        return location;
    }

    /** Runs the job services the job driver starts, as the system would, until the server holds an entry with the text. */
    @SuppressWarnings("unchecked")
    static List<JsonElement> runJobsUntil(Application app, String key, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            AppRunner.settle(20);
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
            List<JsonElement> held = MobilityEndpoints.hugo.get(key);
            if (held != null && held.toString().contains(text)) return held;
        }
        throw new AssertionError("stand-in server never received " + text + " in " + key + ": " + MobilityEndpoints.hugo.get(key));
    }

    /** A new user starts the app from the launcher and is registered; returns the home screen. */
    static BaseActivity launchAsNewUser(Application app, String device) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, device);
        // the battery state the system keeps as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 76).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        BaseActivity home = (BaseActivity) AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return home;
    }

    @Test
    public void launchThenIdleFixesAreKeptUnderTheUsersId() throws Exception {
        AppRunner.server();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        BaseActivity home = launchAsNewUser(app, "device-h1");
        String user = UserSettings.getInstance().getUserId(app);

        // the fused location client's first fix on the home screen
        long now = System.currentTimeMillis();
        home.handleLocationUpdate(fix(3.14210, 101.69580, now));

        JsonElement reported = runJobsUntil(app, user + "/location-state", "LAUNCH").get(0);
        assertEquals("LAUNCH", reported.getAsJsonObject().get("appEvent").getAsString());
        assertEquals(3.1421, reported.getAsJsonObject().getAsJsonObject("location").get("lat").getAsDouble(), 1e-6);

        // Four fixes within a few metres over two minutes: the user stays.
        List<Location> fixes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            fixes.add(fix(3.14210 + i * 0.00001, 101.69580, now - (3 - i) * 40_000L));
        }
        for (Location location : fixes) {
            Intent delivered = new Intent(app, FusedLocationUpdateBroadcastReceiver.class);
            delivered.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location)));
            app.sendBroadcast(delivered);
            AppRunner.settle(100);
        }
        String idleUpdate = "\"appEvent\":\"UPDATE\",\"travelState\":\"IDLE\"";
        JsonElement idle = null;
        for (JsonElement state : runJobsUntil(app, user + "/location-state", idleUpdate)) {
            if (state.toString().contains(idleUpdate)) idle = state;
        }
        assertEquals("IDLE", idle.getAsJsonObject().get("travelState").getAsString());
        assertEquals(3.1421, idle.getAsJsonObject().getAsJsonObject("location").get("lat").getAsDouble(), 1e-3);
    }
}
