/*
 * Decides from BeaconTransmitter.checkTransmissionSupported whether this device's beacon
 * transmission status is good enough to use.
 */
package com.belbebex.common.beaconmanagerhelper;

import android.content.Context;

import androidx.annotation.NonNull;

import org.altbeacon.beacon.BeaconTransmitter;

public class BeaconTransmitterUtils {

    /**
     * SUPPORTED is always accepted. The status meaning no advertiser or no multiple advertisements
     * is accepted only when supportOld is true. Every other status is rejected.
     */
    public static boolean isStatusAcceptable(int status, boolean supportOld) {
        switch (status) {
            case BeaconTransmitter.SUPPORTED:
                return true;
            case BeaconTransmitter.NOT_SUPPORTED_CANNOT_GET_ADVERTISER_MULTIPLE_ADVERTISEMENTS:
                return supportOld;
            default:
                return false;
        }
    }

    public static boolean isTransmissionAcceptable(@NonNull Context applicationContext, boolean supportOld) {
        return isStatusAcceptable(BeaconTransmitter.checkTransmissionSupported(applicationContext), supportOld);
    }

}
