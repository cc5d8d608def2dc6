package com.belbebex.common.beacons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The identifier of a beacon parser. This string can be found in every
 * {@link org.altbeacon.beacon.Beacon#getParserIdentifier()}.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BeaconParserIdentifier {

}
