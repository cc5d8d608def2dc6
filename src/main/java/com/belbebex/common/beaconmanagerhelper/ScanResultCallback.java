package com.belbebex.common.beaconmanagerhelper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

/**
 * Extend this interface to react on Bluetooth scan callbacks.
 */
public interface ScanResultCallback
        extends BluetoothAdapter.LeScanCallback {

    /**
     * Raw Bluetooth LE scan callback.
     *
     * @param device The beacon device.
     * @param rssi The received signal strength indication.
     * @param scanRecord The byte array of the scan record.
     */
    @Override
    default void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    /**
     * Called when a beacon was detected.
     *
     * @param beacon The beacon that was discovered.
     * @param region The region where this beacon was found.
     */
    default void onBeaconDetected(@NonNull Beacon beacon,
                                  Region region) {

    }
}
