/*
 * iBeacon region enter/exit for a server-driven screen. With permissions and Bluetooth on,
 * startMonitoring monitors the trigger and Ringo regions; when the beacon library reports the
 * trigger region entered and then left, the screen's notifier hears enter and exit with the
 * region's name and UUID.
 */
package com.belbebex.mtblemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.belbebex.common.ibeaconmonitor.IBeaconRegion;
import com.belbebex.common.ibeaconmonitor.IBeaconRegionMonitor;
import com.garnelor.manjago.testing.AppRunner;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs under Robolectric with the main looper paused, so work the manager posts runs only when the
 * test advances the clock through AppRunner.settle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MTBleManagerStartMonitoringTest {

    @Test
    public void triggerRegionEnterAndExitReachTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // These four settings give the device the permissions, BLE support, enabled location and
        // enabled Bluetooth under which startMonitoring goes on to monitor regions.
        shadowOf(activity.getApplication()).grantPermissions(FeaturesAndPermissionsHandlerTest.PERMISSIONS);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);

        // Collects each notifier callback in arrival order; it is final so the anonymous notifier
        // can add to it.
        final List<String> heard = new ArrayList<>();
        // The Ringo binder is registered before the manager is built, so a bindService made while
        // it is constructed is answered with this service.
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(activity.getApplication());
        MTBleManager manager = new MTBleManager(activity);
        manager.setRegionNotifier(new IBeaconRegionMonitor.Notifier() {
            @Override
            public void onBeaconEntered(IBeaconRegion region) {
                // Enter records name and UUID while exit records only the name, which is why the
                // two expected strings differ in shape.
                heard.add("enter " + region.getName() + " " + region.getUuid());
            }

            @Override
            public void onBeaconExited(IBeaconRegion region) {
                heard.add("exit " + region.getName());
            }

            // State changes are ignored, so only enter and exit reach the list.
            @Override
            public void onBeaconStateChanged(int state, IBeaconRegion region) {
            }
        });
        manager.startMonitoring(activity);
        // Polls up to 100 times at 20 ms each, about two seconds, until the bootstrap's
        // monitoredRegions map holds both the trigger and the Ringo region.
        for (int i = 0; i < 100 && manager.getRegionBootstrap().monitoredRegions.size() < 2; i++) AppRunner.settle(20);

        // The map is keyed by region name; this name is also what the screen's enter and exit
        // strings carry.
        Region trigger = manager.getRegionBootstrap().monitoredRegions.get("Trigger IBeacon");
        // Each notifier registered with the beacon library is called directly, enter then exit, in
        // place of a real beacon sighting.
        for (MonitorNotifier notifier : BeaconManager.getInstanceForApplication(activity).getMonitoringNotifiers()) {
            notifier.didEnterRegion(trigger);
            notifier.didExitRegion(trigger);
        }
        AppRunner.settle(100);
        // Exact list equality means only one of the library's notifiers relays to the screen; a
        // second relaying one would add a second enter and exit pair.
        assertEquals(List.of("enter Trigger IBeacon f65bdd8e-c9a7-47a1-b260-1b2824e17496", "exit Trigger IBeacon"), heard);
        manager.dispose();
    }
}
