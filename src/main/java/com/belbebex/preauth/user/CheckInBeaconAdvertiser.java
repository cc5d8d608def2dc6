/*
 * Checks in by advertising a Bluetooth LE beacon built from hex data, using a transmitter set up
 * with the check-in beacon layout. The user counts as checked in while the transmitter is running,
 * and cancel stops it. Start results arrive through the platform AdvertiseCallback and are mapped
 * onto the caller's callback.
 */
package com.belbebex.preauth.user;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterFactory;
import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterStartupException;
import com.belbebex.common.beacons.checkinbeacon.CheckInBeacon;
import com.belbebex.preauth.user.beacons.CheckInBeaconParser;

import org.altbeacon.beacon.BeaconTransmitter;

/**
 * A {@link CheckInable} implementation that advertises a check-in beacon.
 */
public class CheckInBeaconAdvertiser implements CheckInable {

    @NonNull
    public final BeaconTransmitter transmitter;

    /**
     * When true, a failed advertising start is still reported as success, so callers go on even
     * though no beacon is broadcast.
     */
    public final boolean ignoreStartFailure;

    public CheckInBeaconAdvertiser(@NonNull final Context context, boolean ignoreStartFailure) {
        final CheckInBeaconParser expectedBeaconParser = new CheckInBeaconParser();
        transmitter = BeaconTransmitterFactory.createTransmitter(context, expectedBeaconParser);
        this.ignoreStartFailure = ignoreStartFailure;
    }

    @Override
    public boolean isCheckedIn() {
        return transmitter.isStarted();
    }

    @Override
    public void cancel() {
        transmitter.stopAdvertising();
    }

    @Override
    public void checkIn(@NonNull final String data, @NonNull final Callback<Void> callback) {
        // data must be a hex string that the builder can parse into the beacon's fields.
        final CheckInBeacon beacon = new CheckInBeacon.Builder().setFromHex(data).build();

        // Any running advertisement is stopped first, so only the new beacon is advertised after
        // this call.
        if (transmitter.isStarted())
            transmitter.stopAdvertising();

        transmitter.startAdvertising(beacon, new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                callback.onSuccess(null);
            }

            @Override
            public void onStartFailure(int errorCode) {
                // errorCode is the platform's advertise failure code, carried in the exception
                // when failures are not ignored.
                if (ignoreStartFailure)
                    callback.onSuccess(null);
                else
                    callback.onFailure(new BeaconTransmitterStartupException(errorCode));
            }
        });
    }
}
