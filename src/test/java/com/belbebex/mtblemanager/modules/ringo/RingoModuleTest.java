/*
 * Ring the bus-stop bell. A server-driven screen sends command 101 with the Ringo device's
 * Bluetooth address; RingoModule connects through RingoBleService, writes the enable byte to the
 * device's control characteristic and reports "Success." at the command's callback URL. The Ringo
 * device is Robolectric's Bluetooth GATT stand-in offering the Ringo service.
 */
package com.belbebex.mtblemanager.modules.ringo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.belbebex.common.ringo.RingoBleManager;
import com.belbebex.common.ringo.RingoLocationBeacon;
import com.belbebex.common.ringo.RingoLocationBeaconParser;
import com.belbebex.mtblemanager.MTBleManager;
import com.belbebex.mtblemanager.MTBleManagerHandleJsonRequestTest;
import com.garnelor.manjago.testing.AppRunner;
import com.google.gson.JsonElement;

import org.altbeacon.beacon.Beacon;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.MobilityEndpoints;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RingoModuleTest {

    /**
     * The same address goes into the command and into getRemoteDevice, so the GATT connection the
     * manager opens is found on this shadow device.
     */
    private static final String RINGO = "C4:64:E3:00:00:21";

    @Test
    public void stopBellCommandWritesToRingoAndReportsSuccess() throws Exception {
        // The results key is cleared first, so the later poll can only see the report this command
        // produces.
        AppRunner.server();
        MobilityEndpoints.hugo.remove("mtble/results");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        MTBleManagerHandleJsonRequestTest.systemBindsRingoService(activity.getApplication());
        MTBleManager manager = new MTBleManager(activity);
        // Lets the manager's start-up work run before the command arrives.
        AppRunner.settle(100);

        // An outer type 2 envelope whose content is itself a JSON string, the shape raw builds:
        // command 101 with the device address, reference id, token and the callback the report
        // goes to.
        manager.handleJsonRequest("{\"type\":2,\"content\":\"{\\\"type\\\":101,\\\"bluetooth_mac_address\\\":\\\"" + RINGO
                + "\\\",\\\"reference_id\\\":\\\"bell-1\\\",\\\"token\\\":\\\"Bearer screen\\\","
                + "\\\"callback\\\":\\\"http://127.0.0.1:8765/mtble.example/results\\\"}\"}", activity);

        BluetoothDevice ringo = adapter.getRemoteDevice(RINGO);
        BluetoothGatt gatt = null;
        // Polls up to 100 times at 20 ms for the manager's connection attempt to register a
        // BluetoothGatt on the device; the first one registered is used.
        for (int i = 0; i < 100 && gatt == null; i++) {
            AppRunner.settle(20);
            List<BluetoothGatt> gatts = shadowOf(ringo).getBluetoothGatts();
            if (!gatts.isEmpty()) gatt = gatts.get(0);
        }
        // Builds the Ringo service with its write characteristic and a write-and-notify
        // characteristic, and makes it discoverable so service discovery after the connect finds
        // both.
        BluetoothGattService service = new BluetoothGattService(RingoBleManager.SERVICE_UUID.getUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(RingoBleManager.WRITE_UUID.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(RingoBleManager.NOTIFY_UUID.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the link as connected lets the manager go on to discover services and write.
        shadowOf(ringo).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // Each round advances the main looper 200 ms, then settles 30 ms, for up to 100 rounds,
        // stopping once any write has been recorded.
        for (int i = 0; i < 100 && shadowOf(gatt).getLatestWrittenBytes() == null; i++) {
            // the BLE library's own delays (connection settle, retries) run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppRunner.settle(30);
        }
        // The last bytes written to the GATT must be exactly the enable value.
        assertArrayEquals(RingoBleManager.ENABLE_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        // the bell rings and the device lets go of the connection the manager closes
        shadowOf(ringo).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);

        // Polled the same way; the list stays null until the server has stored a report under the
        // key.
        List<JsonElement> results = null;
        for (int i = 0; i < 100 && results == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            AppRunner.settle(30);
            results = MobilityEndpoints.hugo.get("mtble/results");
        }
        // String.valueOf yields "null" when nothing arrived, so the assertion message still
        // prints.
        String text = String.valueOf(results);
        // The report must echo the command's reference id and carry the success text.
        assertTrue(text, text.contains("\"reference_id\":\"bell-1\"") && text.contains("Success."));
        manager.dispose();
    }

    @Test
    public void locationFrameSentWithTheParserIsReadBackByIt() {
        RingoLocationBeaconParser parser = new RingoLocationBeaconParser();
        // Only the second data field, 300, is checked after the round trip, through getRouteId.
        Beacon sent = new Beacon.Builder().setId1("3").setId2("7").setTxPower(1)
                .setDataFields(Arrays.asList(1234L, 300L, 0L, 0L, 3L, 7L, 12L, 30L, 45L)).build();
        byte[] payload = parser.getBeaconAdvertisementData(sent);
        // flags, then the manufacturer record: its length, type 0xff and the payload
        byte[] scan = new byte[5 + payload.length];
        // The flags record's length byte 2 covers its type and value; the manufacturer length
        // counts the 0xff type byte too, so a 20-byte payload would give length 21 and a 25-byte
        // scan record.
        System.arraycopy(new byte[]{2, 1, 6, (byte) (payload.length + 1), (byte) 0xff}, 0, scan, 0, 5);
        System.arraycopy(payload, 0, scan, 5, payload.length);

        // Parsed with RSSI -60, no device and timestamp 0; the parser must recognise its own frame
        // and return its location beacon subclass.
        Beacon read = parser.fromScanData(scan, -60, null, 0L);
        assertTrue(read instanceof RingoLocationBeacon);
        assertEquals(300, ((RingoLocationBeacon) read).getRouteId());
    }
}
