/*
 * Parses iBeacon scan records into IBeacon objects using an AltBeacon layout and the shared
 * IBEACON parser identifier. After a successful parse it walks the raw record a second time and
 * returns null for one specific manufacturer frame pattern.
 */
package com.belbebex.common.beacons;

import android.bluetooth.BluetoothDevice;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

public class IBeaconParser
        extends BeaconParser {

    public IBeaconParser() {
        super();
        // manufacturer for hardware-assist.
        this.mHardwareAssistManufacturers = new int[]{0x4C00};
        // In AltBeacon layout syntax, this matches a fixed prefix and reads three identifiers of
        // 16, 2 and 2 bytes plus a one-byte power field.
        this.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        this.mIdentifier = BeaconUtils.nameToBeaconType(BeaconName.IBEACON);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device, long timestampOfReading) {
        // The base parser returns null whenever the layout does not match, so the byte walk below
        // only runs on records that already parsed.
        Beacon beacon = super.fromScanData(scanData, rssi, device, timestampOfReading, new IBeacon());
        // drop not supported beacons.
        if (beacon == null) {
            return null;
        }
        int startByte = 0;
        // The record is treated as a chain of length-prefixed structures, where each length byte
        // counts the bytes that follow it and a zero length ends the walk.
        while (startByte < scanData.length) {
            final int length = scanData[startByte] & 0xFF;
            if (length == 0) {
                break;
            }
            // drop manufacturer-specific iBeacon frames with the bytes 0x4D 0x43 and a tx power of -59
            if (length == 26
                    && startByte + 26 < scanData.length
                    && scanData[startByte + 1] == (byte) 0xff
                    && scanData[startByte + 4] == 0x02
                    && scanData[startByte + 5] == 0x15
                    && scanData[startByte + 6] == 0x4D
                    && scanData[startByte + 7] == 0x43
                    && scanData[startByte + 26] == (byte) 0xc5) {
                return null;
            }
            // Adding one skips the length byte itself. For example, a structure with length 2 at
            // offset 0 moves the walk to offset 3.
            startByte += length + 1;
        }
        return beacon;
    }
}
