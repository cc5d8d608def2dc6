/*
 * Wraps a single itinerary as view data for the trip summary.
 */
package com.garnelor.manjago.prejourney;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;

public class TripSummaryViewData {
    public Itinerary itinerary;
}
