/*
 * Accepts a beacon only when its major and minor equal the configured pair.
 */
package com.belbebex.common.beaconmanagerhelper;

import com.belbebex.common.beacons.IBeacon;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class IBeaconMajorAndMinorValidator implements RangingResultValidator {

    public int major;
    public int minor;

    public IBeaconMajorAndMinorValidator(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public boolean matches(Beacon beacon, Region region) {
        // An IBeacon is judged by its own major and minor. Any other beacon is judged only by the
        // region's second and third identifiers. A null region, or a missing identifier, means the
        // beacon is rejected.
        if (beacon instanceof IBeacon) {
            IBeacon b = (IBeacon) beacon;
            return b.getMajor() == major && b.getMinor() == minor;
        } else {
            if (null != region) {
                Identifier major = region.getId2();
                Identifier minor = region.getId3();
                if (null != major && null != minor) {
                    int ma = major.toInt();
                    int mi = minor.toInt();
                    return this.major == ma && this.minor == mi;
                }
            }
            return false;
        }
    }

}
