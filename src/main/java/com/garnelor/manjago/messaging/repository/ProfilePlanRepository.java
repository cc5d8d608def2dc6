/*
 * Fetches a profile plan for a message from the OTP API service and keeps it in an in-memory map
 * keyed by message id, so a later request for the same message is answered from the map without
 * another service call. One shared instance is created on first use by getInstance, with the
 * service supplied by OTPAPIUtil. createPostData is a static helper that builds the request body
 * getPlan sends from a Journey. Each itinerary leg becomes a Leg carrying its pattern ids, its
 * from and to stops and its city id. The body also holds the origin and destination as "lat,lng"
 * strings and the current time.
 */
package com.garnelor.manjago.messaging.repository;

import com.garnelor.manjago.messaging.api.OTPAPIService;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.model.Itinerary;
import com.garnelor.manjago.messaging.model.Journey;
import com.garnelor.manjago.messaging.model.JourneyItinerary;
import com.garnelor.manjago.messaging.model.JourneyItineraryLegRoute;
import com.garnelor.manjago.messaging.model.JourneyItineraryLegs;
import com.garnelor.manjago.messaging.model.Leg;
import com.garnelor.manjago.messaging.model.Pattern;
import com.garnelor.manjago.messaging.model.ProfilePlan;
import com.garnelor.manjago.messaging.model.ProfilePlanPostdata;
import com.garnelor.manjago.messaging.model.ProfilePlanResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.reactivestreams.Publisher;

public class ProfilePlanRepository {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static ProfilePlanRepository repository;
    /**
     * Static but assigned in the constructor, so it holds the service given to the one instance
     * getInstance builds.
     */
    private static OTPAPIService otpAPIService;

    /**
     * Entries are only added, by cachePlan, and never removed here, so a plan stays cached for as
     * long as this instance lives.
     */
    HashMap<String, ProfilePlan> dataSourceCache = new HashMap<String, ProfilePlan>();

    private ProfilePlanRepository(OTPAPIService otpAPIService) {
        this.otpAPIService = otpAPIService;
    }

    public static ProfilePlanRepository getInstance() {
        if (repository == null) {
            repository = new ProfilePlanRepository(OTPAPIUtil.getService());
        }
        return repository;
    }

    /**
     * Copies the response's disruptions, announcements and itinerary into a new ProfilePlan and
     * stores it under messageId before returning it. A later getPlan call for the same id then
     * takes the cached branch.
     */
    private Publisher cachePlan(String messageId, ProfilePlanResponse response) throws Exception {
        ProfilePlan profilePlan = new ProfilePlan(response.disruptions, response.announcements, response.itinerary);
        dataSourceCache.put(messageId, profilePlan);
        return Flowable.just(profilePlan);
    }

    /**
     * An id counts as cached only when the map holds a non-null plan for it. Otherwise
     * planPreferredProfile is called with slot and postData, and each response is passed to
     * cachePlan, which stores it.
     */
    public Flowable<ProfilePlan> getPlan(ProfilePlanPostdata postData, String messageId, int slot) {
        if (dataSourceCache.get(messageId) == null) {
            return otpAPIService.planPreferredProfile(slot, postData)
                    .flatMap(response -> cachePlan(messageId, response));
        }
        return Flowable.just(dataSourceCache.get(messageId));
    }

    /**
     * A null itinerary or null legs list gives an itinerary with an empty legs list rather than a
     * null one. journey.origin, journey.destination and their latLng must be non-null, or the
     * place strings below throw.
     */
    public static ProfilePlanPostdata createPostData(Journey journey) {
        ProfilePlanPostdata profilePlanPostdata = new ProfilePlanPostdata();
        Itinerary itinerary = new Itinerary();

        ArrayList<Leg> itineraryLegList = new ArrayList<>();


        JourneyItinerary journeyItinerary = journey.itinerary;
        if (journeyItinerary != null) {
            ArrayList<JourneyItineraryLegs> legs = journeyItinerary.legs;
            if (legs !=null) {
                for (JourneyItineraryLegs leg: legs) {
                    // One Pattern per route, carrying only its patternId; a leg with null routes
                    // gets an empty list.
                    ArrayList<Pattern> patternList = new ArrayList<>();
                    ArrayList<JourneyItineraryLegRoute> legRoutes = leg.routes;
                    if (legRoutes != null) {
                        for (JourneyItineraryLegRoute route : legRoutes) {
                            Pattern pattern = new Pattern();
                            pattern.patternId = route.patternId;
                            patternList.add(pattern);
                        }
                    }

                    // Null stops are skipped, so the list holds zero, one or two entries; for
                    // example fromStop "A" with a null toStop gives ["A"].
                    ArrayList<String> stopList = new ArrayList<>();
                    String startStop = leg.fromStop;
                    if (startStop != null) {
                        stopList.add(startStop);
                    }
                    String endStop = leg.toStop;
                    if (endStop != null) {
                        stopList.add(endStop);
                    }

                    Leg postDateLeg = new Leg();
                    postDateLeg.patterns = patternList;
                    postDateLeg.cityId = leg.cityId;
                    postDateLeg.stops = stopList;

                    itineraryLegList.add(postDateLeg);
                }
            }
        }

        itinerary.legs = itineraryLegList;

        // Joins latitude and longitude with a comma, so 1.5 and 103.8 become "1.5,103.8".
        profilePlanPostdata.fromPlace = journey.origin.latLng.lat + "," + journey.origin.latLng.lng;
        profilePlanPostdata.toPlace = journey.destination.latLng.lat + "," + journey.destination.latLng.lng;
        // Milliseconds since the epoch at the moment the body is built, not a time taken from the
        // journey.
        profilePlanPostdata.dateTime = new Date().getTime();
        profilePlanPostdata.itinerary = itinerary;

        return profilePlanPostdata;
    }
}
