/*
 * Asks the module for a single-shot ranging scan of one UUID, major and minor, taking the fields
 * from JSON or the constructor and delivering the ranged beacons as RangingResult objects through
 * the callback.
 */
package com.belbebex.mtblemanager.modules.ibeaconcommon;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.Callback;
import com.belbebex.common.SystemRequirement;
import com.belbebex.common.ibeaconmonitor.IBeaconRegion;
import com.belbebex.common.models.RangingResult;

import java.util.List;

public class RangingIBeaconsRequest extends IBeaconModuleRequest<List<RangingResult>> {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("name")
    private String regionName;
    @SerializedName("major")
    private int major;
    @SerializedName("minor")
    private int minor;

    public RangingIBeaconsRequest(String regionName, String uuid, int major, int minor) {
        super(RANGING_IBEACON_SINGLE_SHOT);
        this.regionName = regionName;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        // Ranging needs both location and BLE, the same requirement as starting monitoring.
        return SystemRequirement.createLocationAndBleRequirement();
    }

    @Override
    public boolean isBackgroundOnly() {
        // Flags the request as background-only, unlike the monitoring requests, which keep the
        // default.
        return true;
    }

    @Override
    public void executeAsync(@NonNull IBeaconModule module, @NonNull final Callback<List<RangingResult>> callback) {
        // Builds a region from the stored values and names it, so results carry regionName; the
        // callback then runs on the scanner's schedule.
        IBeaconRegion ibeaconRegion = new IBeaconRegion(uuid, major, minor);
        ibeaconRegion.setName(regionName);
        module.rangeIBeacons(ibeaconRegion, callback);
    }
}
