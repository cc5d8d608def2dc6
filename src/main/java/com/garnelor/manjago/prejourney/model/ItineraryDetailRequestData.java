/*
 * Body of the journey detail request, holding the origin, destination, a long dateTime and the
 * itinerary.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

public class ItineraryDetailRequestData {
    @Key
    public String fromPlace;
    @Key
    public String toPlace;
    @Key
    public long dateTime;
    @Key
    public ItineraryDetailLegsRequest itinerary;
}
