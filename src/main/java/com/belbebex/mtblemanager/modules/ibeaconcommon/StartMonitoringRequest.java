/*
 * Starts iBeacon monitoring, which also registers the default ringo and trigger regions, once
 * location and BLE are available.
 */
package com.belbebex.mtblemanager.modules.ibeaconcommon;

import androidx.annotation.NonNull;

import com.belbebex.common.SystemRequirement;

public class StartMonitoringRequest extends IBeaconModuleRequest<Void> {

    public StartMonitoringRequest() {
        super(IBEACON_MONITOR_START);
    }

    @Override
    public SystemRequirement getSystemRequirement() {
        return SystemRequirement.createLocationAndBleRequirement();
    }

    @Override
    public Void execute(@NonNull IBeaconModule module) throws Exception {
        // Returns null because the Void result carries no value.
        module.startMonitoring();
        return null;
    }
}
