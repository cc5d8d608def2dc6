/*
 * JSON-bound timing entry for one stopId and tripId: scheduled and realtime arrival and departure,
 * their delays, service day, and realtime and timepoint flags, all nullable.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class Time {

    @Key
    public Long arrivalDelay;

    @Key
    public Long departureDelay;

    @Key
    public Boolean realtime;

    @Key
    public Long realtimeArrival;

    @Key
    public Long realtimeDeparture;

    @Key
    public Long scheduledArrival;

    @Key
    public Long scheduledDeparture;

    @Key
    public Long serviceDay;

    @Key
    public String stopId;

    @Key
    public Boolean timepoint;

    @Key
    public String tripId;
}
