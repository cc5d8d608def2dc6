/*
 * Holds the waiting time, route and start time of one faster-itinerary leg.
 */
package com.garnelor.manjago.prejourney;

import java.util.Date;

public class ItineraryDetailFasterItineraryLegViewData {
    public double waitingTime;
    public String route;
    public Date startTime;
}
