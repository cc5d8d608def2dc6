/*
 * The home screen opens on the dashboard; the device's location fixes reach it through the
 * fused location provider, and it shares them with the platform host's location store for the
 * user. The app's version check service builds its request.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.garnelor.manjago.dashboard.DashboardFragment;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.garnelor.manjago.utils.WebServiceUtils;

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
        // the user has let the app use the device's location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setLocationEnabled(true);

        MainActivity screen = (MainActivity) AppRunner.launch(
                new Intent("com.garnelor.manjago.LAUNCH_APP").setClass(app, MainActivity.class), 2000);

        assertTrue(screen.getCurrentFragment() instanceof DashboardFragment);

        // The device gets a fix; the fused location provider passes it to the home screen.
        AppRunner.locateAt(1.3521, 103.8198);
        AppRunner.settle(2000);
        assertTrue(ShellEndpoints.LOCATIONS.toString(), ShellEndpoints.LOCATIONS.get("user-m3").toString().contains("103.8198"));
    }

    @Test
    public void versionCheckServiceBuildsItsRequest() {
        assertNotNull(WebServiceUtils.getVersionCheckService().getVersion());
    }
}
