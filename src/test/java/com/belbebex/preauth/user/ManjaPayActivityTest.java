/*
 * Pay a bus fare by check-in and check-out. The fare service's token comes first, as a
 * server-driven screen delivers it (JSON command 1002); then the manjapay deeplink's intent opens
 * ManjaPayActivity at a terminal. The first tap checks in (route and ticket on screen); a tap at a
 * terminal two zones on checks out and shows the fare the stand-in computed.
 */
package com.belbebex.preauth.user;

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

import com.belbebex.mtblemanager.MTBleManager;
import com.belbebex.mtblemanager.MTBleManagerHandleJsonRequestTest;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManjaPayActivityTest {

    static {
        // Retrofit answers on the main thread on a device; it tells a device by this property.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private Application app;

    @Before
    public void device() throws Exception {
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** The intent the app's manjapay deeplink builds (DeepLinkUtils.buildManjaPayIntent). */
    private Intent tap(int major, int minor) {
        return new Intent(app, ManjaPayActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("major", major).putExtra("minor", minor)
                .putExtra("description", "Bus door reader").putExtra("reference", "door-1")
                .putExtra("mac_address", "C4:64:E3:00:00:07");
    }

    private static boolean shows(Activity screen, String text) {
        for (int i = 0; i < 200; i++) {
            List<String> texts = AppRunner.visibleTexts(screen);
            for (String t : texts) {
                if (t.contains(text)) return true;
            }
            AppRunner.settle(25);
        }
        System.out.println("screen: " + AppRunner.visibleTexts(screen));
        return false;
    }

    /** The user signs in: the host hands the BLE manager its token, as after a login. */
    private MTBleManager signIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(app);
        MTBleManager manager = new MTBleManager(host);
        manager.handleJsonRequest("{\"type\":2,\"content\":\"{\\\"type\\\":1002,\\\"access_token\\\":\\\"tok-weiming\\\","
                + "\\\"token_type\\\":\\\"Bearer\\\",\\\"expires_in\\\":604800000,\\\"refresh_token\\\":\\\"ref-weiming\\\"}\"}", host);
        AppRunner.settle(300);
        return manager;
    }

    @Test
    public void checkInThenCheckOutShowsRouteThenFare() throws Exception {
        MTBleManager manager = signIn();

        Activity checkIn = AppRunner.launch(tap(100, 7), 500);
        assertTrue(shows(checkIn, "T201"));
        checkIn.finish();

        Activity checkOut = AppRunner.launch(tap(100, 9), 500);
        // Pasar Seni (zone 1) to Titiwangsa (zone 4): 1.00 + 3 x 0.50
        assertTrue(shows(checkOut, "2.50"));
        manager.dispose();
    }

    @Test
    public void afterTheScreenTurnsATapAtTheNextTerminalChecksOut() throws Exception {
        MTBleManager manager = signIn();

        ActivityController<ManjaPayActivity> pay = Robolectric.buildActivity(ManjaPayActivity.class, tap(100, 7)).setup();
        assertTrue(shows(pay.get(), "T201"));
        // The screen turns, then the tap at a terminal two zones on reaches the open screen.
        pay.recreate();
        AppRunner.settle(300);
        pay.pause().newIntent(tap(100, 9)).resume();
        assertTrue(shows(pay.get(), "2.50"));
        manager.dispose();
    }
}
