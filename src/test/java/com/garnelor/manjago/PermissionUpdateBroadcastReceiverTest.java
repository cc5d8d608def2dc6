/*
 * A permission-state broadcast is reported to the platform host for the stored user.
 */
package com.garnelor.manjago;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
public class PermissionUpdateBroadcastReceiverTest {

    @Test
    public void locationPermissionStateReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m37");
        // The receiver is registered once per process on the process-wide LocalBroadcastManager;
        // in a test JVM an earlier test's app may hold it, and it reports for that app's user.
        ShellEndpoints.PERMISSIONS.clear();
        PermissionUpdateBroadcastReceiver.register(app);

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(PermissionUpdateBroadcastReceiver.ACTION).putExtra("permission_type", "LOCATION"));
        AppRunner.settle(2000);

        assertTrue(ShellEndpoints.PERMISSIONS.toString(),
                ShellEndpoints.PERMISSIONS.values().stream().anyMatch(levels -> levels.containsKey("LOCATION")));
    }
}
