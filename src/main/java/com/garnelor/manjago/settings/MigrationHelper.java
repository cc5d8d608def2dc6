/*
 * Copies the per-city data kept in UserSession into the Room SettingsDatabase. migrate first
 * writes favourite stops with their routes and patterns, then favourite trips, recent trips and
 * recent searches as Place rows. Place rows use listType 0 for favourite trips, 1 for recent trips
 * and 2 for recent searches. Within each city, timestamps are spread by small offsets so that the
 * list's first entry is the newest. The two recent lists are cleared and capped before insertion,
 * while favourite stops and favourite trips are appended without any clearing.
 */
package com.garnelor.manjago.settings;

import com.garnelor.manjago.UserSession;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.dao.FavouriteStopDao;
import com.garnelor.manjago.settings.dao.PlaceDao;
import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Place;
import com.garnelor.manjago.settings.entity.Route;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MigrationHelper {

    /**
     * Each trip's destination becomes a Place row with listType 0. The map key is read but not
     * stored; the row's cityId comes from toPlaceEntity. Places from all cities are collected and
     * written in a single insert.
     */
    private static void saveFavouriteTrips(Map<Integer, ArrayList<Trip>> tripMap, PlaceDao placeDao) {
        List<Place> places = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<Trip>> entry : tripMap.entrySet()) {
            int cityId = entry.getKey();
            List<Trip> trips = entry.getValue();
            int tripCount = trips.size();

            // The first entry gets the newest timestamp, so the original order is kept.
            for (int i = tripCount - 1; i >= 0; i--) {
                Place place = ConversionHelper.toPlaceEntity(trips.get(i).getDestinationAddress());
                place.listType = 0;
                // With three trips, index 2 gets offset 0, index 1 gets offset 1 and index 0 gets
                // offset 2, on top of the clock value read in that iteration.
                place.timestamp = System.currentTimeMillis() + (tripCount - i - 1);
                places.add(place);
            }
        }

        placeDao.insertPlaces(places.toArray(new Place[0]));
    }

    /**
     * For each saved stop, the stop row is inserted first, then each favourite pattern id is
     * resolved to a pattern and its route through the stop itself.
     */
    private static void saveFavouriteStops(Map<Integer, ArrayList<UserSession.FavouriteStop>> stopMap, FavouriteStopDao favouriteStopDao) {
        for (Map.Entry<Integer, ArrayList<UserSession.FavouriteStop>> entry : stopMap.entrySet()) {
            int cityId = entry.getKey();
            List<UserSession.FavouriteStop> stops = entry.getValue();

            for (UserSession.FavouriteStop favoriteStop : stops) {
                StopModel stop = favoriteStop.Stop;
                // This set is created fresh for each stop, so a route shared by several favourite
                // patterns of one stop is saved only once, while every pattern is still saved
                // under its route.
                Set<String> routeIds = new HashSet<>();

                FavouriteStop favouriteStop1 = ConversionHelper.toFavouriteStop(cityId, stop);

                favouriteStopDao.insertFavouriteStops(favouriteStop1);

                for (String patternId : favoriteStop.FavouritePatterns) {
                    PatternModel pattern = stop.getPattern(patternId);
                    RouteModel route = stop.getRouteFromId(pattern.RouteId);
                    if (!routeIds.contains(route.Id)) {
                        Route fRoute = ConversionHelper.toRoute(route);
                        favouriteStopDao.saveRoute(cityId, stop.Id, fRoute);

                        routeIds.add(route.Id);
                    }

                    FavouritePattern fPattern = ConversionHelper.toFavouritePattern(pattern);
                    // Each pattern is keyed by city, stop and route id, which ties it to the stop
                    // and route rows written above.
                    favouriteStopDao.saveFavouritePattern(cityId, stop.Id, route.Id, fPattern);
                }
            }
        }
    }

    /**
     * Deletes the existing listType 2 rows first, so a repeated run replaces recent searches
     * rather than adding duplicates.
     */
    private static void saveRecentSearches(Map<Integer, ArrayList<PlaceModel>> recentMap, PlaceDao placeDao) {
        placeDao.deleteByListType(2);

        List<Place> places = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<PlaceModel>> entry : recentMap.entrySet()) {
            int cityId = entry.getKey();
            List<PlaceModel> placeModels = entry.getValue();
            // Only the first five searches per city are kept. For example, eight entries give
            // count 5, so indexes 4 down to 0 are inserted and index 0 gets the largest offset, 4.
            int count = placeModels.size() > 5 ? 5 : placeModels.size();

            for (int i = count - 1; i >= 0; i--) {
                Place place = ConversionHelper.toPlaceEntity(placeModels.get(i));
                place.listType = 2;
                place.timestamp = System.currentTimeMillis() + (count - i - 1);
                places.add(place);
            }
        }

        placeDao.insertPlaces(places.toArray(new Place[0]));
    }

    /**
     * Same scheme as recent searches, but with listType 1 and at most ten trips per city, after
     * deleting the existing listType 1 rows.
     */
    private static void saveRecentTrips(Map<Integer, ArrayList<Trip>> tripMap, PlaceDao placeDao) {
        placeDao.deleteByListType(1);
        List<Place> places = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<Trip>> entry : tripMap.entrySet()) {
            int cityId = entry.getKey();
            List<Trip> trips = entry.getValue();
            int tripCount = trips.size() > 10 ? 10 : trips.size();

            for (int i = tripCount - 1; i >= 0; i--) {
                Place place = ConversionHelper.toPlaceEntity(trips.get(i).getDestinationAddress());
                place.listType = 1;
                place.timestamp = System.currentTimeMillis() + (tripCount - i - 1);
                places.add(place);
            }
        }

        placeDao.insertPlaces(places.toArray(new Place[0]));
    }

    /**
     * Each step writes through its DAO before the next step starts, and only the recent-trip and
     * recent-search steps clear their list type first.
     */
    public static void migrate(UserSession userSession, SettingsDatabase settingsDatabase) {

        saveFavouriteStops(userSession.getFavouriteStopMap(), settingsDatabase.favouriteStopDao());
        saveFavouriteTrips(userSession.getCityFavouriteTripMap(), settingsDatabase.placeDao());
        saveRecentTrips(userSession.getRecentTripPlaceMap(), settingsDatabase.placeDao());
        saveRecentSearches(userSession.getRecentSearchPlaceMap(), settingsDatabase.placeDao());

    }
}
