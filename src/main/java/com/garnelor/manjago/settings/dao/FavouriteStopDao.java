/*
 * Stores favourite stops, the routes saved under each stop and the patterns saved under each
 * route, linked by route.favourite_stop_id to favourite_stop.id and by
 * favourite_pattern.favourite_route_id to route.id. The save methods never take a parent row id
 * from the caller. Inside one transaction they look it up by city and stop id (plus route id for
 * patterns), write it into the child entity, then insert, so parents must be stored before their
 * children. Reads return the whole tree through the StopAndRoutes and RouteAndPatterns holders.
 */
package com.garnelor.manjago.settings.dao;

import android.util.Pair;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Embedded;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Relation;
import androidx.room.Transaction;

import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Route;

import java.util.List;

@Dao
public abstract class FavouriteStopDao {
    /* Query commands */

    @Query("SELECT * FROM favourite_stop ORDER BY id ASC")
    @Transaction
    public abstract List<StopAndRoutes> getAllStopsWithRoutes();

    @Query("SELECT * FROM favourite_stop WHERE city_id = :cityId ORDER BY id ASC")
    @Transaction
    public abstract List<StopAndRoutes> getStopsWithRoutesByCity(int cityId);

    /**
     * Deletes the innermost rows first (patterns, then routes, then stops), so no remaining row
     * ever points at a removed parent; all three deletes commit or roll back together.
     */
    @Transaction
    public void clearAll(){
        clearFavouritePatterns();
        clearRoutes();
        clearFavouriteStops();
    }

    @Query("DELETE FROM favourite_pattern")
    public abstract void clearFavouritePatterns();

    @Query("DELETE FROM route")
    public abstract void clearRoutes();

    @Query("DELETE FROM favourite_stop")
    public abstract void clearFavouriteStops();

    /* Delete commands */

    @Delete
    public abstract void deleteFavouritePatterns(FavouritePattern... favouritePattern);

    @Delete
    public abstract void deleteRoutes(Route... route);

    @Delete
    public abstract void deleteFavouriteStops(FavouriteStop... favouriteStop);

    /* Create commands  */
    @Transaction
    public void saveFavouritePattern(int cityId, String stopId, String routeId,
                                     FavouritePattern favouritePattern){
        // The join finds the route only if it is already stored under this city and stop.
        int favouriteRouteId = getFavouriteRouteId(cityId, stopId, routeId);
        favouritePattern.favouriteRouteId = favouriteRouteId;
        insertFavouritePatterns(favouritePattern);
    }

    @Insert
    public abstract void insertFavouritePatterns(FavouritePattern... favouritePattern);

    @Transaction
    public long[] saveRoute(int cityId, String stopId, Route route){
        route.favouriteStopId = getFavouriteStopId(cityId, stopId);
        return insertRoutes(route);
    }

    @Transaction
    public long[] saveRouteWithPattern(int cityId, String stopId, Route route, FavouritePattern favouritePattern){
        route.favouriteStopId = getFavouriteStopId(cityId, stopId);
        long[] result = insertRoutes(route);
        // Must come after insertRoutes so the lookup can find the route just written, matched by
        // its routeId.
        saveFavouritePattern(cityId, stopId, route.routeId, favouritePattern);
        return result;
    }

    @Insert
    public abstract long[] insertRoutes(Route... routes);

    @Insert
    public abstract long[] insertFavouriteStops(FavouriteStop... favouriteStop);

    /**
     * @return stopIDs, routeIDs
     */
    @Transaction
    public Pair<long[], long[]> saveStopWithRoutes(FavouriteStop favouriteStop, Route route,
                             FavouritePattern favouritePattern) {
        // The stop is inserted first so the lookups inside saveRouteWithPattern can see it.
        // Example: if the stored stop's id is 7, the route gets favouriteStopId 7; if that route's
        // id is 12, the pattern gets favouriteRouteId 12.
        long[] stopIDs = insertFavouriteStops(favouriteStop);

        long[] routeIDs = saveRouteWithPattern(favouriteStop.cityId, favouriteStop.stopId,
                route, favouritePattern);
        return new Pair<>(stopIDs, routeIDs);
    }

    /* Getters */
    @Query("SELECT r.id FROM route r" +
            " INNER JOIN favourite_stop s ON s.id = r.favourite_stop_id" +
            " WHERE s.city_id = :cityId AND s.stop_id = :stopId AND r.route_id = :routeId")
    public abstract int getFavouriteRouteId(int cityId, String stopId, String routeId);

    @Query("SELECT id FROM favourite_stop WHERE city_id = :cityId AND stop_id = :stopId")
    public abstract int getFavouriteStopId(int cityId, String stopId);

    /**
     * Room fills routeList with the Route rows whose favourite_stop_id equals stop.id, and each of
     * those rows loads its own patterns.
     */
    public static class StopAndRoutes {
        public StopAndRoutes(FavouriteStop stop, List<RouteAndPatterns> routeList){
            this.stop  = stop;
            this.routeList = routeList;
        }
        @Embedded public FavouriteStop stop;

        @Relation(
                entity = Route.class ,
                parentColumn = "id",
                entityColumn = "favourite_stop_id")
        public List<RouteAndPatterns> routeList;
    }

    public static class RouteAndPatterns {
        public RouteAndPatterns(Route route, List<FavouritePattern> patternList){
            this.route  = route;
            this.patternList = patternList;
        }
        @Embedded public Route route;

        @Relation(parentColumn = "id",
                entityColumn = "favourite_route_id")
        public List<FavouritePattern> patternList;
    }
}
