/*
 * Builds iBeacon objects that all share one Ringo UUID and a fixed -65 tx power, with or without a
 * given major and minor.
 */
package com.belbebex.common.ringo;

import com.belbebex.common.beacons.IBeacon;

import org.altbeacon.beacon.Beacon;

public class RingoIBeacon
{
    public static final String UUID = "55070c45-c303-4d13-8e0a-9c694fdf7f8b";

    public static final int TX_POWER = -65;

    public static final String PUBLIC_NAME = "Ringo";
    
    public static Beacon buildDefault()
    {
        return new IBeacon.Builder()
            .setUuid(UUID)
            .setTxPower(TX_POWER)
            .build();
    }

    /**
     * buildWithIds(12, 7) gives the same UUID and tx power with major 12 and minor 7.
     */
    public static Beacon buildWithIds(final int major, final int minor)
    {
        return new IBeacon.Builder()
            .setUuid(UUID)
            .setMajor(major)
            .setMinor(minor)
            .setTxPower(TX_POWER)
            .build();
    }
}
