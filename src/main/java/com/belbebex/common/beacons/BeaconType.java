/*
 * Type strings that nameToBeaconType returns and that builders and IBeaconParser set as parser
 * identifiers. TYPE_IBEACON has the same text as the IBEACON name.
 */
package com.belbebex.common.beacons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Types of beacon to create or handle with.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BeaconType {
    String TYPE_IBEACON = "IBEACON";
    String TYPE_CHECK_IN_BEACON = "CHECK_IN_BEACON";
    String TYPE_RINGO_LOCATION_BEACON = "RINGO_LOCATION_BEACON";
}
