/*
 * Groups faster-itinerary leg entries in a list that starts empty.
 */
package com.garnelor.manjago.prejourney;

import java.util.ArrayList;

public class ItineraryDetailFasterItineraryLegsViewData {
    public ArrayList<ItineraryDetailFasterItineraryLegViewData> detailFasterItineraryLegViewData = new ArrayList<>();
}
