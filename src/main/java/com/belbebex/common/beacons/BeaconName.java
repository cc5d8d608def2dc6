/*
 * Beacon name strings accepted by BeaconUtils and StrictRangeNotifier. With source retention, only
 * the constants matter at run time.
 */
package com.belbebex.common.beacons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BeaconName {
    String IBEACON = "IBEACON";
    String RINGO_IBEACON = "Ringo IBeacon";
    String TRIGGER_IBEACON = "Trigger IBeacon";
    String CHECK_IN_BEACON = "Check-In Beacon";
    String RINGO_LOCATION_BEACON = "Ringo Location Beacon";
}
