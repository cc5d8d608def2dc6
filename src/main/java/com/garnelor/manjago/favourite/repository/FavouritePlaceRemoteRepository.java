/*
 * Turns app-side PlaceModel and Address objects into favourite request bodies, sends them through
 * ContextAPIService and reduces each reply to its success flag. The static builders pick a place
 * body or a stop body from the model's ItemType. When a non-place model has no Stop, they fall
 * back to a place body and rewrite the model's ItemType. Callers build a body with these helpers,
 * then pass it with the user id to a send method and subscribe to the Flowable it returns.
 */
package com.garnelor.manjago.favourite.repository;

import com.garnelor.manjago.favourite.api.ContextAPIService;
import com.garnelor.manjago.favourite.api.ContextAPIUtil;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouriteEditPlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlace;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlaceResponse;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.UserPlacesPostdata;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.StopModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class FavouritePlaceRemoteRepository {
    /**
     * Shared instance created lazily by getInstance; the public constructor still allows separate
     * instances, for example with another service.
     */
    private static FavouritePlaceRemoteRepository repository;
    private final ContextAPIService contextAPIService;

    public FavouritePlaceRemoteRepository(ContextAPIService contextAPIService) {
        this.contextAPIService = contextAPIService;
    }

    /**
     * The first call builds the repository around the service from ContextAPIUtil; later calls
     * return that same object.
     */
    public static FavouritePlaceRemoteRepository getInstance() {
        if(repository == null)
            repository = new FavouritePlaceRemoteRepository(ContextAPIUtil.getContextAPIService());
        return repository;
    }

    /**
     * Place rename: placeId is taken from the model as is, without the getUniqueId fallback used
     * when saving, and stopId is sent empty.
     */
    private static FavouriteEditPlacePostdata buildEditPlacePostdata(PlaceModel placeModel, String name) {
        FavouriteEditPlacePostdata postdata = new FavouriteEditPlacePostdata();
        postdata.placeId = placeModel.Id;
        postdata.stopId = "";
        postdata.name = placeModel.Name;
        postdata.newName = name;
        postdata.lat = placeModel.Latitude;
        postdata.lng = placeModel.Longitude;
        postdata.vertextType = placeModel.ItemType.name();
        return postdata;
    }

    /**
     * Stop rename: the caller supplies placeId and stopId; buildEditPostdata passes an empty
     * placeId and the stop's id.
     */
    private static FavouriteEditPlacePostdata buildEditStopPostdata(PlaceModel placeModel, String placeId, String stopId, String name) {
        FavouriteEditPlacePostdata postdata = new FavouriteEditPlacePostdata();
        postdata.placeId = placeId;
        postdata.stopId = stopId;
        postdata.name = placeModel.Name;
        postdata.newName = name;
        postdata.lat = placeModel.Latitude;
        postdata.lng = placeModel.Longitude;
        postdata.vertextType = placeModel.ItemType.name();
        return postdata;
    }

    /**
     * When Id is null, the model's getUniqueId supplies placeId, so the saved place still has an
     * identifier; cityId is left null here.
     */
    private static FavouritePlacePostdata buildPlacePostdata(PlaceModel placeModel) {
        FavouritePlacePostdata postdata = new FavouritePlacePostdata();
        if(placeModel.Id == null)
            postdata.placeId = placeModel.getUniqueId();
        else
            postdata.placeId = placeModel.Id;
        postdata.stopId = "";
        postdata.name = placeModel.Name;
        postdata.lat = placeModel.Latitude;
        postdata.lng = placeModel.Longitude;
        postdata.vertexType = placeModel.ItemType.name();
        return postdata;
    }

    /**
     * Stop body: the ids and cityId come from the caller, and name and coordinates come from the
     * model; toPostdata passes an empty placeId plus the StopModel's cityId and Id.
     */
    private static FavouritePlacePostdata buildStopPostdata(PlaceModel placeModel, String placeId, int cityId, String stopId) {
        FavouritePlacePostdata postdata = new FavouritePlacePostdata();
        postdata.placeId = placeId;
        postdata.cityId = cityId;
        postdata.stopId = stopId;
        postdata.name = placeModel.Name;
        postdata.lat = placeModel.Latitude;
        postdata.lng = placeModel.Longitude;
        postdata.vertexType = placeModel.ItemType.name();
        return postdata;
    }

    /**
     * Batch-list form of a place; unlike buildPlacePostdata, it also copies the model's CityId.
     */
    private static FavouritePlace buildFavouritePlace(PlaceModel placeModel) {
        FavouritePlace place = new FavouritePlace();
        place.cityId = placeModel.CityId;
        if(placeModel.Id == null)
            place.placeId = placeModel.getUniqueId();
        else
            place.placeId = placeModel.Id;
        place.stopId = "";
        place.name = placeModel.Name;
        place.lat= placeModel.Latitude;
        place.lng= placeModel.Longitude;
        place.vertexType = placeModel.ItemType.name();
        return place;
    }

    /**
     * Requires placeModel.Stop to be non-null, since cityId is read from it.
     */
    private static FavouritePlace buildStopFavouritePlace(PlaceModel placeModel, String placeId, String stopId) {
        FavouritePlace place = new FavouritePlace();
        place.cityId = placeModel.Stop.cityId;
        place.placeId = placeId;
        place.stopId = stopId;
        place.name = placeModel.Name;
        place.lat= placeModel.Latitude;
        place.lng= placeModel.Longitude;
        place.vertexType = placeModel.ItemType.name();
        return place;
    }

    /**
     * The branch follows the old model's ItemType. A PLACES entry keeps its Id and coordinates and
     * only gets edit.Name as newName. Any other type needs old.Stop to be non-null, because its Id
     * becomes stopId.
     */
    public static FavouriteEditPlacePostdata buildEditPostdata(PlaceModel old, PlaceModel edit) {
        FavouriteEditPlacePostdata postdata;
        if(old.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
            postdata = buildEditPlacePostdata(old, edit.Name);
        } else {
            postdata = buildEditStopPostdata(old, "", old.Stop.Id, edit.Name);
        }
        return postdata;
    }

    /**
     * Body for a raw address rather than a known place: cityId is -1 and both ids are empty, so
     * name, coordinates, vertex type and category carry the whole entry.
     */
    public static FavouritePlacePostdata buildAddressPostdata(Address location, String itemType, String category)
    {
        FavouritePlacePostdata postdata = new FavouritePlacePostdata();
        postdata.cityId = -1;
        postdata.placeId = "";
        postdata.stopId = "";
        postdata.name = location.getDescription();
        postdata.lat = location.getLatitude();
        postdata.lng = location.getLongitude();
        postdata.vertexType = itemType;
        postdata.category = category;
        return postdata;
    }

    /**
     * Side effect: a non-place model without a Stop has its ItemType changed to PLACES, so later
     * checks on the same object see a place. For example, a model with another ItemType, a null
     * Stop and a null Id yields a body whose placeId comes from getUniqueId and whose stopId is
     * empty.
     */
    public static FavouritePlacePostdata toPostdata(PlaceModel placeModel) {
        FavouritePlacePostdata postdata;
        if(placeModel.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
            postdata = buildPlacePostdata(placeModel);
        } else {
            StopModel stopModel = placeModel.Stop;
            if(stopModel == null) {
                placeModel.ItemType = PlaceModel.ITEM_TYPE.PLACES; //No stop data: treat it as a plain place
                postdata = buildPlacePostdata(placeModel);
            } else {
                postdata = buildStopPostdata(placeModel, "", stopModel.cityId, stopModel.Id);
            }
        }
        return postdata;
    }

    public static FavouritePlace toFavouritePlace(PlaceModel placeModel) {
        FavouritePlace place;
        if(placeModel.ItemType == PlaceModel.ITEM_TYPE.PLACES) {
            place = buildFavouritePlace(placeModel);
        } else {
            StopModel stopModel = placeModel.Stop;
            if(stopModel == null) {
                placeModel.ItemType = PlaceModel.ITEM_TYPE.PLACES; //No stop data: treat it as a plain place
                place = buildFavouritePlace(placeModel);
            } else {
                place = buildStopFavouritePlace(placeModel,"", stopModel.Id);
            }
        }
        return place;
    }

    /**
     * Converts each model in order and stamps every entry with the same category. An empty list
     * yields an empty list, and each conversion may rewrite the model's ItemType as
     * toFavouritePlace does.
     */
    public static List<FavouritePlace> toFavouritePlaces(List<PlaceModel> placeModelList, String category) {
        List<FavouritePlace> places = new ArrayList<>();
        for (PlaceModel place: placeModelList) {
            FavouritePlace placeModel = toFavouritePlace(place);
            placeModel.category = category;
            places.add(placeModel);
        }
        return places;
    }

    /**
     * The body is sent only when the returned Flowable is subscribed to; each reply is mapped to
     * its success flag.
     */
    public Flowable<Boolean> savePlace(String userId, FavouritePlacePostdata place) {
        return contextAPIService.savePlace(userId, place).map(result -> successOfSavePlace(result));
    }

    /**
     * If the reply has no success value, this returns null, and RxJava's map then fails the stream
     * with a NullPointerException instead of emitting.
     */
    private static Boolean successOfSavePlace(FavouritePlaceResponse result) throws Exception {
        return result.success;
    }

    public Flowable<Boolean> updatePlace(String userId, FavouriteEditPlacePostdata place) {
        return contextAPIService.updatePlace(userId, place).map(result -> successOfUpdatePlace(result));
    }

    private static Boolean successOfUpdatePlace(FavouritePlaceResponse result) throws Exception {
        return result.success;
    }

    public Flowable<Boolean> removePlace(String userId, FavouritePlacePostdata place) {
        return contextAPIService.removePlace(userId, place).map(result -> successOfRemovePlace(result));
    }

    private static Boolean successOfRemovePlace(FavouritePlaceResponse result) throws Exception {
        return result.success;
    }

    /**
     * Sends home, work, favourite and recent places in one request and emits one success flag for
     * all of them.
     */
    public Flowable<Boolean> batchSavePlaces(String userId, UserPlacesPostdata placesPostdata) {
        return contextAPIService.batchSavePlaces(userId, placesPostdata).map(result -> successOfBatchSavePlaces(result));
    }

    private static Boolean successOfBatchSavePlaces(FavouritePlaceResponse result) throws Exception {
        return result.success;
    }
}
