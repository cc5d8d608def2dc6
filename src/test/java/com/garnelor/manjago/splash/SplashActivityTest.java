/*
 * The launcher registers a new device with the platform host and the app goes on to the
 * home dashboard (MainActivity) once the API version and base URLs are loaded.
 */
package com.garnelor.manjago.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.garnelor.manjago.MainActivity;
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
public class SplashActivityTest {

    @Test
    public void newUserIsRegisteredAndReachesTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // the user allows notifications when the launcher asks
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "device-1");

        Activity screen = AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class), 3000);

        String userId = UserSettings.getInstance().getUserId(app);
        assertNotNull(userId);
        assertTrue(ShellEndpoints.DEVICES.containsKey(userId));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(),
                ShellEndpoints.DEVICES.get(userId).get("appToken").getAsString());
        assertEquals(MainActivity.class, screen.getClass());
    }
}
