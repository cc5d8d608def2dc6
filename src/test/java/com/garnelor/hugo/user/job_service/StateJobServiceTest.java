/*
 * Broadcast the transit state. Fixes that stay on one spot make the detection idle; when the
 * transit-state job runs, UserStateDetector broadcasts "TransitStatus" with State 1 (idle), once.
 */
package com.garnelor.hugo.user.job_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.garnelor.hugo.user.geofence.detector_receiver.FusedLocationUpdateBroadcastReceiver;
import com.garnelor.hugo.user.geofence.model.GeoLocation;
import com.garnelor.hugo.user.statedetection.model.State;
import com.garnelor.hugo.user.statedetection.model.TrackActivity;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StateJobServiceTest {

    /**
     * Collects every broadcast sent with the action "TransitStatus", in the order sent; the shadow
     * keeps all broadcasts the app has sent, so the count after the second job run includes the
     * first run's broadcast.
     */
    private static List<Intent> transitBroadcasts(Application app) {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("TransitStatus".equals(intent.getAction())) out.add(intent);
        }
        return out;
    }

    @Test
    public void idleStayIsBroadcastOnce() throws Exception {
        AppRunner.server();
        // Clears LocalBroadcastManager's static instance, so receivers register on this test's
        // application and not on one left from an earlier test.
        com.garnelor.hugo.user.geofence.detector_receiver.AppLaunchBroadcastReceiverTest.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        long now = System.currentTimeMillis();
        // the battery state the system keeps as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 76).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // Five fixes 45 seconds apart span 180 seconds and end now; each step adds 0.00001 degrees
        // of latitude (about 1.1 metres), so the whole track stays within about 4.4 metres.
        for (int i = 0; i < 5; i++) {
            Location location = new Location("fused");
            location.setLatitude(3.15800 + i * 0.00001);
            location.setLongitude(101.71200);
            location.setAccuracy(10f);
            location.setTime(now - (4 - i) * 45_000L);
            Intent delivered = new Intent(app, FusedLocationUpdateBroadcastReceiver.class);
            delivered.putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location)));
            app.sendBroadcast(delivered);
            AppRunner.settle(100);
        }

        // Starts the job directly, as the system would, once all the fixes have been taken.
        Robolectric.buildService(StateJobService.class, new Intent(app, StateJobService.class)).create().startCommand(0, 1);
        AppRunner.settle(100);
        List<Intent> sent = transitBroadcasts(app);
        assertEquals(1, sent.size());
        // The -1 default makes a broadcast without a State extra fail this check.
        assertEquals(1, sent.get(0).getIntExtra("State", -1));

        // A second run with the state unchanged must add no broadcast, so the total stays at one.
        Robolectric.buildService(StateJobService.class, new Intent(app, StateJobService.class)).create().startCommand(0, 1);
        AppRunner.settle(100);
        assertEquals(1, transitBroadcasts(app).size());
    }

    @Test
    public void stateWithSamplesSerializes() throws Exception {
        State state = new State();
        state.activities = List.of(new TrackActivity());
        state.locations = List.of(new GeoLocation());
        // Java serialization throws NotSerializableException if State or the element type of
        // either sample list can't be serialized, so the test passes just by not throwing.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(state);
    }
}
