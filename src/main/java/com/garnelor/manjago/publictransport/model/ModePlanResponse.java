/*
 * Holds one mode's parsed plan response together with per-mode travel times; the @Key fields are
 * the ones the Google API client's parser maps.
 */
package com.garnelor.manjago.publictransport.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.PlanResponse;

import java.util.List;

public class ModePlanResponse {

    public static class TravelTime {
        @Key
        public int duration;
        @Key
        public TripMode mode;
    }

    @Key
    public TripMode mode;
    @Key
    public PlanResponse response;
    @Key
    public List<TravelTime> travelTimes;
}
