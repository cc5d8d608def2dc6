/*
 * Builds AltBeacon Region filters for Ringo beacons: iBeacon regions keyed on a fixed proximity
 * UUID plus optional major and minor, and location-beacon regions that are either unfiltered or
 * pinned to major, minor and a Bluetooth address. Every method turns a zero major or minor into a
 * null identifier, which the Region treats as a wildcard.
 */
package com.belbebex.common.ringo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

/**
 * Factory class to centralise creation of Region objects for Ringo Beacons.
 */
public class RingoRegionFactory {
    /**
     * Creates a Region matching Ringo iBeacons.
     *
     * @param major Major number of the iBeacons to match. Zero means any iBeacon with any major
     *              number.
     * @param minor Minor number of the iBeacons to match. Zero means any iBeacon with any minor
     *              number.
     * @return A new Region object.
     */
    @NonNull
    public static Region createIBeaconRegion(int major, int minor) {
        // The UUID is parsed on every call, so each returned Region carries its own Identifier and
        // no state is shared between regions.
        Identifier uuid = Identifier.parse("55070c45-c303-4d13-8e0a-9c694fdf7f8b");
        // Zero is the wildcard marker, so a beacon whose major really is 0 cannot be matched on
        // its own; the region would match every major.
        Identifier majorId = major == 0 ? null : Identifier.fromInt(major);
        Identifier minorId = minor == 0 ? null : Identifier.fromInt(minor);
        return new Region("Ringo IBeacon", uuid, majorId, minorId);
    }

    /**
     * Creates a Region matching all Ringo iBeacons, regardless of their major and minor numbers.
     *
     * @return Generic region object
     */
    @NonNull
    public static Region createDefaultRegion() {
        return createIBeaconRegion(0, 0);
    }

    /**
     * Creates an generic and empty Region object to be used for Ringo Location Beacons.
     *
     * @return Generic region object
     */
    @NonNull
    public static Region createLocationBeaconRegion() {
        // All three identifiers are null, so this region matches any beacon the scanner reports,
        // whatever layout produced it.
        return new Region("Ringo Location Beacon", null, null, null);
    }

    /**
     * Creates a region with the provided fixed IDs to be used for Ringo Location Beacons.
     *
     * @param major  Region major, zero means any
     * @param minor  Region minor, zero means any
     * @param rsbcId Bluetooth address of the beacon to match
     * @return Region object
     */
    @NonNull
    public static Region createLocationBeaconRegionWithIds(int major, int minor, String rsbcId) {
        Identifier majorId = major == 0 ? null : Identifier.fromInt(major);
        Identifier minorId = minor == 0 ? null : Identifier.fromInt(minor);
        // The list always holds exactly two entries, major before minor, even when both are null,
        // so the positions of the identifiers stay fixed.
        List<Identifier> identifiers = new ArrayList<>(2);
        identifiers.add(majorId);
        identifiers.add(minorId);

        // Passing rsbcId as the Bluetooth address narrows matching to that one device on top of
        // any non-null major and minor.
        return new Region("Ringo Location Beacon", identifiers, rsbcId);
    }
}
