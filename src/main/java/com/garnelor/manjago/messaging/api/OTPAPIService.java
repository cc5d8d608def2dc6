/*
 * Declares the transit endpoints: city data, stop search and lookup, timetables, arrival
 * estimates, route patterns, trip plans and itineraries. OTPAPIUtil.getService resolves these
 * paths against its configured base URL, adds shared headers and registers a date deserializer for
 * responses. Almost every path is scoped by a numeric city id filled into {id}; the itinerary
 * calls instead send the user id as a header. Most methods return Single, which gives one value or
 * an error per subscription, while planPreferredProfile returns a Flowable.
 */
package com.garnelor.manjago.messaging.api;

import com.garnelor.manjago.cityselection.model.CityResponse;
import com.garnelor.manjago.messaging.api.model.ItineraryResponse;
import com.garnelor.manjago.messaging.model.BusStopEtaResponse;
import com.garnelor.manjago.messaging.model.DisruptionAnnouncementResponse;
import com.garnelor.manjago.messaging.model.MultiETARequestData;
import com.garnelor.manjago.messaging.model.MultiETAResponse;
import com.garnelor.manjago.messaging.model.ProfilePlanPostdata;
import com.garnelor.manjago.messaging.model.ProfilePlanResponse;
import com.garnelor.manjago.placesearch.model.GetIconPostData;
import com.garnelor.manjago.placesearch.model.GetIconResponse;
import com.garnelor.manjago.placesearch.model.StopShortExt;
import com.garnelor.manjago.placesearch.model.StopsResponse;
import com.garnelor.manjago.placesearch.model.otp.PatternList;
import com.garnelor.manjago.placesearch.model.otp.PlanParameter;
import com.garnelor.manjago.placesearch.model.otp.PlanParameterList;
import com.garnelor.manjago.placesearch.model.otp.PlanResponseList;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.PlanResponse;
import com.garnelor.manjago.prejourney.model.ItineraryDetailRequestData;
import com.garnelor.manjago.prejourney.model.ItineraryDetailResponse;
import com.garnelor.manjago.publictransport.model.MultiModalPlanResponse;
import com.garnelor.manjago.publictransport.model.Pattern;
import com.garnelor.manjago.publictransport.model.timetable.TimetableResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OTPAPIService {

    @GET("cities/get/{id}")
    Single<CityResponse> getCity(
            @Path("id") int cityId);

    /**
     * The stop pattern is posted as JSON, and the int city id is substituted into the path, e.g.
     * 12 gives cities/12/busstop/timetable.
     */
    @POST("cities/{id}/busstop/timetable")
    Single<TimetableResponse> getBusStopTimetable(@Path("id") int cityID, @Body Pattern pattern);
    /**
     * planProfileRouting and planByMode send the same PlanParameter to different paths and get
     * different response types; planMultiPlans sends a list of parameters in one request.
     */
    @POST("cities/{id}/profileRouting")
    Single<MultiModalPlanResponse> planProfileRouting(
            @Path("id") int cityId,
            @Body PlanParameter planParameter);

    @POST("cities/{id}/journey/detail")
    Single<ItineraryDetailResponse> getJourneyDetail(
            @Path("id") int cityId,
            @Body ItineraryDetailRequestData itineraryData);

    @GET("cities/{id}/stops/index/search")
    Single<StopsResponse> searchStops(
            @Path("id") int cityId,
            @Query("queryStr") String queryStr,
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("type") String type,
            @Query("loadStopPattern") boolean loadStopPattern,
            @Query("orderBy") String orderBy);


    /**
     * Both bounds queries use the same path; this one sends only the box, while
     * getStopsInBoundsNear also sends a reference point as lat and lon.
     */
    @GET("cities/{id}/index/stops")
    Single<StopsResponse> getStopsInBounds(
            @Path("id") int cityId,
            @Query("minLat") double minLat,
            @Query("minLon") double minLon,
            @Query("maxLat") double maxLat,
            @Query("maxLon") double maxLon,
            @Query("loadStopPattern") boolean loadStop);

    @GET("cities/{id}/index/stops")
    Single<StopsResponse> getStopsInBoundsNear(
            @Path("id") int cityId,
            @Query("minLat") double minLat,
            @Query("minLon") double minLon,
            @Query("maxLat") double maxLat,
            @Query("maxLon") double maxLon,
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("loadStopPattern") boolean loadStop);


    /**
     * stopId is a String path value, so ids that are not numeric still fit; it is substituted into
     * the last segment.
     */
    @GET("cities/{id}/index/stops/{stopId}")
    Single<StopShortExt> getStop(
            @Path("id") int cityId,
            @Path("stopId") String stopId);

    /**
     * getMultiEtaList and getMultiEtaDetails post the same body to the same path and differ only
     * in how Gson reads the reply. The first expects a JSON array of stop estimates and the second
     * a single MultiETAResponse object, so the caller must pick the method that matches the
     * response.
     */
    @POST("cities/{id}/multieta")
    Single<ArrayList<BusStopEtaResponse>> getMultiEtaList(
            @Path("id") int cityId,
            @Body MultiETARequestData multiETARequestData);

    @POST("cities/{id}/multieta")
    Single<MultiETAResponse> getMultiEtaDetails(
            @Path("id") int cityId,
            @Body MultiETARequestData multiETARequestData);

    /**
     * Finds stops around one point, with no bounding box and no paging.
     */
    @GET("cities/{id}/stops/index/nearest")
    Single<StopsResponse> getNearestStops(
            @Path("id") int cityId,
            @Query("lat") double lat,
            @Query("lon") double lon,
            @Query("loadStopPattern") boolean loadStopPattern);

    @POST("cities/{id}/multiplan")
    Single<PlanResponseList> planMultiPlans(
            @Path("id") int cityId,
            @Body PlanParameterList planParameterList);

    @POST("cities/{id}/modeplan")
    Single<PlanResponse> planByMode(
            @Path("id") int cityId,
            @Body PlanParameter planParameter);

    /**
     * Not scoped by city: the itinerary is found by its id, with the user id sent as a header.
     */
    @GET("itinerary/{id}")
    Single<ItineraryResponse> getItinerary(@Header("userId") String userId, @Path("id") String id);


    @GET("itinerary/notifications/{itineraryId}")
    Single<DisruptionAnnouncementResponse> getItineraryNotifications(
            @Header("userId") String userId, @Path("itineraryId") String itineraryId);


    @GET("cities/{id}/index/routes/{routeId}/patterns")
    Single<PatternList> getRoutePatterns(
            @Path("id") int cityId,
            @Path("routeId") String routeId,
            @Query("loadStopPattern") boolean loadStopPatterns);


    /**
     * The return type is written fully qualified because the imported Pattern is a different
     * class, the one used as the timetable request body.
     */
    @GET("cities/{id}/index/patterns/{patternId}")
    Single<com.garnelor.manjago.placesearch.model.otp.Pattern> getPattern(
            @Path("id") int cityId,
            @Path("patternId") String patternId );

    /**
     * The only call with neither a city id nor a user id; all of its input is in the body.
     */
    @POST("icon/find")
    Single<GetIconResponse> findIcon(@Body GetIconPostData post);

    /**
     * Returns a Flowable rather than a Single, so callers combine it with Flowable operators.
     */
    @POST("cities/{id}/preferredProfilePlan")
    Flowable<ProfilePlanResponse> planPreferredProfile(
            @Path("id") int cityId,
            @Body ProfilePlanPostdata postData);
}
