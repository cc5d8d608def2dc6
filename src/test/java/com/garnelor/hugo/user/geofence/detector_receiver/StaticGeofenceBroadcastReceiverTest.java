/*
 * Watch saved places and report enter/exit. A new user starts the app from the launcher, saves
 * a place and opens the saved places, which hands them to hugo; when the user next stays
 * somewhere, LocationUpdatingBroadcastReceiver.sendPlaceGeofences sends them to
 * StaticGeofenceBroadcastReceiver, which watches them with geofences; fused fixes inside the place
 * and then far from it report it entered and left to the web service under the user's id. Play
 * services' geofencing has no Robolectric stand-in, so the test's ShadowLocationServices registers
 * geofences as the device would.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.preference.PreferenceActivityTest;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = StaticGeofenceBroadcastReceiverTest.ShadowLocationServices.class,
        instrumentedPackages = "com.google.android.gms.location")
public class StaticGeofenceBroadcastReceiverTest {

    /** The device's geofencing: every registration succeeds and is kept. */
    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        static final List<Geofence> registered = new ArrayList<>();

        @Implementation
        protected static GeofencingClient getGeofencingClient(Context context) {
            return new GeofencingClient() {
                @Override
                public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
                    return null;
                }

                @Override
                public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
                    registered.addAll(request.getGeofences());
                    return Tasks.forResult(null);
                }

                @Override
                public Task<Void> removeGeofences(PendingIntent pendingIntent) {
                    return Tasks.forResult(null);
                }

                @Override
                public Task<Void> removeGeofences(List<String> ids) {
                    return Tasks.forResult(null);
                }
            };
        }
    }

    /** What the stand-in web service holds for the user, asked over HTTP. */
    private static JsonArray held(String user) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8765/api.example/app-api/api/v6/users/"
                + user + "/static-geofences").openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        }
    }

    /** Saves one place of the user at the stand-in's preference service, as the app's save does. */
    private static void savePlace(String user, String prefPlace) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:8765/api.service.example/app-api/api/"
                + MainApplication.MESSAGE_API_VERSION + "/user/preference/save").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("userId", user);
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write(("{\"type\":\"PT_PLACES\",\"prefPlace\":" + prefPlace + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Fused location fixes as Play services delivers them, one at a time. */
    private static void deliver(Application app, Location... fixes) {
        for (Location location : fixes) {
            Intent delivered = new Intent(app, FusedLocationUpdateBroadcastReceiver.class);
            delivered.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location)));
            app.sendBroadcast(delivered);
            AppRunner.settle(100);
        }
    }

    /** The saved-place event of the transition the stand-in web service holds for the user. */
    private static JsonObject awaitEvent(String user, int transitionType) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (JsonElement sent : held(user)) {
                for (JsonElement event : sent.getAsJsonArray()) {
                    JsonObject e = event.getAsJsonObject();
                    if ("STATIC".equals(e.get("geofenceType").getAsString()) && e.get("transitionType").getAsInt() == transitionType) return e;
                }
            }
            AppRunner.settle(20);
        }
        throw new AssertionError("no saved-place transition " + transitionType + " for " + user + ": " + held(user));
    }

    @Test
    public void enteringAndLeavingASavedPlaceIsKept() throws Exception {
        try {
            AppRunner.server();
        } catch (java.net.BindException e) {
            // this test's own sandbox (for the shadow): the stand-in server of the other one serves
        }
        AppLaunchBroadcastReceiverTest.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        AppLaunchBroadcastReceiverTest.launchAsNewUser(app, "device-h2");
        String user = UserSettings.getInstance().getUserId(app);

        // The user saves a place and looks at the saved places.
        savePlace(user, "{\"placeId\":\"1:S177\",\"cityId\":1,\"name\":\"Pasar Seni\",\"lat\":3.158,\"lng\":101.712,"
                + "\"category\":\"COMMON\",\"vertexType\":\"STOP\"}");
        List<String> texts = PreferenceActivityTest.open("places");
        assertTrue(texts.toString(), texts.contains("Pasar Seni"));

        // Fixes within a few metres of it over more than two minutes: the user stays there, and
        // hugo watches the saved places; the next fix there enters the place.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            deliver(app, AppLaunchBroadcastReceiverTest.fix(3.15800 + i * 0.00001, 101.71200, now - (5 - i) * 40_000L));
        }
        deliver(app, AppLaunchBroadcastReceiverTest.fix(3.15806, 101.71203, now + 1_000L));
        JsonObject entered = awaitEvent(user, Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals("Pasar Seni", entered.getAsJsonObject("geofencePlace").get("name").getAsString());

        // A fix a kilometre away: the user has left it.
        deliver(app, AppLaunchBroadcastReceiverTest.fix(3.16700, 101.71200, now + 60_000L));
        JsonObject left = awaitEvent(user, Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals("Pasar Seni", left.getAsJsonObject("geofencePlace").get("name").getAsString());
    }
}
