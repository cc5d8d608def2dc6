/*
 * When FCM hands the push service a new token, the token worker it schedules registers
 * the device with its push token at the platform host, and the upload is no longer pending.
 * WorkManager is started as the manifest's androidx.startup provider does at app start, which
 * Robolectric does not run, on a network that counts as validated (WorkManager's CONNECTED asks
 * for that).
 */
package com.garnelor.manjago.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.ShellEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTokenWorkerTest {

    @Test
    public void newTokenIsRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m34");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // The test runs as the app's default process, as on a device (WorkManager runs work itself only
        // there; Robolectric leaves the application's process name unset).
        app.getApplicationInfo().processName = app.getPackageName();
        ShadowApplication.setProcessName(app.getPackageName());
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);

        String token = FirebaseMessaging.getInstance().getToken().getResult();

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        AppRunner.settle(4000);

        assertTrue(ShellEndpoints.DEVICES.toString(), ShellEndpoints.DEVICES.containsKey("user-m34"));
        assertEquals(token, ShellEndpoints.DEVICES.get("user-m34").get("appToken").getAsString());
        assertFalse(UserSettings.getInstance().needsTokenUpload(app));
    }
}
