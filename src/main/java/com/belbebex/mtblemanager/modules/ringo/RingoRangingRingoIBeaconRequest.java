/*
 * A single-shot request to range iBeacons with the given major and minor. It carries both values
 * as JSON and is executed asynchronously through RingoModule.rangeIBeacons. It is registered under
 * code 103 and needs location and BLE.
 */
package com.belbebex.mtblemanager.modules.ringo;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.belbebex.common.Callback;
import com.belbebex.common.SystemRequirement;

import java.util.List;

import org.altbeacon.beacon.Beacon;

public class RingoRangingRingoIBeaconRequest extends RingoRequest<List<Beacon>> {

    @SerializedName("major")
    private final int major;

    @SerializedName("minor")
    private final int minor;

    public RingoRangingRingoIBeaconRequest(final int major, final int minor) {
        super(RINGO_RANGING_IBEACON_SINGLE_SHOT);
        this.major = major;
        this.minor = minor;
    }

    @NonNull
    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createLocationAndBleRequirement();
    }

    @Override
    public boolean isBackgroundOnly() {
        // Returns true, marking the request as background-only.
        return true;
    }

    @Override
    public void executeAsync(@NonNull final RingoModule module, @NonNull final Callback<List<Beacon>> callback) {
        // The callback is invoked only when the scan succeeds.
        module.rangeIBeacons(this, callback);
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
