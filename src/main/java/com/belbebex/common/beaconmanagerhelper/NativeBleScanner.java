/*
 * Scans BLE directly through BluetoothAdapter's LE scan callback. Every raw advertisement goes to
 * the ScanResultCallback. When both a parser and a region are set, each record is also parsed into
 * a Beacon, and matches for the region are reported. The expected order is to set the parser,
 * callback and logger, then startScanning, then stopScanning or dispose. Disposal is one-way,
 * guarded by an AtomicBoolean. Mutable state is changed under this object's monitor, and the
 * disposed and scanning flags are checked both outside and inside it.
 */
package com.belbebex.common.beaconmanagerhelper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbebex.common.Disposable;
import com.belbebex.common.EmptyLogger;
import com.belbebex.common.Logger;
import com.belbebex.common.utils.Conversion;

import java.util.concurrent.atomic.AtomicBoolean;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Region;

public class NativeBleScanner implements BluetoothAdapter.LeScanCallback, Disposable {

    @NonNull
    public Logger logger;

    /**
     * compareAndSet on this flag ensures the teardown in dispose runs only once, even if dispose
     * is called from several threads.
     */
    public final AtomicBoolean disposed;

    /**
     * Written only under this object's monitor. It is read without the lock in isScanning and in
     * the first check of onLeScan.
     */
    public boolean scanning;

    public BluetoothAdapter bluetoothAdapter;
    @Nullable
    public BeaconParser parser;
    @Nullable
    public Region region;
    public ScanResultCallback callback;

    public NativeBleScanner(@NonNull Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager.getAdapter();
        this.scanning = false;
        this.disposed = new AtomicBoolean();
        logger = new EmptyLogger();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setParser(@NonNull BeaconParser parser) {
        this.parser = parser;
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }

    @Override
    public void dispose() {
        // Teardown stops an active scan before the adapter reference is dropped. The logger is
        // reset to EmptyLogger after the lock is released.
        if (disposed.compareAndSet(false, true)) {
            logger.d("NativeBleScanner", "dispose()");
            synchronized (this) {
                if (scanning) {
                    scanning = false;
                    if (null != this.bluetoothAdapter) {
                        this.bluetoothAdapter.stopLeScan(this);
                    }
                }
                this.bluetoothAdapter = null;
                this.parser = null;
                this.region = null;
                this.callback = null;
            }
            logger = new EmptyLogger();
        }
    }

    public void setLogger(Logger logger) {
        if (null == logger) {
            this.logger = new EmptyLogger();
        } else {
            this.logger = logger;
        }
    }

    public void setCallback(ScanResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Throws if the scanner is disposed, already scanning, or given a region without a parser set.
     * A null region is allowed: raw records still reach the callback, but no parsing happens. The
     * region is stored only when the adapter accepts the scan, and the adapter's result is
     * returned.
     */
    public boolean startScanning(Region region) {
        synchronized (this) {
            if (isDisposed()) {
                throw new IllegalStateException("Already disposed.");
            }
            if (scanning) {
                throw new IllegalStateException("Scan already started for region: " + this.region);
            }
            if (null != region && null == this.parser) {
                throw new IllegalStateException("Beacon parser is NULL.");
            }
            scanning = this.bluetoothAdapter.startLeScan(this);
            logger.d("NativeBleScanner", "StartLeScan return: " + scanning);
            if (scanning) {
                this.region = region;
            }
            return scanning;
        }
    }

    /**
     * Does nothing after disposal or when no scan is running.
     */
    public void stopScanning() {
        if (isDisposed()) {
            return;
        }
        synchronized (this) {
            if (isDisposed()) {
                return;
            }
            if (scanning) {
                scanning = false;
                if (null != bluetoothAdapter) {
                    this.bluetoothAdapter.stopLeScan(this);
                }
            }
        }
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        logger.d("NativeBleScanner", new StringBuilder("onLeScan: [")
                .append(device.getAddress()).append("] ")
                .append(Conversion.toHexString(scanRecord))
                .append(" rssi: ").append(rssi).toString());

        if (isDisposed()) {
            return;
        }
        // Checking the scanning flag before taking the lock skips locking for records that arrive
        // after a stop. The flag is checked again under the lock because a stop or dispose may
        // happen in between.
        if (scanning) {
            synchronized (this) {
                if (isDisposed()) {
                    return;
                }
                if (scanning) {
                    if (null != callback) {
                        // The raw record is delivered first, even when parsing is skipped because
                        // the parser or region is unset.
                        callback.onLeScan(device, rssi, scanRecord);
                    }
                    if (null == parser || null == region) {
                        logger.d("NativeBleScanner", "Beacon parser and region need to be set.");
                        return;
                    }
                    // The record is stamped with the current wall-clock time. fromScanData returns
                    // null for a record that does not fit the parser's layout.
                    Beacon beacon = parser.fromScanData(scanRecord, rssi, device, System.currentTimeMillis());
                    // onBeaconDetected fires only when parsing succeeded, the region matches the
                    // beacon, and a callback is set. Every other case is only logged.
                    if (null != beacon && region.matchesBeacon(beacon) && null != callback) {
                        logger.d("NativeBleScanner", "Trigger didScanBeaconForRegion callback.");
                        callback.onBeaconDetected(beacon, region);
                    } else {
                        logger.d("NativeBleScanner", "Not fulfill filter requirement. Parser identifier: " + parser.getIdentifier());
                    }
                }
            }
        }
    }

}
