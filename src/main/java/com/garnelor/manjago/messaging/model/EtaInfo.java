/*
 * Holds one vehicle's arrival estimate parsed from JSON: arrival time, position and bearing, stops
 * away, vehicle id and load, and the real-time and wab flags. Boxed fields stay null when their
 * keys are missing.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;

public class EtaInfo {
    @Key
    public DateTime estimatedArrival;

    @Key
    public Double latitude;

    @Key
    public Double longitude;

    @Key
    public Float bearing;

    @Key
    public Integer stopCount;

    @Key
    public String vehicleId;

    @Key
    public String load;

    @Key
    public boolean isRealTime;

    @Key
    public boolean wab;
}
