/*
 * Holds one process-wide session: the chosen city, the logged-in member, home and work addresses,
 * and per-city collections of favourite stops, favourite trips, recent trips and recent search
 * places, each keyed by city id. Every per-city method resolves the city through getCity, creates
 * that city's list on first write, and then notifies the registered listeners. save writes the
 * whole object as Gson JSON into SharedPreferences. load restores it as the new singleton,
 * migrating or rejecting older formats and dropping favourite stops whose saved patterns no longer
 * match.
 */
package com.garnelor.manjago;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.City;
import com.garnelor.manjago.placesearch.model.Location;
import com.garnelor.manjago.placesearch.model.Place;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.wallet.model.MemberInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UserSession {
    /**
     * Not transient, so save writes both category lists into the JSON along with the rest of the
     * session.
     */
    public List<Integer> mCardTransactionCategories = Constant.cardTransactionCategory;
    public List<Integer> mManjaTransactionCategories = Constant.manjaTransactionCategory;
    private static final String MANJALINK = "com.garnelor.manjago";
    /**
     * Cap on each city's recent-trip list; the oldest entries at the end are dropped first.
     */
    private static final int MAX_RECENT_TRIPS = 50;
    /**
     * Cap on each city's recent-place list, kept newest first.
     */
    private static final int MAX_RECENT_PLACES = 10;
    /**
     * Format number that save writes; load migrates data saved as 1 and refuses data saved as 2.
     */
    private static final int VERSION = 3;

    /**
     * The int passed to onTripsUpdated is RECENT or FAVOURITE and tells the listener which list
     * changed.
     */
    public interface TripUpdateListener {
        int RECENT = 0;
        int FAVOURITE = 1;
        void onTripsUpdated (int type);
    }

    public interface StopRouteUpdateListener {
        void onStopRoutesUpdated();
    }

    /**
     * Pairs a copy of a stop with the pattern ids favourited on it; Stop.Id is always stored as
     * the parent stop id.
     */
    public static class FavouriteStop {
        public StopModel Stop;
        public ArrayList<String> FavouritePatterns;
    }

    private static UserSession sUserSession;
    private City mCity;
    private Address mHomeAddress;
    private Address mWorkAddress;
    private String mDeviceID = "";
    private String mUserId = "";
    private String DefaultCard;
    /**
     * Transient, so Gson skips both listener lists and they are never written by save.
     */
    private transient ArrayList <StopRouteUpdateListener> mStopRouteUpdateListeners = new ArrayList<>();
    private transient ArrayList <TripUpdateListener> mTripUpdateListeners = new ArrayList<>();

    /**
     * Per-city maps keyed by City.getId(); a city's entry is created lazily and may be removed
     * again when its list empties.
     */
    private HashMap<Integer, ArrayList<FavouriteStop>> mCityFavouriteStopMap = new HashMap<>();

    private HashMap<Integer, ArrayList<Trip>> mCityFavouriteTripMap = new HashMap<>();
    private HashMap<Integer, ArrayList<Trip>> mCityRecentTripMap = new HashMap<>();
    private HashMap<Integer, ArrayList<PlaceModel>> mRecentPlaceMap = new HashMap<>();
    private MemberInfo mMember;

    private List<PlaceModel> mRecentSearchPlaces = new ArrayList<>();
    /**
     * Stays null until setAddressHistory is called, and addAddressToHistory does nothing while it
     * is null.
     */
    private ArrayList<Place> mAddressHistory;
    private Location mLastLocation;

    /**
     * Rewrites ids in every city's favourite stops: the favourite pattern ids, the stop id, each
     * pattern's id and route id, and each route id. Null city lists are skipped, but
     * FavouritePatterns, Stop, Patterns and Routes must all be non-null.
     */
    private void convertFromV1ToV2() {
        for (ArrayList<FavouriteStop> favouriteStops : mCityFavouriteStopMap.values()) {
            if (favouriteStops == null) continue;

            for (FavouriteStop fs : favouriteStops) {
                ArrayList<String> patternIds = new ArrayList<>();
                for (String favouritePatternId : fs.FavouritePatterns)
                    patternIds.add(convertPatternFromV1ToV2(favouritePatternId));
                fs.FavouritePatterns = patternIds;

                fs.Stop.Id = convertPatternFromV1ToV2(fs.Stop.Id);
                for (PatternModel pm : fs.Stop.Patterns) {
                    pm.Id = convertPatternFromV1ToV2(pm.Id);
                    pm.RouteId = convertPatternFromV1ToV2(pm.RouteId);
                }
                for (RouteModel rm : fs.Stop.Routes) {
                    rm.Id = convertPatternFromV1ToV2(rm.Id);
                }
            }
        }

    }

    private static String convertPatternFromV1ToV2(String id) {
        // Only a leading LTA or CWL prefix changes: "LTA123" becomes "1123", "CWL9" becomes "19",
        // and "123" is unchanged.
        return id.replaceFirst("^(LTA|CWL)", "1");
    }


    /**
     * Lazily creates an empty session; after a successful load this returns the restored instance
     * instead.
     */
    public static UserSession getInstance() {
        if (sUserSession == null)
            sUserSession = new UserSession();

        return sUserSession;
    }

    /**
     * Strips pattern suffix to get to the actual stop id
     */
    private static String getParentStopId(String id) {
        // Drops a trailing run of letters plus any digits after it: "1001A" and "1001AB2" both
        // become "1001", while "1001" is unchanged.
        return id.replaceFirst("[a-zA-Z]+\\d*$", "");
    }

    /**
     * Returns true only when a session was parsed and installed; on any false return the existing
     * singleton is left in place.
     */
    public static boolean load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(MANJALINK, Context.MODE_PRIVATE);
        // A missing Version key defaults to the current VERSION, so such data is read as the
        // current format.
        int savedVersion = preferences.getInt("Version", VERSION);
        String userSession = preferences.getString("UserSession", "");

        UserSession actualSession;
        // Malformed JSON throws a RuntimeException from Gson, which is turned into a false result.
        try {
            actualSession = new Gson().fromJson(userSession, UserSession.class);
        } catch (RuntimeException e) {
            return false;
        }

        // Version 1 data is migrated in place, version 2 data is discarded, and the current
        // version is used as it is.
        if (savedVersion == 1) {
            actualSession.convertFromV1ToV2();
        } else if (savedVersion == 2) {
            return false;
        }

        // An empty or missing JSON string makes Gson return null, which ends here with false.
        if (actualSession != null) {
            sUserSession = actualSession;
            sUserSession.getRecentSearchPlaces();
            // Each favourite stop's id is first normalised to its parent id. The stop is then
            // dropped when it has no Patterns or when any favourite id is missing from them.
            // Example: patterns {P1, P2} with favourites [P1, P3] removes the whole stop, not just
            // P3.
            for (ArrayList<FavouriteStop> stops : sUserSession.mCityFavouriteStopMap.values()) {
                if (stops != null) {
                    // Removals are collected and applied after the loop, because removing from the
                    // list during the for-each would throw ConcurrentModificationException.
                    ArrayList<FavouriteStop> invalidStops = new ArrayList<>();
                    for (FavouriteStop fs : stops) {
                        fs.Stop.Id = getParentStopId(fs.Stop.Id);
                        if (fs.Stop.Patterns == null) {
                            invalidStops.add(fs);
                            continue;
                        }

                        HashSet<String> actualPatternIds = new HashSet<>();
                        for (PatternModel pm : fs.Stop.Patterns)
                            actualPatternIds.add(pm.Id);

                        for (String patternId : fs.FavouritePatterns) {
                            if (!actualPatternIds.contains(patternId)) {
                                invalidStops.add(fs);
                                break;
                            }
                        }
                    }

                    stops.removeAll(invalidStops);
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Keeps the history oldest first, with the newest at the end. Entries with the same
     * description are removed first, then entries are dropped from the front while more than 5
     * remain, and then the new one is appended. Example: 8 entries are cut to 5, and the append
     * makes 6.
     */
    public void addAddressToHistory(Place address) {
        if (mAddressHistory != null) {
            for (int index = mAddressHistory.size() - 1; index >= 0; index--) {
                if (mAddressHistory.get(index).getDescription().contentEquals(address.getDescription())) {
                    mAddressHistory.remove(index);
                }
            }

            while (mAddressHistory.size() > 5)
            {
                mAddressHistory.remove(0);
            }

            mAddressHistory.add(address);
        }
    }

    /**
     * Looks for a stored stop with the same parent id whose Patterns contain patternId, and
     * appends the id to its favourites without a duplicate check. Otherwise it stores a clone of
     * the stop with its id normalised, even if another entry already has that parent id. Listeners
     * are notified either way.
     */
    public void addFavourite(StopModel stop, String patternId) {
        City city = getCity();
        if (city == null) return;
        ArrayList<FavouriteStop> favouriteStops = mCityFavouriteStopMap.get(city.getId());
        if (favouriteStops == null) {
            favouriteStops = new ArrayList<>();
            mCityFavouriteStopMap.put(city.getId(), favouriteStops);
        }

        boolean patternPresent = false;
        for (FavouriteStop fs : favouriteStops) {
            if (fs.Stop.Id.equals(getParentStopId(stop.Id))) {
                for (PatternModel pm : fs.Stop.Patterns) {
                    if (pm.Id.equals(patternId)) {
                        fs.FavouritePatterns.add(patternId);
                        patternPresent = true;
                        break;
                    }
                }
            }
        }

        if (!patternPresent) {
            FavouriteStop fs = new FavouriteStop();
            fs.Stop = stop.clone();
            fs.Stop.Id = getParentStopId(fs.Stop.Id);
            fs.FavouritePatterns = new ArrayList<>();
            fs.FavouritePatterns.add(patternId);
            favouriteStops.add(fs);
        }

        for (StopRouteUpdateListener listener : mStopRouteUpdateListeners)
            listener.onStopRoutesUpdated();
    }

    /**
     * Keeps each city's places newest first, at most MAX_RECENT_PLACES, and unique by exact Name.
     * Current-location places are never stored, and nothing is stored when clone returns null.
     */
    public void addRecentSearchPlaces(PlaceModel place) {
        City city = getCity();
        if (city == null) return;


        if (place.isMyLocation())
            return;

        ArrayList<PlaceModel> recentPlaces = mRecentPlaceMap.get(city.getId());
        if (recentPlaces == null) {
            recentPlaces = new ArrayList<>();
            mRecentPlaceMap.put(city.getId(), recentPlaces);
        }

        PlaceModel clonePlace = place.clone();
        if (clonePlace != null){
            for (int index = recentPlaces.size() - 1; index >= 0; index--) {
                if (recentPlaces.get(index).Name.equals(clonePlace.Name)) {
                    recentPlaces.remove(index);
                }
            }

            // Trims before inserting so the list never exceeds the cap: with 10 entries, one is
            // dropped from the end and the new place goes in at index 0.
            while (recentPlaces.size() >= MAX_RECENT_PLACES)
                recentPlaces.remove(recentPlaces.size() - 1);

            recentPlaces.add(0, clonePlace);
        }
    }

    public void addStopRouteUpdateListener(StopRouteUpdateListener listener) {
        mStopRouteUpdateListeners.add(listener);
    }

    /**
     * Marks the given trip as a favourite even when no city is set and nothing is stored.
     * Otherwise it replaces any favourite with the same destination name (ignoring case) and puts
     * a clone at the front, with no size cap.
     */
    public void addTripToFavourites(Trip trip) {
        trip.setIsFavourite(true);

        City city = getCity();
        if (city == null) return;

        ArrayList<Trip> favouriteTrips = mCityFavouriteTripMap.get(city.getId());
        if (favouriteTrips == null) {
            favouriteTrips = new ArrayList<>();
            mCityFavouriteTripMap.put(city.getId(), favouriteTrips);
        }

        for (int i = favouriteTrips.size() - 1; i >= 0; i--) {
            if (favouriteTrips.get(i).getDestinationAddress().Name.equalsIgnoreCase(trip.getDestinationAddress().Name)) {
                favouriteTrips.remove(i);
            }
        }

        favouriteTrips.add(0, trip.clone());

        for (TripUpdateListener listener: mTripUpdateListeners)
            listener.onTripsUpdated(TripUpdateListener.FAVOURITE);
    }

    /**
     * Requires a city, since getCity's result is used without a null check. The trip object itself
     * is stored, not a clone. Names are deduplicated ignoring case, and the list stays newest
     * first.
     */
    public void addTripToSearchHistory(Trip trip) {
        City city = getCity();
        ArrayList<Trip> recentTrips = mCityRecentTripMap.get(city.getId());

        if (recentTrips == null) {
            recentTrips = new ArrayList<>();
            mCityRecentTripMap.put(city.getId(), recentTrips);
        }

        /* Remove duplicates */
        for (int i = recentTrips.size() - 1; i >= 0; i--) {
            if (recentTrips.get(i).getDestinationAddress().Name.equalsIgnoreCase(trip.getDestinationAddress().Name)) {
                recentTrips.remove(i);
            }
        }

        // Example: with 50 trips, one is dropped from the end and the new trip is inserted at the
        // front, so the list stays at 50.
        while (recentTrips.size() >= MAX_RECENT_TRIPS)
            recentTrips.remove(recentTrips.size() - 1);

        recentTrips.add(0, trip);

        for (TripUpdateListener listener: mTripUpdateListeners)
            listener.onTripsUpdated(TripUpdateListener.RECENT);
    }

    public void addTripUpdateListener(TripUpdateListener listener) {
        mTripUpdateListeners.add(listener);
    }

    /**
     * Only the member is cleared, so isLoggedIn turns false while favourites, history and
     * addresses are kept.
     */
    public void clearSession() {
        setMember(null);
    }

    public ArrayList<Place> getAddressHistory() {
        return mAddressHistory;
    }

    /**
     * Settings.CITY, when set, overrides the stored city for every per-city read and write.
     */
    public City getCity() {
        if (Settings.CITY != null)
            return Settings.CITY;

        return mCity;
    }

    /**
     * Returns the live map, so any change a caller makes alters the session and is persisted by
     * the next save.
     */
    public Map<Integer, ArrayList<Trip>> getCityFavouriteTripMap() {
        return mCityFavouriteTripMap;
    }

    public String getDefaultCard() {
        return DefaultCard;
    }
    public String getDeviceID() {
        return mDeviceID;
    }
    public Map<Integer, ArrayList<FavouriteStop>> getFavouriteStopMap() {
        return mCityFavouriteStopMap;
    }
    public ArrayList<FavouriteStop> getFavouriteStops() {
        City city = getCity();
        if (city == null) return null;
        return mCityFavouriteStopMap.get(city.getId());
    }
    public ArrayList<Trip> getFavouriteTripList() {
        City city = getCity();
        if (city == null) return null;
        return mCityFavouriteTripMap.get(city.getId());
    }

    public Address getHomeAddress() {
        return mHomeAddress;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public MemberInfo getMember() {
        return mMember;
    }

    public Map<Integer, ArrayList<PlaceModel>> getRecentSearchPlaceMap() {
        return mRecentPlaceMap;
    }

    /**
     * Returns the live list for the current city, or null when no city is set or nothing has been
     * stored yet.
     */
    public List<PlaceModel> getRecentSearchPlaces() {
        City city = getCity();
        if (city == null) return null;
        return mRecentPlaceMap.get(city.getId());
    }

    public Map<Integer, ArrayList<Trip>> getRecentTripPlaceMap() {
        return mCityRecentTripMap;
    }

    public ArrayList<Trip> getSearchTripHistory() {
        City city = getCity();
        if (city == null) return null;
        return mCityRecentTripMap.get(city.getId());
    }

    public String getSessionKey() {
        if (mMember != null)
            return mMember.getSession();

        return null;
    }

    /**
     * Settings.USER_ID, when set, takes priority over the stored id.
     */
    public String getUserId() {
        if (Settings.USER_ID != null)
            return Settings.USER_ID;

        return mUserId;
    }

    public Address getWorkAddress() {
        return mWorkAddress;
    }

    /**
     * Reads the singleton's list rather than this instance's. The name match here is
     * case-sensitive, while adding and removing favourites compare names ignoring case.
     */
    public boolean isFavouriteDestination(String placeName) {

        if (UserSession.getInstance().getFavouriteTripList() == null) {
            return false;
        } else if (placeName != null) {
            for (Trip trip: UserSession.getInstance().getFavouriteTripList()) {
                if (placeName.equals(trip.getDestinationAddress().Name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFavouriteStopRoute(String stopId, String patternId) {
        City city = getCity();
        if (city == null) return false;

        ArrayList<FavouriteStop> favouriteStops = mCityFavouriteStopMap.get(city.getId());
        if (favouriteStops == null) return false;

        // Normalised here because stored stop ids are always parent ids.
        stopId = getParentStopId(stopId);
        for (FavouriteStop fs : favouriteStops) {
            if (fs.Stop.Id.equals(stopId)) {
                for (String fp : fs.FavouritePatterns) {
                    if (fp.equals(patternId))
                        return true;
                }
            }
        }

        return false;
    }

    public boolean isFavouriteTrip(Trip trip) {
        if (UserSession.getInstance().getFavouriteTripList() == null) {
            return false;
        } else {
            String destination = trip.getDestinationAddress().Name;
            if (destination != null) {
                for (Trip favTrip: UserSession.getInstance().getFavouriteTripList()) {
                    if (destination.equals(favTrip.getDestinationAddress().Name)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public boolean isLoggedIn() {
        return mMember != null;
    }

    /**
     * stopId is compared as given, without getParentStopId, so it must already be a parent id to
     * match.
     */
    public void removeFavourite(String stopId, String patternId) {
        City city = getCity();
        if (city == null) return;

        ArrayList<FavouriteStop> favouriteStops = mCityFavouriteStopMap.get(city.getId());
        if (favouriteStops == null) return;

        for (FavouriteStop fs : favouriteStops) {
            if (fs.Stop.Id.equals(stopId) && fs.FavouritePatterns.contains(patternId)) {
                // Walks backwards and calls remove(Object), which deletes the first equal entry
                // each time, so every copy of patternId goes.
                for (int i = fs.FavouritePatterns.size() - 1; i >= 0; i--) {
                    String pi = fs.FavouritePatterns.get(i);
                    if (pi.equals(patternId))
                        fs.FavouritePatterns.remove(pi);
                }

                if (fs.FavouritePatterns.isEmpty())
                    favouriteStops.remove(fs);

                if (favouriteStops.isEmpty())
                    mCityFavouriteStopMap.remove(city.getId());

                for (StopRouteUpdateListener listener : mStopRouteUpdateListeners)
                    listener.onStopRoutesUpdated();
                // Stops iterating right after favouriteStops may have been modified, so the
                // for-each never continues over a changed list.
                break;
            }
        }
    }

    /**
     * Removes the first favourite trip whose destination name equals place.Name ignoring case, and
     * drops the city entry once the list is empty. Listeners are notified only when a trip was
     * removed.
     */
    public void removePlaceFromFavourites(PlaceModel place) {
        City city = getCity();
        if (city == null) return;

        ArrayList<Trip> favouriteTrips = mCityFavouriteTripMap.get(city.getId());
        if (favouriteTrips == null) return;

        for (Trip trip : favouriteTrips) {
            if (trip.getDestinationAddress().Name.equalsIgnoreCase(place.Name)) {
                favouriteTrips.remove(trip);

                if (favouriteTrips.isEmpty())
                    mCityFavouriteTripMap.remove(city.getId());

                for (TripUpdateListener listener : mTripUpdateListeners)
                    listener.onTripsUpdated(TripUpdateListener.FAVOURITE);
                break;
            }
        }
    }

    /**
     * Same rules as removePlaceFromFavourites, matching on the trip's destination name instead.
     */
    public void removeTripFromFavourites(Trip trip) {

        City city = getCity();
        if (city == null) return;

        ArrayList<Trip> favouriteTrips = mCityFavouriteTripMap.get(city.getId());
        if (favouriteTrips == null) return;

        for (Trip checkTrip : favouriteTrips) {
            if (checkTrip.getDestinationAddress().Name.equalsIgnoreCase(trip.getDestinationAddress().Name)) {
                favouriteTrips.remove(checkTrip);

                if (favouriteTrips.isEmpty())
                    mCityFavouriteTripMap.remove(city.getId());

                for (TripUpdateListener listener : mTripUpdateListeners)
                    listener.onTripsUpdated(TripUpdateListener.FAVOURITE);
                break;
            }
        }
    }

    /**
     * Gson skips static and transient fields, so the singleton reference and the listener lists
     * are left out of the JSON. apply() stores the edit asynchronously.
     */
    public void save(Context context) {
        Gson gson = new Gson();
        String gsonSession = gson.toJson(this);

        SharedPreferences.Editor editor = context.getSharedPreferences(MANJALINK, Context.MODE_PRIVATE).edit();
        editor.putInt("Version", VERSION);
        editor.putString("UserSession", gsonSession);
        editor.apply();
    }

    public void setAddressHistory(ArrayList<Place> pAddressHistory) {
        mAddressHistory = pAddressHistory;
    }
    public void setCity(City city) {
        mCity = city;
    }
    public void setDefaultCard(String defaultCard) {
        DefaultCard = defaultCard;
    }
    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }
    public void setHomeAddress(Address homeAddress) {
        mHomeAddress = homeAddress;
    }
    public void setLastLocation(Location location) {
        mLastLocation = location;
    }
    public void setMember(MemberInfo member) {
        mMember = member;
    }
    public void setUserId(String userId) {
        mUserId = userId;
    }
    public void setWorkAddress(Address workAddress) {
        mWorkAddress = workAddress;
    }

}
