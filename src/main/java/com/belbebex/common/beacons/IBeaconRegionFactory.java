/*
 * Builds AltBeacon Regions for iBeacon ranging from a unique name and optional UUID, major and
 * minor. A null UUID or a zero major or minor becomes a null identifier, which the Region treats
 * as a wildcard.
 */
package com.belbebex.common.beacons;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.jetbrains.annotations.NotNull;

public class IBeaconRegionFactory {
    /**
     * May be used for receiving all iBeacons signals.
     *
     * @param name
     *         The unique String name of this region.
     *
     * @return
     *         A region ready to take IBeacon scan result.
     */
    @NotNull
    public static Region createRegionById(String name) {
        // All three identifiers end up null, so the region matches any beacon under this name.
        return createRegion(name, null, 0, 0);
    }

    /**
     * Creates a region by UUID.
     *
     * @param name
     *         The unique String name of this region.
     *
     * @param uuid
     *         The UUID String of the desired iBeacon.
     *
     * @return
     *         A Region ready to take IBeacon scan result.
     */
    @NotNull
    public static Region createRegionByUuid(String name, String uuid) {
        return createRegion(name, uuid, 0, 0);
    }

    /**
     * Creates a region by major value and UUID.
     *
     * @param name
     *         The unique String name of this region.
     *
     * @param uuid
     *         The UUID String of the desired iBeacon.
     *
     * @param major
     *         The major value of the desired iBeacon.
     *
     * @return
     *         A Region ready to take IBeacon scan result.
     */
    @NotNull
    public static Region createRegionByMajor(String name, String uuid, int major) {
        // createRegionByMajor("r", uuid, 7) gives Region "r" with the parsed UUID, major 7 and a
        // null minor.
        return createRegion(name, uuid, major, 0);
    }

    /**
     * Creates the region.
     *
     * @param name
     *         The unique String name of this region.
     *
     * @param uuid
     *         The UUID String of the desired iBeacon.
     *
     * @param major
     *         The major value of the desired iBeacon.
     *
     * @param minor
     *         The minor value of the desired iBeacon.
     *
     * @return
     *         A Region ready to take IBeacon scan result.
     */
    @NotNull
    public static Region createRegion(String name, String uuid, int major, int minor) {
        // Identifier.parse throws on text it cannot parse, so an invalid UUID string fails here
        // rather than at ranging time.
        Identifier idBeacon1 = (uuid == null) ? null : Identifier.parse(uuid);
        // Because zero means wildcard, a region can never be narrowed to major 0 or minor 0
        // through this factory.
        Identifier idBeacon2 = (major == 0) ? null : Identifier.fromInt(major);
        Identifier idBeacon3 = (minor == 0) ? null : Identifier.fromInt(minor);
        // The name becomes the Region's unique id, which StrictRangeNotifier compares against
        // ranging updates.
        return new Region(name, idBeacon1, idBeacon2, idBeacon3);
    }
}
