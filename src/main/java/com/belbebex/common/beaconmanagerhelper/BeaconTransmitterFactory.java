/*
 * Builds AltBeacon BeaconTransmitters that advertise as non-connectable, using either the given
 * advertise mode and power level or the class defaults.
 */
package com.belbebex.common.beaconmanagerhelper;

import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;

import androidx.annotation.NonNull;

import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;

public class BeaconTransmitterFactory {

    /**
     * These defaults are mutable statics that createTransmitter reads at each call, so changing
     * them only affects transmitters created afterwards.
     */
    public static int DEFAULT_ADVERTISE_MODE = AdvertiseSettings.ADVERTISE_MODE_BALANCED;
    public static int DEFAULT_TX_POWER_LEVEL = AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM;

    @NonNull
    public static BeaconTransmitter createTransmitter(@NonNull Context applicationContext, @NonNull BeaconParser parser) {
        return createTransmitterWithPower(applicationContext, parser, DEFAULT_ADVERTISE_MODE, DEFAULT_TX_POWER_LEVEL);
    }

    @NonNull
    public static BeaconTransmitter createTransmitterWithPower(@NonNull Context applicationContext, @NonNull BeaconParser parser, int powerMode, int powerLevel) {
        BeaconTransmitter txr = new BeaconTransmitter(applicationContext, parser);
        txr.setAdvertiseMode(powerMode);
        txr.setAdvertiseTxPowerLevel(powerLevel);
        txr.setConnectable(false);
        return txr;
    }

}
