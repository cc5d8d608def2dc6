/*
 * Wraps the list of legs sent as an itinerary. The legs list starts null.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ItineraryDetailLegsRequest {
    @Key("legs")
    public ArrayList<ItineraryDetailLegRequest> legs;
}
