/*
 * Wraps the transit web service behind RxJava Singles for stops, cities, arrival estimates,
 * timetables, route patterns, icons and saved itineraries, and keeps recent answers in in-memory
 * LRU caches. Most getters build a string key and return the cached value through Single.just when
 * it is present. Otherwise they return the service call mapped through a cache helper that stores
 * the value once the call succeeds. A saved itinerary is fetched once and split into a Trip and an
 * Itinerary, which go into two caches under the same id, so the single and batch lookups for trips
 * and itineraries share that work. The static builders turn trips or coordinates into plan query
 * parameters and need no instance.
 */
package com.garnelor.manjago.messaging.repository;

import android.util.LruCache;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.cityselection.CityController;
import com.garnelor.manjago.cityselection.model.CityResponse;
import com.garnelor.manjago.messaging.api.OTPAPIService;
import com.garnelor.manjago.messaging.api.OTPAPIUtil;
import com.garnelor.manjago.messaging.api.model.ItineraryResponse;
import com.garnelor.manjago.messaging.model.BusStopEtaResponse;
import com.garnelor.manjago.messaging.model.DisruptionAnnouncementResponse;
import com.garnelor.manjago.messaging.model.ETAParameter;
import com.garnelor.manjago.messaging.model.EtaInfo;
import com.garnelor.manjago.messaging.model.MultiETARequestData;
import com.garnelor.manjago.messaging.model.ServiceInfo;
import com.garnelor.manjago.placesearch.model.City;
import com.garnelor.manjago.placesearch.model.GetIconPostData;
import com.garnelor.manjago.placesearch.model.GetIconResponse;
import com.garnelor.manjago.placesearch.model.StopShortExt;
import com.garnelor.manjago.placesearch.model.StopType;
import com.garnelor.manjago.placesearch.model.StopsResponse;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.model.TripMode;
import com.garnelor.manjago.placesearch.model.otp.PatternList;
import com.garnelor.manjago.placesearch.model.otp.PlanParameter;
import com.garnelor.manjago.placesearch.model.otp.PlanParameterList;
import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.prejourney.model.ItineraryDetailRequestData;
import com.garnelor.manjago.prejourney.model.ItineraryDetailResponse;
import com.garnelor.manjago.publictransport.model.ETAModel;
import com.garnelor.manjago.publictransport.model.Pattern;
import com.garnelor.manjago.publictransport.model.PatternETAModel;
import com.garnelor.manjago.publictransport.model.timetable.TimetableResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Publisher;

public class OTPWSRespository {
    /**
     * searchStops compares the sort argument against 0 only, so SORT_NAME, or any other non-zero
     * value, selects alphabetical order.
     */
    public static final int SORT_DISTANCE = 0;
    public static final int SORT_NAME = 1;
    /**
     * Used only by buildPlanParameterFromTrip; buildPlanParameterList asks for one itinerary per
     * trip instead.
     */
    public static final int NUM_ITINERARIES = 5;
    /**
     * Lazily created by getInstance and then shared by every caller of it.
     */
    private static OTPWSRespository repository;
    /**
     * Static, so constructing any instance replaces the service that all instances, the shared one
     * included, send their calls to.
     */
    private static OTPAPIService service;
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    /**
     * Formats times as a two-digit 12-hour clock followed by the US AM/PM marker; callers
     * lowercase the result, so 2:05 PM becomes "02:05pm".
     */
    private static SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mmaa", Locale.US);
    private static final  int MAX_WALK_DISTANCE = 1000;
    /**
     * Android LruCache counts entries by default, so each of these caches holds that many values
     * before the least recently used one is evicted.
     */
    private LruCache<String, StopShortExt> stopCaches = new LruCache<>(10);
    private LruCache<String, TimetableResponse> timetableCaches = new LruCache<>(10);
    private LruCache<String, List<PatternETAModel>> etaCaches = new LruCache<>(10);
    private LruCache<String, PatternList> patternCaches = new LruCache<>(10);
    private LruCache<String, GetIconResponse> iconCaches = new LruCache<>(30);
    /**
     * Filled only by cacheItinerary, in step with tripCache under the same id, but the two caches
     * evict independently.
     */
    private LruCache<String, Itinerary> itineraryCache = new LruCache<>(50);
    private LruCache<String, Trip> tripCache = new LruCache<>(50);

    public OTPWSRespository(OTPAPIService service) {
        OTPWSRespository.service = service;
    }

    public static OTPWSRespository getInstance() {
        if (repository == null) {
            // The first call fixes the service for the shared instance; later calls return the
            // same object.
            repository = new OTPWSRespository(OTPAPIUtil.getService());
        }
        return repository;
    }
    /**
     * Every successful fetch goes through cacheItinerary, so it fills both tripCache and
     * itineraryCache even when the caller wants only one half of the pair.
     */
    private Single<Pair<Trip, Itinerary>> fetchTripAndItinerary(final String token, final String itineraryId) {
        return service.getItinerary(token, itineraryId)
                .map( planResponse  -> cacheItinerary(itineraryId, planResponse));
    }

    /**
     * Sets only places, mode, date and time; arriveBy, intermediate stops, itinerary count and
     * walk limit keep whatever defaults PlanParameter has.
     */
    public static PlanParameter buildPlanParameter(double fromLat, double fromLong,
                                                 double toLat, double toLong, String mode) {
        PlanParameter planParameter = new PlanParameter();
        // Coordinates are joined as "lat,lng" using Java's default double formatting, e.g. 1.3 and
        // 103.8 give "1.3,103.8".
        planParameter.fromPlace = fromLat + "," + fromLong;
        planParameter.toPlace = toLat + "," + toLong;
        planParameter.mode = mode;
        Date now = new Date();
        planParameter.date =  dateFormatter.format(now);
        planParameter.time = timeFormatter.format(now).toLowerCase();
        return planParameter;
    }
    /**
     * Fills the same fields as buildPlanParameterList but asks for NUM_ITINERARIES results and
     * leaves the mode unset.
     */
    public static PlanParameter buildPlanParameterFromTrip(Trip trip) {
        PlanParameter planParameter = new PlanParameter();
        planParameter.fromPlace = trip.getOriginAddress().Latitude + "," + trip.getOriginAddress().Longitude;
        planParameter.toPlace = trip.getDestinationAddress().Latitude + "," + trip.getDestinationAddress().Longitude;
        planParameter.arriveBy = trip.isArrival();
        planParameter.showIntermediateStops = true;
        planParameter.numItineraries = NUM_ITINERARIES;
        planParameter.maxWalkDistance = MAX_WALK_DISTANCE;
        // A trip departing now is planned from the clock at call time; otherwise the trip's stored
        // travel date-time is formatted into the same two fields.
        if(trip.isDepartingNow()){
            Date now = new Date();
            planParameter.date =  dateFormatter.format(now);
            planParameter.time = timeFormatter.format(now).toLowerCase();
        } else {
            planParameter.date = dateFormatter.format(trip.getTravelDateTime());
            planParameter.time = timeFormatter.format(trip.getTravelDateTime()).toLowerCase();
        }

        return planParameter;
    }
    /**
     * Builds one single-itinerary query per trip, keeping the order of the input list; an empty
     * list gives an empty PlanParameterList.
     */
    public static PlanParameterList buildPlanParameterList(List<Trip> trips){
        // Read once before the loop, so every trip that departs now gets the same date and time
        // string.
        Calendar now = Calendar.getInstance();
        PlanParameterList planParameters = new PlanParameterList();
        for (Trip trip:
             trips) {
            PlanParameter planParameter = new PlanParameter();
            planParameter.fromPlace = trip.getOriginAddress().Latitude + "," + trip.getOriginAddress().Longitude;
            planParameter.toPlace = trip.getDestinationAddress().Latitude + "," + trip.getDestinationAddress().Longitude;
            planParameter.arriveBy = trip.isArrival();
            planParameter.showIntermediateStops = true;
            planParameter.numItineraries = 1;
            planParameter.maxWalkDistance = MAX_WALK_DISTANCE;
            // PUBLIC_TRANSPORT shares the default branch, so any mode without its own case is
            // planned as transit plus walking.
            switch (trip.getMode()) {
                case PUBLIC_TRANSPORT:
                default:
                    planParameter.mode = "TRANSIT,WALK";
                    break;
                case BUS:
                    planParameter.mode = "BUS,WALK";
                    break;
                case SUBWAY:
                    planParameter.mode = "TRAINISH,WALK";
                    break;
                case WALK:
                    planParameter.mode = "WALK";
                    break;
                case BIKE:
                    planParameter.mode = "BICYCLE";
                    break;
                case CAR:
                    planParameter.mode = "CAR";
                    break;
            }
            if(trip.isDepartingNow()){
                // DateFormat.format accepts a Number as epoch milliseconds, so passing the long
                // from the Calendar works like passing a Date.
                planParameter.date =  dateFormatter.format(now.getTimeInMillis());
                planParameter.time = timeFormatter.format(now.getTimeInMillis()).toLowerCase();
            } else {
                planParameter.date = dateFormatter.format(trip.getTravelDateTime());
                planParameter.time = timeFormatter.format(trip.getTravelDateTime()).toLowerCase();
            }
            planParameters.add(planParameter);
        }

        return planParameters;
    }

    /**
     * Rounds down to whole minutes and clamps past times to 0, e.g. 150000 ms ahead gives
     * floor(2.5) = 2 and any negative difference gives 0.
     */
    public static int getMinutesUntil(long time){
        long diff = time - System.currentTimeMillis();
        if(diff < 0)
            return 0;
        return (int) Math.floor(diff/60000.0);
    }

    @NonNull
    private String buildEtaCacheKey(int stopCityId, String stopId) {
        // The key ends in the current time to the minute, so a cached ETA is only found again
        // within the same wall-clock minute. For example, city 3 and stop "S1" give "3-S1-"
        // followed by the year, month, day, hour and minute; a lookup in the next minute builds a
        // new key and misses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        return stopCityId +"-"+stopId +"-"+ formatter.format(new Date());
    }

    public Single<List<StopShortExt>> getStopsNearby(final int cityId, final double lat, final double lng){


        // Always asks the service for nearby stops without a cache, and unwraps the response to
        // its stop list.
        return service.getNearestStops(cityId, lat, lng, true)
                .flatMap(
                        stops -> {
                            return Single.just(stops.stops);
                        }
                );

    }

    public Single<List<StopShortExt>> getStopsNearbyInBounds(final int cityId, LatLngBounds bounds, double lat, double lng){

        // Bounds are sent as south-west then north-east corners, followed by the point to measure
        // from.
        return service.getStopsInBoundsNear(cityId, bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude, lat, lng, true)
                .flatMap(
                        stops -> {
                            return Single.just(stops.stops);
                        }
                );

    }

    /**
     * The cache is checked when this method is called, not when the Single is subscribed; a value
     * is stored only after a successful fetch, so failed calls are retried on the next request.
     */
    public Single<StopShortExt> getStop(final int cityId, String stopId){
        String key = cityId + "-" + stopId;
        if(stopCaches.get(key) == null) {
            return service.getStop(cityId, stopId)
                    .map( stop ->  cacheStop(key, stop)
                    );
        }

        return Single.just(stopCaches.get(key));
    }

    public Single<List<StopShortExt>> getStopsInBounds(final int cityId, LatLngBounds bounds){

        return service.getStopsInBounds(cityId, bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude, false)
                .flatMap(
                        stops -> {
                            return Single.just(stops.stops);
                        }
                );
    }

    public Single<StopsResponse> searchStops(final int cityId, final String type, final String query, int distanceSort,
                                             int skip, int limit, double lat, double lng){

        // The sort code is reduced to the service's string form here: 0 gives "distance" and
        // anything else gives "alphabetical".
        return service.searchStops(cityId, query, lat, lng, skip, limit, type,
                false, distanceSort == 0 ? "distance" : "alphabetical");
    }

    /**
     * A null response yields a null City instead of calling convertCity.
     */
    private City toCityOrNull(CityResponse response) throws Exception {
        City city = null;
        if(response != null){
            city = convertCity(response);
        }
        return city;
    }
    public Single<City> getCity(final int cityId) {

        return service.getCity(cityId)
                .map( this::toCityOrNull );
    }

    /**
     * Turns the service's per-stop arrival data into pattern ETA models, keeping only stops named
     * in stopsFilter. A listed stop with no services still gets an entry with an empty list.
     */
    private HashMap<String, List<PatternETAModel>> buildEtaModels(List<BusStopEtaResponse> data, List<String> stopsFilter){
        HashMap<String, List<PatternETAModel>> eta = new HashMap<>();

        for (BusStopEtaResponse stopEta:
                data ) {
            if(!stopsFilter.contains(stopEta.stopId))
                continue;
            List<PatternETAModel> stopEtas = new ArrayList<>();
            if(stopEta.services != null) {
                for (ServiceInfo service : stopEta.services) {
                    // Services without a pattern id are dropped.
                    if (service.patternId == null)
                        continue;
                    PatternETAModel serviceEta = new PatternETAModel();
                    serviceEta.agency = service.operator;
                    serviceEta.route = service.serviceNo;
                    // A service whose status is "Not In Operation", in any letter case, is marked
                    // out of service and gets no ETA list.
                    if (service.status.equalsIgnoreCase("Not In Operation")) {
                        serviceEta.isInService = false;
                        serviceEta.patternId = service.patternId;
                    } else {
                        serviceEta.isInService = true;
                        serviceEta.ETAList = new ArrayList<>();
                        serviceEta.patternId = service.patternId;
                        for (EtaInfo nextBus :
                                service.nextArrivalBuses) {
                            ETAModel eTA = new ETAModel(nextBus);
                            serviceEta.ETAList.add(eTA);
                        }
                    }

                    stopEtas.add(serviceEta);
                }
            }
            eta.put(stopEta.stopId, stopEtas);
        }

        return eta;

    }

    /**
     * Builds models for one city's response, filtered to the stops requested for that city, and
     * caches each stop's list under a key of that city id, stop id and current minute.
     */
    private HashMap cacheEtaEntries(Map.Entry<Integer, List<String>> entry, ArrayList response) throws Exception {
        HashMap<String, List<PatternETAModel>> etaMap = buildEtaModels(response, entry.getValue());
        for(Map.Entry<String, List<PatternETAModel>> etaEntry: etaMap.entrySet()){
            String key = buildEtaCacheKey(entry.getKey(), etaEntry.getKey());
            etaCaches.put(key, etaEntry.getValue());
        }
        return etaMap;
    }

    /**
     * Later maps overwrite earlier ones on equal keys; the keys are stop ids alone, without the
     * city id.
     */
    private static HashMap mergeHashMaps(List response) throws Exception {
        HashMap eta = new HashMap();
        for (Object obj:
             response) {
            HashMap etaMap = (HashMap) obj;
            eta.putAll(etaMap);
        }
        return eta;
    }
    /**
     * Returns arrival estimates keyed by stop id for (city id, stop id) pairs. Only when every
     * pair is cached for the current minute is the answer built from the cache. If any pair
     * misses, every stop is requested again, one call per city, and the per-city results are
     * merged.
     */
    public Single<HashMap<String, List<PatternETAModel>>> getMultiEta(final List<Pair<Integer, String>> stops){
        HashMap<Integer, List<String>> map = new HashMap<>();
        List<Single<HashMap<String, List<PatternETAModel>>>> etaRequests = new ArrayList<>();
        List<HashMap<String, List<PatternETAModel>>> etaFound = new ArrayList<>();

        boolean allFound = true;
        // Groups the stop ids by city for the request path and, at the same time, collects cache
        // hits for the all-cached path; a pair listed twice adds its stop id to the city's list
        // twice.
        for (Pair<Integer, String> id:
                stops) {
            int key = id.first;
            String sourceId = id.second;
            if(!map.containsKey(key)){
                map.put(key, new ArrayList<>());
            }
            map.get(key).add(sourceId);
            String cacheKey = buildEtaCacheKey(id.first, id.second);
            if(etaCaches.get(cacheKey) == null){
                allFound = false;
            } else {
                //found in cache
                HashMap<String, List<PatternETAModel>> eta = new HashMap<>();
                eta.put(id.second, etaCaches.get(cacheKey));
                etaFound.add(eta);
            }

        }
        //all of the requested eta already found in cache.
        if(allFound){
            HashMap<String, List<PatternETAModel>> eta = new HashMap<>();
            for (HashMap<String, List<PatternETAModel>> entry:
                    etaFound) {
                eta.putAll(entry);
            }
            return Single.just(eta);
        } else {
            // Each city gets one request whose parameters list its stop ids with sst set; each
            // response is then cached and filtered by cacheEtaEntries.
            for(Map.Entry<Integer, List<String>> entry: map.entrySet()){
                MultiETARequestData etaRequest = new MultiETARequestData();
                for(String sourceId: entry.getValue()){
                    ETAParameter param = new ETAParameter();
                    param.sst = true;
                    param.stopId = sourceId;
                    etaRequest.add(param);
                }
                etaRequests.add(
                    service.getMultiEtaList(entry.getKey(), etaRequest)
                            .map(response -> {return cacheEtaEntries(entry, response);})
                );
            }

            // The per-city Singles are combined, and the list of their maps is handed to
            // mergeHashMaps.
            return Single.merge(etaRequests)
                    .toList()
                    .map(OTPWSRespository::mergeHashMaps);
        }

    }

    private StopShortExt cacheStop(String key, StopShortExt stopExt) throws Exception {
        stopCaches.put(key, stopExt);
        return stopExt;
    }

    public Single<TimetableResponse> getTimetable(final int cityId, Pattern pattern){
        // Keyed by city and pattern id only, so every Pattern object with the same id shares one
        // cached timetable.
        final String cacheKey = cityId + "-" + pattern.patternId;
        if(timetableCaches.get(cacheKey) == null) {
            return service.getBusStopTimetable(cityId, pattern)
                    .map( timetableResponse -> cacheTimetable(cacheKey, timetableResponse)
                    );
        }

        return Single.just(timetableCaches.get(cacheKey));
    }


    public Single<PatternList> getPatternList(final int cityId, String routeNo, boolean online){
        // The online flag is part of the key, so online and offline pattern lists for the same
        // route are cached separately.
        String key = cityId + "-" + routeNo + "-" + online;
        if(patternCaches.get(key) == null) {
            return service.getRoutePatterns(cityId, routeNo, online)
                    .map( patternList -> cachePatternList(key, patternList));
        }
        return Single.just(patternCaches.get(key));
    }

    /**
     * Builds one Pair(id, itinerary) per id, served from cache or fetched, then folds them into a
     * map keyed by id, so duplicate ids yield one entry.
     */
    public Single<HashMap<String, Itinerary>> getItineraries(final String token, List<String> ids) {
        return Flowable.fromIterable(ids)
                .flatMap(
                    id -> fetchItineraryPublisher(token, id)
                )
                .toList()
                .map(list -> toItineraryMap((List) list));
    }

    /**
     * Stores both results under the requested itineraryId, not the id inside the response. Only
     * the origin and destination are set on the Trip, built from the response's from and to
     * places.
     */
    private Pair cacheItinerary(String itineraryId, ItineraryResponse response) throws Exception {
        Itinerary itinerary = new Itinerary();
        itinerary.id = response.getId();
        itinerary.duration = response.getDuration();
        itinerary.fare = response.getFare();
        itinerary.fromCityId = response.getFromCityId();
        itinerary.toCityId = response.getToCityId();
        itinerary.routeLegs = response.getRouteLegs();
        itinerary.startTime = response.getStartTime();
        itinerary.endTime = response.getEndTime();
        itinerary.transitTime = response.getTransitTime();
        itinerary.waitingTime = response.getWaitingTime();
        itinerary.transfers = response.getTransfers();
        itinerary.types = response.getTypes();
        itinerary.walkDistance = response.getWalkDistance();
        itinerary.walkTime = response.getWalkTime();

        Trip trip = new Trip();
        PlaceModel placeFrom = new PlaceModel();
        placeFrom.Latitude = response.getFrom().getLat();
        placeFrom.Longitude = response.getFrom().getLng();
        placeFrom.Address = response.getFrom().getDesc();
        placeFrom.Name = response.getFrom().getName();
        PlaceModel placeTo = new PlaceModel();
        placeTo.Latitude = response.getTo().getLat();
        placeTo.Longitude = response.getTo().getLng();
        placeTo.Address = response.getTo().getDesc();
        placeTo.Name = response.getTo().getName();

        trip.setOriginAddress(placeFrom);
        trip.setDestinationAddress(placeTo);

        tripCache.put(itineraryId, trip);
        itineraryCache.put(itineraryId, itinerary);
        return new Pair<Trip, Itinerary>(trip, itinerary);
    }

    /**
     * Serves a cached Itinerary when present; otherwise fetches the pair, which also caches the
     * matching Trip, and keeps only the itinerary.
     */
    public Single<Itinerary> getItinerary(final String userKey, String sessionId){
        Single<Itinerary> itinerarySingle;
        if(itineraryCache.get(sessionId) != null) {
            itinerarySingle = Single.just(itineraryCache.get(sessionId));
        } else {
            itinerarySingle = fetchTripAndItinerary(userKey, sessionId)
                    .map( pair -> pair.second);
        }

        return itinerarySingle;
    }

    /**
     * Same pattern as getItinerary but keeps the Trip half; a fetch here also fills
     * itineraryCache.
     */
    public Single<Trip> getTrip(final String token, String sessionId){
        Single<Trip> tripSingle;
        if(tripCache.get(sessionId) != null) {
            tripSingle = Single.just(tripCache.get(sessionId));
        } else {
            tripSingle = fetchTripAndItinerary(token, sessionId)
                    .map( OTPWSRespository::extractTrip);
        }

        return tripSingle;
    }
    /**
     * Each session id becomes a Pair(id, trip) through fetchTripPublisher, and toTripMap collects
     * them into a map keyed by session id.
     */
    public Single<HashMap<String, Trip>> getTrips(final String token, List<String> sessionId){
        return Flowable.fromIterable(sessionId)
                .flatMap(
                        id -> fetchTripPublisher(token, id)
                )
                .toList()
                .map(list -> toTripMap((List) list));
    }

    private static Trip extractTrip(Pair pair) throws Exception {
        return (Trip) pair.first;
    }
    private static Pair pairTripWithId(String sessionId, Trip trip) throws Exception {
        return new Pair(sessionId, trip);
    }

    private static Trip extractTripValue(Pair pair) throws Exception {
        return (Trip) pair.first;
    }
    private static Pair pairTripWithKey(String sessionId, Trip trip) throws Exception {
        return new Pair<>(sessionId, trip);
    }

    /**
     * Both branches end in a Pair of the id and the Trip, which is the shape toTripMap casts each
     * element to.
     */
    private Publisher<Pair> fetchTripPublisher(String token, String id) throws Exception {
        if(tripCache.get(id) != null){
            return Single.just(tripCache.get(id))
                    .map(
                            trip -> pairTripWithId(id, trip))
                    .toFlowable();
        } else {
            return fetchTripAndItinerary(token, id)
                    .map(OTPWSRespository::extractTripValue)
                    .map(
                            trip -> pairTripWithKey(id, trip))
                    .toFlowable();
        }
    }
    /**
     * Relies on every element being a Pair<String, Trip> from fetchTripPublisher; a later pair
     * with the same id replaces the earlier one.
     */
    private static HashMap toTripMap(List response) throws Exception {
        HashMap<String, Trip> tripMap = new HashMap<>();
        for (Object obj : response) {
            Pair<String, Trip> pair = (Pair<String, Trip>) obj;
            tripMap.put(pair.first, pair.second);
        }
        return tripMap;
    }

    public Single<GetIconResponse> getIcon(String iconName, int width, int height){
        // Keyed by name and size, so the same icon at another size is fetched and cached
        // separately, e.g. "bus-48-48" and "bus-96-96".
        String cacheKey = iconName + "-" + width + "-" + height;
        Single<GetIconResponse> iconSingle;
        if(iconCaches.get(cacheKey) != null) {
            iconSingle = Single.just(iconCaches.get(cacheKey));
        } else {
            GetIconPostData getIconPostData = new GetIconPostData(iconName, width, height);
            iconSingle = service.findIcon(getIconPostData)
                    .map( getIconResponse -> cacheIcon(cacheKey, getIconResponse));
        }

        return iconSingle;
    }

    private GetIconResponse cacheIcon(String cacheKey, GetIconResponse getIconResponse) throws Exception {
        iconCaches.put(cacheKey, getIconResponse);
        return  getIconResponse;
    }
    public Single<ItineraryDetailResponse> getItineraryDetail(int cityId, ItineraryDetailRequestData postData){
        // Not cached; every call goes to the service.
        return service.getJourneyDetail(cityId, postData);
    }


    public Single<DisruptionAnnouncementResponse> getDisruptionAnnouncement(final String authorization, String sessionId){
        // Not cached, so notifications are always requested fresh.
        return service.getItineraryNotifications(authorization, sessionId );
    }

    /**
     * Mirrors fetchTripPublisher for itineraries, so every element reaching toItineraryMap is a
     * Pair of the id and an Itinerary.
     */
    private Publisher<Pair> fetchItineraryPublisher(String token, String id) throws Exception {
        if(itineraryCache.get(id) != null){
            return Single.just(itineraryCache.get(id))
                    .map(
                            planResponse -> pairWithItinerary(id, planResponse))
                    .toFlowable();
        } else {
            return fetchTripAndItinerary(token, id)
                    .map(OTPWSRespository::extractItinerary)
                    .map(
                            planResponse -> pairItineraryWithId(id, planResponse))
                    .toFlowable();
        }
    }
    /**
     * Relies on every element being a Pair<String, Itinerary>; a repeated id keeps the last pair's
     * itinerary.
     */
    private static HashMap toItineraryMap(List response) throws Exception {
        HashMap<String, Itinerary> itineraryMap = new HashMap<>();
        for (Object obj : response) {
            Pair<String, Itinerary> pair = (Pair<String, Itinerary>) obj;
            itineraryMap.put(pair.first, pair.second);
        }
        return itineraryMap;
    }

    private static Itinerary extractItinerary(Pair pair) throws Exception {
        return (Itinerary) pair.second;
    }
    private static Pair pairItineraryWithId(String s, Itinerary itinerary) throws Exception {
        return new Pair(s, itinerary);
    }

    private static Pair pairWithItinerary(String s, Itinerary planResponse) throws Exception {
        return new Pair(s, planResponse);
    }

    /**
     * Copies the response into the app's City model, rebuilding the map bounds from the response's
     * corner coordinates and converting the stop modes and trip modes one for one.
     */
    private City convertCity(CityResponse cityResponse) {
        CityController.LatLng location = cityResponse.location;
        LatLngBounds pBounds = new LatLngBounds(
                new LatLng(cityResponse.bounds.southwest.latitude,
                        cityResponse.bounds.southwest.longitude),
                new LatLng(cityResponse.bounds.northeast.latitude,
                        cityResponse.bounds.northeast.longitude)
        );

        List<StopType> stopTypes = new ArrayList<>();
        for (CityController.StopMode s :
                cityResponse.stopModes) {
            stopTypes.add(new StopType(s.name, s.displayName));
        }
        List<TripMode> tripModes = new ArrayList<>();
        for (com.garnelor.manjago.publictransport.model.TripMode m :
                cityResponse.modes) {
            tripModes.add(new TripMode(m.mode, m.desc, m.sort));
        }

        String imageUrl = MainApplication.IMAGE_URL;
        // An empty image keeps MainApplication.IMAGE_URL as is; otherwise the path is appended
        // with one leading "/" removed, so "/img/a.png" adds "img/a.png".
        if(!cityResponse.image.isEmpty()){
            if(cityResponse.image.startsWith("/")){
                imageUrl = imageUrl + cityResponse.image.substring(1);
            } else {
                imageUrl = imageUrl + cityResponse.image;
            }
        }

        return new City(cityResponse.id, cityResponse.name, cityResponse.country,
                imageUrl, location.latitude, location.longitude, pBounds, stopTypes, tripModes);
    }

    /**
     * Stores the timetable on success so getTimetable returns it without a network call until it
     * is evicted.
     */
    private TimetableResponse cacheTimetable(String key, TimetableResponse timetableResponse1) throws Exception {
        timetableCaches.put(key, timetableResponse1);
        return timetableResponse1;
    }


    /**
     * Stores under the key that includes the online flag, as built by getPatternList.
     */
    private PatternList cachePatternList(String key, PatternList patternList) throws Exception {
        patternCaches.put(key, patternList);
        return  patternList;
    }

    /**
     * Callback contract for delivering one stop's arrival estimates at a time, keyed by its stop
     * id.
     */
    public interface GetETAListener {
        void onEtaReceived(String stopId, List<PatternETAModel> eta);
    }
}
