/*
 * A stop as a message action carries it (JSON): identity, position, walk distance, and the
 * patterns, routes and exits that StopModel copies.
 */
package com.garnelor.manjago.messaging.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.display.EntranceExit;

import java.util.List;

public class ActionStop {
    @Key
    public int cityId;
    @Key
    public String id, name, desc, code, type;
    @Key
    public Double lat, lon;
    @Key
    public double walkDistance;
    @Key
    public List<ActionStopPatern> patterns;
    @Key
    public List<ActionStopRoutes> routes;
    @Key
    public List<EntranceExit> exits;
}
