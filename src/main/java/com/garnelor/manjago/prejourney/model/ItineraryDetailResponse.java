/*
 * Response of the journey detail call, holding custom and camera infos, faster itineraries and
 * disruptions. Only the last two default to empty lists; the info lists start null.
 */
package com.garnelor.manjago.prejourney.model;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDetailResponse {
    @Key
    public List<CustomInfoResponse> customInfos;
    @Key
    public List<CustomInfoResponse> cameraInfos;
    @Key
    public List<Itinerary> fasterItineraries = new ArrayList<>();
    @Key
    public List<DisruptionResponse> journeyDisruptions = new ArrayList<>();
}
