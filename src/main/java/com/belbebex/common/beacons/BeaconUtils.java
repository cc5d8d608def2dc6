/*
 * Static lookups between beacon names, beacon types and the UUIDs of two named iBeacon variants.
 * Name-to-type lookups throw for unknown names, while the UUID lookups return null when nothing
 * matches. Every lookup is an exact, case-sensitive string switch, and a null argument makes the
 * switch throw NullPointerException.
 */
package com.belbebex.common.beacons;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BeaconUtils {
    /**
     * Returns the beacon type (parser identifier) that belongs to a beacon name.
     *
     * @param name The beacon name from {@link com.belbebex.common.beacons.BeaconName}.
     *
     * @return The beacon type from {@link com.belbebex.common.beacons.BeaconType}.
     */
    public static String nameToBeaconType(@NonNull String name) {
        // The three iBeacon-style names all share one type, so the type cannot be mapped back to a
        // single name.
        switch (name) {
            case BeaconName.IBEACON:
            case BeaconName.RINGO_IBEACON:
            case BeaconName.TRIGGER_IBEACON:
                return BeaconType.TYPE_IBEACON;
            case BeaconName.CHECK_IN_BEACON:
                return BeaconType.TYPE_CHECK_IN_BEACON;
            case BeaconName.RINGO_LOCATION_BEACON:
                return BeaconType.TYPE_RINGO_LOCATION_BEACON;
        }
        // Reached only when no case matched, so a misspelled or differently cased name fails
        // loudly instead of yielding a default.
        throw new IllegalStateException("Illegal name '" + name + "'.");
    }

    /**
     * Returns the parser identifier that belongs to a beacon name.
     *
     * @param name The beacon name from {@link com.belbebex.common.beacons.BeaconName}.
     *
     * @return The parser identifier.
     */
    public static String nameToBeaconTypeCode(@NonNull String name) {
        // The returned literals have the same text as the BeaconType constants, so for any name
        // both methods give equal strings.
        switch (name) {
            case BeaconName.IBEACON:
            case BeaconName.RINGO_IBEACON:
            case BeaconName.TRIGGER_IBEACON:
                return "IBEACON";
            case BeaconName.CHECK_IN_BEACON:
                return "CHECK_IN_BEACON";
            case BeaconName.RINGO_LOCATION_BEACON:
                return "RINGO_LOCATION_BEACON";
        }
        throw new IllegalStateException("Illegal name '" + name + "'.");
    }

    /**
     * Returns the beacon name that belongs to the uuid.
     *
     * @param parserIdentifier The beacon uuid.
     *
     * @return Name of the beacon or null, if not found.
     */
    @Nullable
    public static String getBeaconNameForUuid(@NonNull String parserIdentifier) {
        // Matching is literal, so the same UUID written in upper case or without dashes returns
        // null.
        switch (parserIdentifier) {
            case "f65bdd8e-c9a7-47a1-b260-1b2824e17496":
                return BeaconName.TRIGGER_IBEACON;
            case "55070c45-c303-4d13-8e0a-9c694fdf7f8b":
                return BeaconName.RINGO_IBEACON;
        }
        return null;
    }

    /**
     * Returns the uuid that belongs to the name.
     *
     * @param name The beacon name from {@link com.belbebex.common.beacons.BeaconName}.
     *
     * @return Uuid of the beacon or null, if not found.
     */
    @Nullable
    public static String getUuidForBeaconName(@NonNull String name) {
        // Only the two named variants have a UUID. IBEACON, CHECK_IN_BEACON and
        // RINGO_LOCATION_BEACON names return null, and for the two variants this method inverts
        // getBeaconNameForUuid.
        switch (name) {
            case BeaconName.TRIGGER_IBEACON:
                return "f65bdd8e-c9a7-47a1-b260-1b2824e17496";
            case BeaconName.RINGO_IBEACON:
                return "55070c45-c303-4d13-8e0a-9c694fdf7f8b";
        }
        return null;
    }
}
