/*
 * Check and ask for what a BLE task needs, from the screen. Tapping a server-driven screen's
 * Bluetooth scan button without permissions asks for them; once the user allows them, Bluetooth
 * being off makes the handler ask the system to enable it; once the user allows that, the pending
 * scan runs and the trigger and Ringo regions are monitored.
 */
package com.belbebex.mtblemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.belbebex.common.ActivityActivityLauncher;
import com.garnelor.functionalscreen.FunctionalScreenActionsTest;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.functionalscreen.MyFunctionalScreenPresenter;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * With the paused looper, main-thread work waits while the test runs, so each step is followed by
 * AppRunner.settle before its effects are checked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeaturesAndPermissionsHandlerTest {

    /**
     * The four permissions granted in the first test; the second test denies entries 0 and 2.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    @Test
    public void scanResumesAfterTheUserAllowsPermissionsAndBluetooth() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setUserId(app, "user-b5");
        // BLE support and location are switched on and the adapter is switched off, so the flow
        // gets past the feature checks and reaches the enable-Bluetooth prompt.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        // Lets the Ringo service bind, which the scan needs before it can monitor regions.
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "myapp://deeplink.example/internal/functionalscreen?sduName=bus-sdu&botid=bot-1&screen=bus-finder"))
                .setClass(app, MyDeepLinkActivity.class);
        // The deep link opens the bus-finder functional screen of the given bot.
        Activity screen = AppRunner.launch(link, 2000);

        // The scan button is found by its label text and tapped.
        FunctionalScreenActionsTest.find(screen.getWindow().getDecorView(), "Look for my bus").performClick();
        AppRunner.settle(500);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The request must carry the handler's own request code, so it can later recognise the
        // reply.
        assertEquals(FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // the user taps Allow: the system hands the result to the screen
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array holds only zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as allowed; the grant before it makes later permission checks
        // agree.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        AppRunner.settle(200);
        // Because Bluetooth is still off, the next activity started for a result must be the
        // system's enable request.
        ShadowActivity.IntentForResult enable = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());

        // ... and Allow on the system's Bluetooth prompt
        shadowOf(adapter).setEnabled(true);
        // The adapter is switched on before the result arrives, so the handler finds Bluetooth on
        // when it resumes the scan.
        shadowOf(screen).receiveResult(enable.intent, Activity.RESULT_OK, null);
        MTBleManager manager = MyFunctionalScreenPresenter.RingoManager.INSTANCE.getBleManager();
        // Region monitoring starts asynchronously, so the test polls up to 100 times, 20 ms apart,
        // until two regions appear.
        for (int i = 0; i < 100 && manager.getRegionBootstrap().monitoredRegions.size() < 2; i++) AppRunner.settle(20);
        assertTrue(manager.getRegionBootstrap().monitoredRegions.keySet().containsAll(
                Arrays.asList("Trigger IBeacon", "Ringo IBeacon")));
        // Releases the shared manager so later tests start from a fresh one.
        MyFunctionalScreenPresenter.RingoManager.INSTANCE.release();
    }

    @Test
    public void permissionsDeniedTogetherAreAllAskedForAgain() {
        // A bare activity is enough here, since the handler is called directly, with no deep link
        // or screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] denied = {PERMISSIONS[0], PERMISSIONS[2]};
        // A rationale flag set to true means the permission was denied without "don't ask again",
        // so the handler may ask again.
        for (String permission : denied) shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(activity.getApplication());
        MTBleManager manager = new MTBleManager(activity);

        // Both permissions come back denied in one result, as if from a single dialog.
        manager.handlePermissionsResult(new ActivityActivityLauncher(activity), FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS,
                denied, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRunner.settle(50);
        // The order matters: both permissions must be asked for again together, in one request and
        // in their original order.
        assertEquals(Arrays.asList(denied), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Disposes the manager built for this test.
        manager.dispose();
    }
}
