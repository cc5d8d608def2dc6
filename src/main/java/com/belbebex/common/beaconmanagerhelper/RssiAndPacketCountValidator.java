/*
 * Accepts a beacon whose running average RSSI is strictly above a threshold and whose packet count
 * is at least a minimum. The region is ignored.
 */
package com.belbebex.common.beaconmanagerhelper;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;

public class RssiAndPacketCountValidator implements RangingResultValidator {

    public int packetCount;
    public double rssiThreshold;

    /**
     * Defaults to at least 1 packet above -100 dBm. A beacon averaging exactly -100 is rejected,
     * and one averaging -99 is accepted.
     */
    public RssiAndPacketCountValidator() {
        this(1, -100);
    }

    public RssiAndPacketCountValidator(int packetCount, double rssiThreshold) {
        this.packetCount = packetCount;
        this.rssiThreshold = rssiThreshold;
    }

    @Override
    public boolean matches(Beacon beacon, Region region) {
        return beacon.getRunningAverageRssi() > rssiThreshold && beacon.getPacketCount() >= packetCount;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public double getRssiThreshold() {
        return rssiThreshold;
    }
}
