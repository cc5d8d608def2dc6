/*
 * Checked exception for a beacon transmitter that failed to start advertising. It keeps the
 * Android AdvertiseCallback error code and builds its message from describeErrorCode, prefixed
 * with "BT - ".
 */
package com.belbebex.common.beaconmanagerhelper;

import android.bluetooth.le.AdvertiseCallback;

import androidx.annotation.NonNull;

public class BeaconTransmitterStartupException extends Exception {

    public final int errorCode;

    public BeaconTransmitterStartupException(int errorCode) {
        super(new StringBuilder("BT - ").append(describeErrorCode(errorCode)).toString());
        this.errorCode = errorCode;
    }

    /**
     * Maps the five known AdvertiseCallback failure constants to short phrases. Any other value,
     * such as 42, produces the generic start failure message with that number in parentheses.
     */
    @NonNull
    public static String describeErrorCode(int errorCode) {
        switch (errorCode) {
            case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
                return "Already started";
            case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
                return "Data too large";
            case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                return "Feature unsupported";
            case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
                return "Internal error";
            case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                return "Too many advertisers";
            default:
                return "Failed to start transmitter (" + errorCode + ")";
        }
    }

}
