/*
 * Describes one alternative itinerary: its end time, first stop ID and real-time flag, with its
 * legs grouped as a list of leg lists that starts empty.
 */
package com.garnelor.manjago.prejourney;

import java.util.ArrayList;

public class ItineraryDetailFasterItinerariesViewData {
    public String endTime;
    public String firstPublicTransportStopID;
    public boolean isRealTime;
    public ArrayList<ItineraryDetailFasterItineraryLegsViewData> detailFasterItineraryLegsViewData = new ArrayList<>();
}
