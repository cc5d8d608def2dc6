/*
 * H2: watch saved places and report enter/exit. The saved places reach StaticGeofenceBroadcastReceiver
 * (as LocationUpdatingBroadcastReceiver.sendPlaceGeofences sends them) and are watched with
 * geofences; a fused fix inside one reports the place entered to the web service. Play services'
 * geofencing has no Robolectric stand-in, so the test's ShadowLocationServices registers geofences
 * as the device would.
 */
package com.garnelor.hugo.user.geofence.detector_receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnelor.hugo.user.geofence.model.GeofencePlace;
import com.garnelor.hugo.user.utils.CommonUtil;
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

    @Test
    public void enteringSavedPlaceIsReported() throws Exception {
        try {
            AppRunner.server();
        } catch (java.net.BindException e) {
            // this test's own sandbox (for the shadow): the stand-in server of the other one serves
        }
        AppLaunchBroadcastReceiverTest.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 60).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        String user = "user-h2-" + System.nanoTime();
        CommonUtil.saveUserId(app, user);

        GeofencePlace home = new GeofencePlace();
        home.setName("Home");
        home.setCityId(1);
        home.setStopId("S-77");
        home.setLat(3.15800);
        home.setLng(101.71200);
        long now = System.currentTimeMillis();
        home.setStartTime(now);
        home.setEndTime(now + 7 * 24 * 3600 * 1000L);
        Intent places = new Intent(app, StaticGeofenceBroadcastReceiver.class);
        places.setAction("com.garnelor.hugo.user.geofence.detector_receiver.StaticGeofenceBroadcastReceiver");
        Bundle bundle = new Bundle();
        ArrayList<GeofencePlace> list = new ArrayList<>();
        list.add(home);
        bundle.putParcelableArrayList("PLACE_INFO_LIST", list);
        places.putExtra("PLACE_INFO", bundle);
        app.sendBroadcast(places);
        AppRunner.settle(300);
        assertEquals(1, ShadowLocationServices.registered.size());

        Intent delivered = new Intent(app, FusedLocationUpdateBroadcastReceiver.class);
        delivered.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(List.of(AppLaunchBroadcastReceiverTest.fix(3.15805, 101.71203, now))));
        app.sendBroadcast(delivered);

        JsonArray sent = new JsonArray();
        for (int i = 0; i < 200 && sent.size() == 0; i++) {
            AppRunner.settle(20);
            sent = held(user);
        }
        JsonObject event = sent.get(0).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("STATIC", event.get("geofenceType").getAsString());
        assertEquals(1, event.get("transitionType").getAsInt());
        assertEquals("Home", event.getAsJsonObject("geofencePlace").get("name").getAsString());
    }
}
