/*
 * Base class for requests that RingoModule executes, each tagged with one of the three integer
 * codes below. getSubTypes pairs each concrete class with its code as a string, so a request can
 * be rebuilt from its type.
 */
package com.belbebex.mtblemanager.modules.ringo;

import androidx.annotation.NonNull;

import com.belbebex.common.Action;
import com.belbebex.common.BaseRequest;
import com.belbebex.common.SubType;

import java.util.ArrayList;
import java.util.List;

public abstract class RingoRequest<T> extends Action<T, RingoModule> {

    /**
     * The Ringo codes run from 101 to 103, apart from the pre-auth range that starts at 1000.
     */
    public static final int RINGO_TRIGGER_STOP_BELL = 101;

    public static final int RINGO_REGISTER_BUS_STOP = 102;

    public static final int RINGO_RANGING_IBEACON_SINGLE_SHOT = 103;

    public RingoRequest(final int type) {
        super(type);
    }

    @NonNull
    public static List<SubType<? extends BaseRequest>> getSubTypes() {
        final List<SubType<? extends BaseRequest>> list = new ArrayList<>();
        list.add(new SubType<>(RingoTriggerStopBellRequest.class, String.valueOf(RINGO_TRIGGER_STOP_BELL)));
        list.add(new SubType<>(RingoRegisterBusStopRequest.class, String.valueOf(RINGO_REGISTER_BUS_STOP)));
        list.add(new SubType<>(RingoRangingRingoIBeaconRequest.class, String.valueOf(RINGO_RANGING_IBEACON_SINGLE_SHOT)));
        return list;
    }
}
