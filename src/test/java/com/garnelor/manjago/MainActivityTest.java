/*
 * Job M3: the home screen opens on the dashboard, whose location updates reach the platform
 * host's location store for the user.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.garnelor.manjago.dashboard.DashboardFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.ShellEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void homeOpensOnTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m3");
        // A device has an Android id; Robolectric's settings start without one.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-user-m3");

        MainActivity screen = (MainActivity) AppRunner.launch(
                new Intent("com.garnelor.manjago.LAUNCH_APP").setClass(app, MainActivity.class), 2000);

        assertTrue(screen.getCurrentFragment() instanceof DashboardFragment);

        // A fix from the fused location client reaches the dashboard, which shares it.
        Location fix = new Location("fused");
        fix.setLatitude(1.3521);
        fix.setLongitude(103.8198);
        fix.setTime(System.currentTimeMillis());
        screen.handleLocationUpdate(fix);
        AppRunner.settle(2000);
        assertTrue(ShellEndpoints.LOCATIONS.toString(), ShellEndpoints.LOCATIONS.get("user-m3").toString().contains("103.8198"));
    }
}
