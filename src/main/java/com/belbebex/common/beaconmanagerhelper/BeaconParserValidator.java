/*
 * Accepts a ranged beacon only when its parser identifier equals the one given at construction.
 * The region argument is ignored.
 */
package com.belbebex.common.beaconmanagerhelper;

import androidx.annotation.NonNull;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

@Deprecated
public class BeaconParserValidator implements RangingResultValidator {

    @Deprecated
    public String parserIdentifier;

    @Deprecated
    public BeaconParserValidator(@NonNull String parserIdentifier) {
        this.parserIdentifier = parserIdentifier;
    }

    @Deprecated
    @Override
    public boolean matches(@NonNull Beacon beacon, Region region) {
        // Calling equals on the stored identifier means a beacon whose identifier is null simply
        // does not match.
        return parserIdentifier.equals(beacon.getParserIdentifier());
    }
}
