/*
 * Trip-planning request parameters bound by @Key. numItineraries defaults to 5, and the other
 * nullable Integer stays null until it is assigned.
 */
package com.garnelor.manjago.placesearch.model.otp;

import com.google.api.client.util.Key;

public class PlanParameter {

    @Key
    public boolean arriveBy;

    @Key
    public String date;

    @Key
    public String fromPlace;

    @Key
    public Integer maxWalkDistance;

    @Key
    public String mode;

    @Key
    public Integer numItineraries = 5;

    @Key
    public boolean showIntermediateStops;

    @Key
    public String time;

    @Key
    public String toPlace;

}
