/*
 * A predicate that decides whether a ranged beacon, together with its region, is accepted.
 */
package com.belbebex.common.beaconmanagerhelper;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public interface RangingResultValidator {
    boolean matches(Beacon beacon, Region region);
}
