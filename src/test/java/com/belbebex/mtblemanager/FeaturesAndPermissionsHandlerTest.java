/*
 * B5: check and ask for what a BLE task needs. Starting beacon monitoring without permissions
 * asks for them; once granted, Bluetooth being off makes the handler ask the system to enable it;
 * once enabled, the pending task runs and the trigger and Ringo regions are monitored.
 */
package com.belbebex.mtblemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeaturesAndPermissionsHandlerTest {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN};

    @Test
    public void asksPermissionsThenBluetoothThenMonitors() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(activity.getApplication());
        MTBleManager manager = new MTBleManager(activity);

        manager.startMonitoring(activity);
        AppRunner.settle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[asked.requestedPermissions.length];
        manager.handlePermissionsResult(activity, asked.requestCode, asked.requestedPermissions, granted);
        AppRunner.settle(100);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(adapter).setEnabled(true);
        manager.handleActivityResult(activity, FeaturesAndPermissionsHandler.REQUEST_CODE_ENABLE_BLUETOOTH, Activity.RESULT_OK, null);
        for (int i = 0; i < 100 && manager.getRegionBootstrap().monitoredRegions.size() < 2; i++) AppRunner.settle(20);
        assertTrue(manager.getRegionBootstrap().monitoredRegions.keySet().containsAll(
                Arrays.asList("Trigger IBeacon", "Ringo IBeacon")));
        manager.dispose();
    }
}
