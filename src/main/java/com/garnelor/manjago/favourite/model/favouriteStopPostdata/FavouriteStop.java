/*
 * Holds one favourite stop as returned by the stop listing, together with the pattern ids the user
 * marked. It converts the stop into the app's public-transport StopModel. stopMode copies the
 * scalar stop fields, then turns every Route and Pattern into its app-side model through the two
 * private helpers.
 */
package com.garnelor.manjago.favourite.model.favouriteStopPostdata;

import androidx.annotation.Nullable;

import com.google.api.client.util.Key;
import com.garnelor.manjago.placesearch.model.otp.RouteShort;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStop {
    @Key
    @Nullable
    public Stop stop;
    @Key
    @Nullable
    public List<String> favouritePatterns;


    public FavouriteStop(Stop stop, List<String> favouritePatterns) {
        this.stop = stop;
        this.favouritePatterns = favouritePatterns;
    }

    private PatternModel patternModel(Pattern pattern) {
        PatternModel patternModel = new PatternModel();
        patternModel.Id = pattern.id;
        patternModel.Description = pattern.desc;
        patternModel.RouteId = pattern.routeId;
        patternModel.Active = pattern.active;
        patternModel.stopIndexInPattern = pattern.stopIndexInPattern;
        return patternModel;
    }

    /**
     * The app's RouteModel is built from a RouteShort, so the route fields are first copied into
     * one; displayMode is not carried over.
     */
    private RouteModel routeModel(Route route) {
        RouteShort routeShort = new RouteShort();
        routeShort.agencyName = route.agencyName;
        routeShort.id = route.id;
        routeShort.shortName = route.shortName;
        routeShort.longName = route.longName;
        routeShort.mode = route.mode;
        return new RouteModel(routeShort);
    }

    /**
     * stop, stop.routes and stop.patterns must be non-null, because they are dereferenced and
     * iterated directly. zoneId, type, channelId and displayMode are not copied, and
     * favouritePatterns is not used here. Entrances always starts as a new empty list.
     */
    public StopModel stopMode() {
        StopModel stopModel = new StopModel();
        stopModel.Id = stop.id;
        stopModel.Name = stop.name;
        stopModel.Description = stop.desc;
        stopModel.Code = stop.code;
        stopModel.Distance = stop.dist;
        stopModel.WalkDistance = stop.walkDistance;
        stopModel.WalkTime = stop.walkTime;
        stopModel.Lat = stop.lat;
        stopModel.Lon = stop.lon;
        stopModel.Polyline = stop.polyline;
        ArrayList<RouteModel> routeModels = new ArrayList<>();
        for (Route route : stop.routes) {
            routeModels.add(routeModel(route));
        }
        stopModel.Routes = routeModels;
        ArrayList<PatternModel> patternModels = new ArrayList<>();
        for (Pattern p : stop.patterns) {
            patternModels.add(patternModel(p));
        }
        stopModel.Patterns = patternModels;
        stopModel.Entrances = new ArrayList<>();
        return stopModel;
    }
}
