/*
 * Contract shared by RingoBleManager and RingoBleService: connect to a device by address, or send
 * it a bus stop, with results through the callback.
 */
package com.belbebex.common.ringo;

import com.belbebex.common.Callback;
import com.belbebex.common.Disposable;
import com.belbebex.common.models.BusStop;

public interface RingoController extends Disposable
{
    void connect(final String address, Callback<String> resultCallback);
    void registerDestination(final String address, final BusStop stop, Callback<String> resultCallback);
}
