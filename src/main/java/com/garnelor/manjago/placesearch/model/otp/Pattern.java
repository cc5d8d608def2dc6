/*
 * JSON-bound pattern: its id, owning route id, description and path, plus its stops, the
 * stopIndeces list and the otp Trip entries that run it.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.StopShortExt;

import java.util.List;

public class Pattern {

    @Key
    public int cityId;

    @Key
    public String desc;

    @Key
    public String id;

    @Key
    public String path;

    @Key
    public String routeId;

    @Key
    public List<Integer> stopIndeces;

    @Key
    public List<StopShortExt> stops;

    @Key
    public List<Trip> trips;
}
