/*
 * Configures an AltBeacon parser for one beacon layout and makes it return CheckInBeacon objects
 * instead of plain Beacon instances when scan data matches.
 */
package com.belbebex.preauth.user.beacons;

import android.bluetooth.BluetoothDevice;

import com.belbebex.common.beacons.BeaconUtils;
import com.belbebex.common.beacons.checkinbeacon.CheckInBeacon;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

public class CheckInBeaconParser extends BeaconParser {

	public CheckInBeaconParser() {
		super();
		// In AltBeacon layout syntax, this defines a fixed matcher over bytes 2-5, two
		// identifiers, four data fields and a one-byte power field.
		this.setBeaconLayout("m:2-5=02154d43,i:4-5,i:6-7,d:8-11,d:12-15,d:16-19,d:20-23,p:24-24");
		mIdentifier = BeaconUtils.nameToBeaconType("Check-In Beacon");
	}


	@Override
	public Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device, long timestamp) {
		// Passing a CheckInBeacon to the superclass makes it fill in and return that subclass.
		return super.fromScanData(scanData, rssi, device, timestamp, new CheckInBeacon());
	}
}
