/*
 * Keeps disruption markers and custom-info markers in two separate lists, both starting empty.
 */
package com.garnelor.manjago.prejourney;

import java.util.ArrayList;

public class ItineraryMapViewData {
    public ArrayList<ItineraryMapMarkerViewData> disruptionsViewData = new ArrayList<>();
    public ArrayList<ItineraryMapMarkerViewData> customInfoViewData = new ArrayList<>();
}
