/*
 * Converts between the stored settings entities (Place, FavouriteStop, Route, FavouritePattern),
 * the search and transport view models (PlaceModel, StopModel, RouteModel, PatternModel) and the
 * PreferencePlace and Address types. Every method is static and stateless, and the migration and
 * repository code call these methods both when they write rows and when they read them back. Stop
 * and route modes are stored as integer codes: 0 for subway, 1 for bus and 2 for LRT. toPlaceModel
 * turns those codes back into TransportStopType values. A value of -1 marks an absent city id or
 * an absent place type.
 */
package com.garnelor.manjago.settings;

import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.TransportStopType;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Place;
import com.garnelor.manjago.settings.entity.Route;

import java.util.Collections;
import java.util.List;

public class ConversionHelper {

    /**
     * Null name or description becomes an empty string and a null coordinate becomes 0, so the
     * returned Address never holds a null for these four fields.
     */
    public static Address toAddress(PreferencePlace place) {
        Address address = new Address();
        address.setName(place.getName() != null ? place.getName() : "");
        address.setDescription(place.getDesc() != null ? place.getDesc() : "");
        address.setLatitude(place.getLat() != null ? place.getLat() : 0);
        address.setLongitude(place.getLng() != null ? place.getLng() : 0);
        return address;
    }

    /**
     * Only the pattern's Id and Description are copied; every other FavouritePattern field keeps
     * its default value.
     */
    public static FavouritePattern toFavouritePattern(PatternModel pattern) {
        FavouritePattern fPattern = new FavouritePattern();
        fPattern.patternId = pattern.Id;
        fPattern.patternName = pattern.Description;

        return fPattern;
    }

    /**
     * Copies the id, Colour as the colour and Agency as the operator, then encodes the mode as 0,
     * 1 or 2; any other mode leaves type at its default. The LRT case falls into a default branch
     * that does nothing, so the result is the same as with a break.
     */
    public static Route toRoute(RouteModel route) {
        Route fRoute = new Route();
        fRoute.routeId = route.Id;
        fRoute.routeName = route.Route;
        fRoute.colour = route.Colour;
        fRoute.operator = route.Agency;
        switch (route.ModeOfTransport) {
            case SUBWAY:
                fRoute.type = 0;
                break;
            case BUS:
                fRoute.type = 1;
                break;
            case LRT:
                fRoute.type = 2;
            default:
                break;
        }

        return fRoute;
    }

    /**
     * The city id comes from the caller, because a StopModel passed here may not carry the city it
     * was saved under; the remaining fields are copied one for one from the stop.
     */
    public static FavouriteStop toFavouriteStop(int cityId, StopModel stop) {
        FavouriteStop stop1 = new FavouriteStop();
        stop1.cityId = cityId;
        stop1.stopId = stop.Id;
        stop1.name = stop.Name;
        stop1.description = stop.Description;
        stop1.code = stop.Code;
        stop1.latitude = stop.Lat;
        stop1.longitude = stop.Lon;
        switch (stop.StopType) {
            case SUBWAY:
                stop1.type = 0;
                break;
            case BUS:
                stop1.type = 1;
                break;
            case LRT:
                stop1.type = 2;
            default:
                break;
        }

        return stop1;
    }

    /**
     * Flattens a PlaceModel into one Place row: the place's own fields, plus the stop's columns
     * when the model wraps a stop.
     */
    public static Place toPlaceEntity(com.garnelor.manjago.placesearch.viewmodel.PlaceModel src) {
        Place place = new Place();
        place.placeId = src.Id;

        place.name = src.Name;
        place.address = src.Address;
        place.latitude = src.Latitude;
        place.longitude = src.Longitude;

        // Stores the first entry of the Types list, or -1 when the list is null or empty. For
        // example, a list holding only the Integer 5 is stored as 5.
        place.type = src.Types != null && !src.Types.isEmpty() ? src.Types.get(0) : -1;

        // Only stop-backed places fill the stop columns and take their city id from the stop; any
        // other place gets cityId -1, and its stop columns keep their defaults.
        if (src.Stop != null) {
            place.cityId = src.Stop.cityId;

            place.stopId = src.Stop.Id;
            place.stopCode = src.Stop.Code;
            place.stopDescription = src.Stop.Description;
            place.stopName = src.Stop.Name;

            // Uses the same 0, 1, 2 codes that toPlaceModel reads back; a stop type other than
            // these three leaves stopType at its default.
            switch (src.Stop.StopType) {
                case SUBWAY:
                    place.stopType = 0;
                    break;
                case BUS:
                    place.stopType = 1;
                    break;
                case LRT:
                    place.stopType = 2;
                default:
                    break;
            }
        } else {
            place.cityId = -1;
        }

        return place;
    }

    /**
     * Rebuilds a PlaceModel from a row. A non-null stopId decides whether the result is a STOP
     * item with a StopModel or a PLACES item.
     */
    public static com.garnelor.manjago.placesearch.viewmodel.PlaceModel toPlaceModel(Place src) {
    	com.garnelor.manjago.placesearch.viewmodel.PlaceModel place = new com.garnelor.manjago.placesearch.viewmodel.PlaceModel();

        place.Id = src.placeId;
        place.Name = src.name;
        place.Address = src.address;
        place.Latitude = src.latitude;
        place.Longitude = src.longitude;

        // A stored type other than -1 comes back as a one-element list holding that stored number.
        // In the example above, the list [5] was saved as 5 and is reloaded as [5].
        place.Types = src.type != -1 ? Collections.singletonList(src.type) : null;

        if (src.stopId != null) {
            place.ItemType = com.garnelor.manjago.placesearch.viewmodel.PlaceModel.ITEM_TYPE.STOP;

            place.Stop = new StopModel();

            place.Stop.cityId = src.cityId;

            place.Stop.Id = src.stopId;
            place.Stop.Name = src.stopName;
            place.Stop.Description = src.stopDescription;
            place.Stop.Code = src.stopCode;
            // The stop's coordinates are taken from the place's own latitude and longitude,
            // because the row keeps only one pair of coordinates.
            place.Stop.Lat = src.latitude;
            place.Stop.Lon = src.longitude;

            // Reverses the encoding used in toPlaceEntity; an unknown code leaves StopType unset.
            switch (src.stopType) {
                case 0:
                    place.Stop.StopType = TransportStopType.SUBWAY;
                    break;
                case 1:
                    place.Stop.StopType = TransportStopType.BUS;
                    break;
                case 2:
                    place.Stop.StopType = TransportStopType.LRT;
                default:
                    break;
            }
        } else {
            place.ItemType = com.garnelor.manjago.placesearch.viewmodel.PlaceModel.ITEM_TYPE.PLACES;
            // Plain places get CityId -1. For stop items, the city id is carried on
            // place.Stop.cityId instead.
            place.CityId = -1;
        }

        return place;
    }

    /**
     * The vertex type string decides the item kind: STOP becomes a bus stop and STATION becomes a
     * subway stop, both with a null stop code, while any other value becomes a plain place that
     * keeps the preference's city id. Types is always left null because preferences do not store
     * it.
     */
    public static com.garnelor.manjago.placesearch.viewmodel.PlaceModel toPlaceModelFromPreference(PreferencePlace place) {

        com.garnelor.manjago.placesearch.viewmodel.PlaceModel placeModel = new com.garnelor.manjago.placesearch.viewmodel.PlaceModel();

        placeModel.Id = place.getPlaceId();
        placeModel.Name = place.getName();
        placeModel.Address = place.getDesc();
        placeModel.Latitude = place.getLat();
        placeModel.Longitude = place.getLng();

        placeModel.Types = null;

        if (PreferencePlace.VertexType.Shared.getType(place.getVertexType()) == PreferencePlace.VertexType.STOP) {
            placeModel.ItemType = com.garnelor.manjago.placesearch.viewmodel.PlaceModel.ITEM_TYPE.STOP;

            placeModel.Stop = new StopModel();

            placeModel.Stop.cityId = place.getCityId();

            placeModel.Stop.Id = place.getPlaceId();
            placeModel.Stop.Name = place.getName();
            placeModel.Stop.Description = place.getDesc();
            placeModel.Stop.Code = null;
            placeModel.Stop.Lat = place.getLat();
            placeModel.Stop.Lon = place.getLng();

            placeModel.Stop.StopType = TransportStopType.BUS;

        } else if (PreferencePlace.VertexType.Shared.getType(place.getVertexType()) == PreferencePlace.VertexType.STATION) {
            placeModel.ItemType = com.garnelor.manjago.placesearch.viewmodel.PlaceModel.ITEM_TYPE.STOP;

            placeModel.Stop = new StopModel();

            placeModel.Stop.cityId = place.getCityId();

            placeModel.Stop.Id = place.getPlaceId();
            placeModel.Stop.Name = place.getName();
            placeModel.Stop.Description = place.getDesc();
            placeModel.Stop.Code = null;
            placeModel.Stop.Lat = place.getLat();
            placeModel.Stop.Lon = place.getLng();

            placeModel.Stop.StopType = TransportStopType.SUBWAY;
        } else {
            placeModel.ItemType = com.garnelor.manjago.placesearch.viewmodel.PlaceModel.ITEM_TYPE.PLACES;
            placeModel.CityId = place.getCityId();
        }
        return placeModel;
    }

    /**
     * All four Address-based builders pass -1 as the city id and an empty string in the fifth
     * position. They differ only in whether they also pass a preference id and an icon URL to the
     * constructor.
     */
    public static PreferencePlace toPreferencePlace(String placeId, Address address, String vertexType, String placeType, String icon) {
        return new PreferencePlace(placeId, -1, address.getName(), address.getDescription(), "", address.getLatitude(), address.getLongitude(), placeType, vertexType, icon);
    }

    public static PreferencePlace toPreferencePlaceWithUrl(String placeId, Address address, String vertexType, String placeType, String icon, String iconUrl) {
        return new PreferencePlace(placeId, -1, address.getName(), address.getDescription(), "", address.getLatitude(), address.getLongitude(), placeType, vertexType, null, icon, iconUrl);
    }

    public static PreferencePlace toPreferencePlaceWithPrefId(String id, String placeId, Address address, String vertexType, String placeType, String icon) {
        // The preference id is passed to the constructor after vertexType, not in the position of
        // the first parameter.
        return new PreferencePlace(placeId, -1, address.getName(), address.getDescription(), "", address.getLatitude(), address.getLongitude(), placeType, vertexType, id, icon, null);
    }

    public static PreferencePlace toPreferencePlaceWithPrefIdAndUrl(String id, String placeId, Address address, String vertexType, String placeType, String icon, String iconUrl) {
        return new PreferencePlace(placeId, -1, address.getName(), address.getDescription(), "", address.getLatitude(), address.getLongitude(), placeType, vertexType, id, icon, iconUrl);
    }

    /**
     * The description is the stop's Description when the model wraps a stop, and the Address text
     * otherwise; the city id is taken from the model's own CityId.
     */
    public static PreferencePlace toPreferencePlaceFromPlaceModel(com.garnelor.manjago.placesearch.viewmodel.PlaceModel placeModel, String vertexType, String placeType, String icon) {
        return new PreferencePlace(placeModel.Id, placeModel.CityId, placeModel.Name,
                placeModel.Stop != null ? placeModel.Stop.Description : placeModel.Address, "",
                placeModel.Latitude,
                placeModel.Longitude, placeType, vertexType, icon);
    }

    /**
     * A stop is saved with the COMMON place type and the STOP vertex type, and no icon argument is
     * passed.
     */
    public static PreferencePlace toPreferencePlaceFromStop(StopModel placeModel) {
        return new PreferencePlace(placeModel.Id, placeModel.cityId, placeModel.Name, placeModel.Description, "", placeModel.Lat, placeModel.Lon, PreferencePlace.PlaceType.COMMON.getString(), PreferencePlace.VertexType.STOP.getString());
    }
}
