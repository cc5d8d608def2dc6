/*
 * Base of every action this module runs, binding the result type to IBeaconModule and defining the
 * numeric request ids. getSubTypes maps ids to concrete request classes so a request can be chosen
 * by its id.
 */
package com.belbebex.mtblemanager.modules.ibeaconcommon;

import com.belbebex.common.Action;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.SubType;

import java.util.ArrayList;
import java.util.List;

public abstract class IBeaconModuleRequest<T> extends Action<T, IBeaconModule> {

    /**
     * Ids run from 10 to 14, one for each operation IBeaconModule exposes.
     */
    public static final int IBEACON_MONITOR_START = 10;
    public static final int IBEACON_MONITOR_STOP = 11;
    public static final int IBEACON_MONITOR_ADD_REGION = 12;
    public static final int IBEACON_MONITOR_REMOVE_REGION = 13;
    public static final int RANGING_IBEACON_SINGLE_SHOT = 14;

    public IBeaconModuleRequest(int requestId) {
        super(requestId);
    }

    public static List<SubType<? extends BaseRequest>> getSubTypes() {
        List<SubType<? extends BaseRequest>> list = new ArrayList<>();

        // Each key is the request id as a string, for example "10" for StartMonitoringRequest.
        list.add(new SubType(StartMonitoringRequest.class, String.valueOf(IBEACON_MONITOR_START)));
        list.add(new SubType(StopMonitoringRequest.class, String.valueOf(IBEACON_MONITOR_STOP)));
        // Add- and remove-region ids get no subtype here, so only start, stop and ranging resolve
        // through this list.
        list.add(new SubType(RangingIBeaconsRequest.class, String.valueOf(RANGING_IBEACON_SINGLE_SHOT)));

        return list;
    }
}
