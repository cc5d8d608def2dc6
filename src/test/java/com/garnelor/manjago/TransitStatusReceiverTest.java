/*
 * The transit-state detector's "TransitStatus" broadcast reaches the receiver the
 * application registers, and the state it carries is what the app then reports. The fixes the
 * fused provider delivers stay on one spot, and the transit-state job the system runs finds the
 * user idle and broadcasts it.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.garnelor.hugo.user.geofence.detector_receiver.AppLaunchBroadcastReceiverTest;
import com.garnelor.hugo.user.geofence.detector_receiver.FusedLocationUpdateBroadcastReceiver;
import com.garnelor.hugo.user.job_service.StateJobService;
import com.garnelor.manjago.testing.AppRunner;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * The main looper is paused, so broadcasts, posted work and service callbacks run only when the
 * test lets time pass; every step below is therefore followed by an AppRunner.settle before the
 * next one is sent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransitStatusReceiverTest {

    @Test
    public void detectedTransitStateIsKept() throws Exception {
        AppRunner.server();
        AppLaunchBroadcastReceiverTest.newProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sticky battery status of level 76 on a scale of 100, that is 76 %; as a sticky broadcast
        // it is still handed to any receiver or registerReceiver(null, ...) call made after this
        // point.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 76).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // Baseline: with no location delivered yet the state reads "unknown", so the later "idle"
        // can only come from the steps below.
        assertEquals("unknown", TransitStatusHelper.getTransitStatusName(app));

        long now = System.currentTimeMillis();
        // Five locations, i = 0..4: latitude grows 0.00001° per step (about 1.1 m), so all lie
        // within about 4.4 m of the first, and longitude and 10 m accuracy stay fixed. Times run
        // now-180 s, -135 s, -90 s, -45 s, now: 45 s apart, oldest first.
        for (int i = 0; i < 5; i++) {
            Location location = new Location("fused");
            location.setLatitude(3.15800 + i * 0.00001);
            location.setLongitude(101.71200);
            location.setAccuracy(10f);
            location.setTime(now - (4 - i) * 45_000L);
            // Each location goes as an explicit broadcast to FusedLocationUpdateBroadcastReceiver,
            // wrapped in a one-item LocationResult under the fused provider's result extra, one
            // delivery per broadcast.
            app.sendBroadcast(new Intent(app, FusedLocationUpdateBroadcastReceiver.class)
                    .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(List.of(location))));
            AppRunner.settle(100);
        }
        // The job service is built and given a start command (start id 1) directly, not scheduled,
        // so it runs after all five deliveries have settled.
        Robolectric.buildService(StateJobService.class, new Intent(app, StateJobService.class)).create().startCommand(0, 1);
        AppRunner.settle(100);

        assertEquals("idle", TransitStatusHelper.getTransitStatusName(app));
    }
}
