/*
 * Builds the tune-in request body from a trip and one of its itineraries, and sends tune-in and
 * tune-out calls through ContextAPIService, mapping each response to its success flag. The service
 * and user id are static fields written by the private constructor, so every holder of any
 * instance uses the most recently set user id and service. buildTuneinPostdata and wrapTripInfo
 * are static and need no instance. tuneIn and tuneOut read currentUserId when they are called, so
 * the user id must be set before the request is made.
 */
package com.garnelor.manjago.publictransport.repository;

import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Leg;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Location;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.api.ContextAPIService;
import com.garnelor.manjago.publictransport.api.ContextAPIUtil;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.Dest;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.LatLng;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.Origin;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripInfo;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripItinerary;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripLegs;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TripPattern;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TuneinPostdata;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TuneinResponse;
import com.garnelor.manjago.publictransport.model.tuneoutPostdata.TuneoutResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * Sends trip tune-in and tune-out requests for the current user.
 */
public class TuneRepository {

    /**
     * Held statically so getInstance can hand back the same object until the user id changes.
     */
    private static TuneRepository repository;
    private static ContextAPIService contextAPIService;
    /**
     * Static, so setCurrentUserId on any instance changes the id for all of them and for the next
     * getInstance comparison.
     */
    private static String currentUserId;

    private TuneRepository(ContextAPIService apiService, String currentUserId1) {
        contextAPIService = apiService;
        currentUserId = currentUserId1;
    }

    public static TuneRepository getInstance(String currentUserId1) {
        // Strings are compared by reference here, so an id equal in content but held in a
        // different object still builds a new instance and fetches the service again. Passing the
        // same object, including null twice, reuses the instance.
        if(repository == null || currentUserId1 != currentUserId) {
            repository = new TuneRepository(ContextAPIUtil.getContextAPIService(), currentUserId1);
        }
        return repository;
    }

    /**
     * Returns the response's flag unchanged; the throws clause lets it serve as the mapper in
     * tuneIn.
     */
    private static Boolean getTuneinSuccess(TuneinResponse response) throws Exception{
        return response.success;
    }

    private static Boolean getTuneoutSuccess(TuneoutResponse response) throws Exception{
        return response.success;
    }

    /**
     * Copies the itinerary's start and end times, then the origin and destination name, address
     * and coordinates from the trip's PlaceModels. After that it adds one TripLegs entry per
     * element of routeLegs, so both trip addresses must be non-null.
     */
    public static TuneinPostdata buildTuneinPostdata(Trip trip, Itinerary itinerary) {
        TuneinPostdata postdata = new TuneinPostdata();

        TripInfo tripInfo = new TripInfo();

        tripInfo.tripStartTime = itinerary.startTime;
        tripInfo.tripEndTime = itinerary.endTime;

        Origin origin = new Origin();

        PlaceModel startPlaceModel = trip.getOriginAddress();
        origin.address = startPlaceModel.Address;
        origin.name = startPlaceModel.Name;

        LatLng originLatLng = new LatLng();
        originLatLng.lat = startPlaceModel.Latitude;
        originLatLng.lng = startPlaceModel.Longitude;

        origin.latLng = originLatLng;

        tripInfo.origin = origin;

        Dest dest = new Dest();

        PlaceModel destPlaceModel = trip.getDestinationAddress();
        dest.address = destPlaceModel.Address;
        dest.name = destPlaceModel.Name;

        LatLng destLatLng = new LatLng();
        destLatLng.lat = destPlaceModel.Latitude;
        destLatLng.lng = destPlaceModel.Longitude;

        dest.latLng = destLatLng;

        tripInfo.dest = dest;

        TripItinerary tripItinerary = new TripItinerary();
        // The itinerary mode is always sent as an empty string; each leg carries its own mode
        // below.
        tripItinerary.mode = "";

        ArrayList<TripLegs> legs = new ArrayList<>();

        // One TripLegs entry is written per group, so an itinerary with three route leg groups
        // produces three entries in the same order.
        for (Itinerary.Legs legList : itinerary.routeLegs) {
            // Only the first Leg of each group is read, so every group must be non-empty and any
            // later legs in it are not sent.
            Leg leg = legList.get(0);
            TripLegs tripLegs = new TripLegs();
            tripLegs.cityId = leg.cityId;
            // this value is hard coded to 0
            tripLegs.seqNo = 0;
            tripLegs.mode = leg.mode;

            ArrayList<TripPattern> tripPatterns = new ArrayList<>();
            // Each leg gets exactly one pattern, built from the leg's route and pattern ids.
            TripPattern tripPattern = new TripPattern();
            tripPattern.routeId = leg.routeId;
            tripPattern.patternId = leg.patternId;
            tripPatterns.add(tripPattern);
            tripLegs.tripPatterns = tripPatterns;

            // The stop list runs from the boarding stop, through the intermediate stops in order,
            // to the alighting stop. A leg with two intermediate stops yields four ids.
            // intermediateStops must not be null, because the loop below iterates it directly.
            ArrayList<String> stops = new ArrayList<>();
            stops.add(leg.from.stopId);
            for(Location location : leg.intermediateStops) {
                stops.add(location.stopId);
            }
            stops.add(leg.to.stopId);
            tripLegs.stops = stops;

            legs.add(tripLegs);
        }

        tripItinerary.tripLegs = legs;

        tripInfo.tripItinerary = tripItinerary;

        // The same envelope values are written by wrapTripInfo, so the two builders produce the
        // same outer fields.
        postdata.osType = "Android";
        postdata.appToken = "";
        postdata.tripInfo = tripInfo;

        return postdata;

    }

    /**
     * Wraps an already built TripInfo in the same envelope that buildTuneinPostdata uses, without
     * reading any trip or itinerary.
     */
    public static TuneinPostdata wrapTripInfo(TripInfo tripInfo) {
        TuneinPostdata postdata = new TuneinPostdata();

        postdata.osType = "Android";
        postdata.appToken = "";
        postdata.tripInfo = tripInfo;

        return postdata;

    }

    public void setCurrentUserId(String userId) {
        // Writes the static field, so the new id applies to every instance and to the next tuneIn
        // or tuneOut call.
        this.currentUserId = userId;
    }

    public Flowable<Boolean> tuneIn(TuneinPostdata postData){
        // Emits only the success flag of the response, not the response itself.
        return contextAPIService.tuneIn(currentUserId, postData)
            .map(tuneinResponse -> getTuneinSuccess(tuneinResponse));
    }

    public Flowable<Boolean> tuneOut() {
        // The current user id is passed as both arguments of the tune-out call.
        return contextAPIService.tuneOut(currentUserId, currentUserId)
            .map(tuneoutResponse -> getTuneoutSuccess(tuneoutResponse));
    }


}
