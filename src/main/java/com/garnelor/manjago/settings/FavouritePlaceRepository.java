/*
 * Keeps favourite and recent places in step between the remote context API and the local
 * UserSettings store. Each write builds postdata with FavouritePlaceRemoteRepository, sends it
 * through ContextAPIService, applies toObservable() and maps the FavouritePlaceResponse to its
 * success flag. It then flatMaps into the matching local UserSettings change, so the local step
 * runs only after the remote call emits. Reads bypass the network and go straight to UserSettings.
 * getInstance provides one shared repository.
 */
package com.garnelor.manjago.settings;

import android.content.Context;

import com.garnelor.manjago.favourite.api.ContextAPIService;
import com.garnelor.manjago.favourite.api.ContextAPIUtil;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouriteEditPlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlaceResponse;
import com.garnelor.manjago.favourite.repository.FavouritePlaceRemoteRepository;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.util.List;

public class FavouritePlaceRepository {
    private static FavouritePlaceRepository repository;

    /**
     * This field is static, so every instance uses whichever service the most recent constructor
     * call stored.
     */
    private static ContextAPIService contextAPIService;

    /**
     * Writes the static service field, so creating any instance changes the service for the shared
     * singleton as well.
     */
    public FavouritePlaceRepository(ContextAPIService contextAPIService) {

        this.contextAPIService = contextAPIService;
    }

    /**
     * The repository is created on the first call with the service from ContextAPIUtil; later
     * calls return that same object.
     */
    public static FavouritePlaceRepository getInstance() {
        if (repository == null) {
            repository = new FavouritePlaceRepository(ContextAPIUtil.getContextAPIService());
        }

        return repository;
    }

    /**
     * The category is set on the postdata before it is sent, so the server receives the same
     * category that later selects the local action.
     */
    public Observable<Boolean> addFavourite(Context context, String userId, PlaceModel place, String category) {
        FavouritePlacePostdata postdata = FavouritePlaceRemoteRepository.toPostdata(place);
        postdata.category = category;

        return contextAPIService.savePlace(userId, postdata)
                .toObservable()
                .map(FavouritePlaceRepository::successOf)
                .flatMap(success -> saveByCategory(category, context, place, success));
    }

    private static Boolean successOf(FavouritePlaceResponse response) throws Exception {
        return response.success;
    }

    /**
     * A FALSE success flag emits FALSE without a local change. FAVOURITE returns UserSettings' own add
     * observable; RECENT records the place and emits TRUE. Any other category emits FALSE without
     * a local change. category must be non-null, because equals is called on it.
     */
    private static ObservableSource saveByCategory(String category, Context context, PlaceModel place, Boolean success) throws Exception {

        if (Boolean.FALSE.equals(success)) {
            return Observable.just(Boolean.FALSE);
        }
        if (category.equals("FAVOURITE")) {
            return UserSettings.getInstance().addFavouritePlace(context, place);
        } else if (category.equals("RECENT")) {
            UserSettings.getInstance().addRecentSearch(place);
            return Observable.just(Boolean.TRUE);
        }
        return Observable.just(Boolean.FALSE);
    }

    /**
     * After the remote removal emits, addLocally removes the same place from UserSettings unless the
     * server reported failure.
     */
    public Observable<Boolean> removeFavourite(Context context, String userId, PlaceModel place) {
        FavouritePlacePostdata postdata = FavouritePlaceRemoteRepository.toPostdata(place);

        return contextAPIService.removePlace(userId, postdata)
                .toObservable()
                .map(FavouritePlaceRepository::addSuccessOf)
                .flatMap(success -> addLocally(context, place, success));
    }

    private static Boolean addSuccessOf(FavouritePlaceResponse response) throws Exception {
        return response.success;
    }

    private static ObservableSource addLocally(Context context, PlaceModel place, Boolean success) throws Exception {
        if (Boolean.FALSE.equals(success)) {
            return Observable.just(Boolean.FALSE);
        }
        return UserSettings.getInstance().removeFavouritePlace(context, place);
    }

    /**
     * The edit postdata is built from both the old and the new place, and unless the server reports
     * failure the local edit then replaces oldPlace with newPlace.
     */
    public Observable<Boolean> editFavourite(Context context, String userId, PlaceModel oldPlace, PlaceModel newPlace) {
        FavouriteEditPlacePostdata postdata = FavouritePlaceRemoteRepository.buildEditPostdata(oldPlace, newPlace);

        return contextAPIService.updatePlace(userId, postdata)
                .toObservable()
                .map(FavouritePlaceRepository::editSuccessOf)
                .flatMap(success -> editLocally(context, oldPlace, newPlace, success));
    }

    private static Boolean editSuccessOf(FavouritePlaceResponse response) throws Exception {
        return response.success;
    }

    private static ObservableSource editLocally(Context context, PlaceModel oldPlace, PlaceModel newPlace, Boolean success) throws Exception {
        if (Boolean.FALSE.equals(success)) {
            return Observable.just(Boolean.FALSE);
        }
        return UserSettings.getInstance().replaceFavouritePlace(context, oldPlace, newPlace);
    }

    /**
     * These reads use only the local UserSettings data and never call the service.
     */
    public Single<List<PlaceModel>> getPlaces(Context context) {
        return UserSettings.getInstance().getFavouritePlaces(context);
    }

    public Single<PlaceModel> getPlace(String placeUniqueId) {
        return UserSettings.getInstance().getFavouritePlace(placeUniqueId);
    }

    public boolean isFavourite(Context context, PlaceModel placeModel) {
        return UserSettings.getInstance().isFavouritePlace(context, placeModel);
    }

    public boolean isFavouriteByName(Context context, String placeName) {
        return UserSettings.getInstance().hasPlaceNamed(context, placeName);
    }

    /**
     * Holds nothing to free; the method has an empty body.
     */
    public void release() {

    }
}
