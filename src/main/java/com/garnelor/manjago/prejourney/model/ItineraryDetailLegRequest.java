/*
 * One leg of an itinerary detail request, giving its city, stop ids and patterns. Both lists start
 * empty rather than null.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ItineraryDetailLegRequest {
    @Key
    public int cityId;
    @Key("stops")
    public ArrayList<String> stops = new ArrayList<>();
    @Key("patterns")
    public ArrayList<ItineraryDetailPatternsRequest> patterns = new ArrayList<>();
}
