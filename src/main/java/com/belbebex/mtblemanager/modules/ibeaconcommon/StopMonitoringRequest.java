/*
 * Stops iBeacon monitoring through the module, with only minimal system requirements, so stopping
 * works without location or BLE.
 */
package com.belbebex.mtblemanager.modules.ibeaconcommon;

import androidx.annotation.NonNull;

import com.belbebex.common.SystemRequirement;

public class StopMonitoringRequest extends IBeaconModuleRequest<Void> {

    public StopMonitoringRequest() {
        super(IBEACON_MONITOR_STOP);
    }

    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createMinimalRequirement();
    }

    @Override
    public Void execute(@NonNull IBeaconModule module) throws Exception {
        // Does nothing when the module is already disposed.
        module.stopMonitoring();
        return null;
    }
}
