/*
 * Collects what the itinerary detail screen shows: disruptions, faster alternatives, itineraries
 * with their ETA lists, custom info, display flags and a current itinerary. Every list starts
 * empty rather than null.
 */
package com.garnelor.manjago.prejourney;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.publictransport.model.ETAModel;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDetailViewData {
    public ArrayList<ItineraryDetailDisruptionsViewData> itineraryDetailDisruptionsViewData = new ArrayList<>();
    public ArrayList<ItineraryDetailFasterItinerariesViewData> itineraryDetailFasterItinerariesViewData = new ArrayList<>();
    public ArrayList<Itinerary> itinerary = new ArrayList<>();
    public ArrayList<List<ETAModel>> etaLists = new ArrayList<>();
    public ArrayList<ItineraryDetailCustomInfoViewData> itineraryDetailCustomInfoViewData = new ArrayList<>();
    public boolean shouldShowOtherRoutes;
    public boolean shouldShowAllButton;
    public boolean hasDisruption;
    public Itinerary currentItinerary;
    public int statusCount;
    public String destinationName;

    /**
     * Empties only the disruption, faster-itinerary and custom-info lists; itinerary, etaLists and
     * all the scalar fields keep their values.
     */
    public void clearViewDataLists() {
        itineraryDetailDisruptionsViewData.clear();
        itineraryDetailFasterItinerariesViewData.clear();
        itineraryDetailCustomInfoViewData.clear();
    }
}
