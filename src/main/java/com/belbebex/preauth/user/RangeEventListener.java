/*
 * Callback that receives a ranging result as a signal strength plus the beacon that produced it,
 * which may be null.
 */
package com.belbebex.preauth.user;

import androidx.annotation.Nullable;

import org.altbeacon.beacon.Beacon;

/**
 * An interface to hold {@link #onRangeEvent(int, Beacon)} callback.
 * @param <T> the {@link Beacon} type
 */
public interface RangeEventListener<T extends Beacon> {
    void onRangeEvent(int rssi, @Nullable T beacon);
}
