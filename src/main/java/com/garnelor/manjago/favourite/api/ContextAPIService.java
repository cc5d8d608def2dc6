/*
 * Declares the Retrofit endpoints for a user's favourite stops and places. Every call is an HTTP
 * POST to a path relative to the service's base URL and carries the user id in a userId header.
 * Every call except getStops also sends a model object as the request body. Each method returns a
 * Flowable of the decoded reply, which the repository reduces to a success flag.
 */
package com.garnelor.manjago.favourite.api;

import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouriteEditPlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlacePostdata;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.FavouritePlaceResponse;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.UserPlacesPostdata;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteMultiStopPostdata;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopPostdata;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopResponse;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopViewResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ContextAPIService {
    /**
     * Removing and saving a single stop use the same body type, so a caller must fill stopId,
     * patternId and cityId the same way for both.
     */
    @POST("user/prefStop/remove")
    Flowable<FavouriteStopResponse> removeStop(@Header("userId") String userId,
                              @Body FavouriteStopPostdata stop);
    @POST("user/prefStop/batchSave")
    Flowable<FavouriteStopResponse> batchSaveStops(@Header("userId") String userId,
                                                   @Body FavouriteMultiStopPostdata batchStop);
    @POST("user/prefPlace/save")
    Flowable<FavouritePlaceResponse> savePlace(@Header("userId") String userId,
                              @Body FavouritePlacePostdata place);
    @POST("user/prefPlace/remove")
    Flowable<FavouritePlaceResponse> removePlace(@Header("userId") String userId,
                                @Body FavouritePlacePostdata place);
    @POST("user/prefStop/save")
    Flowable<FavouriteStopResponse> saveStop(@Header("userId") String userId,
                            @Body FavouriteStopPostdata stop);
    @POST("user/prefPlace/update")
    Flowable<FavouritePlaceResponse> updatePlace(@Header("userId") String userId,
                                @Body FavouriteEditPlacePostdata postdata);
    /**
     * Still a POST although it only reads; no body is sent, so the header alone says whose stops
     * are listed.
     */
    @POST("user/prefStops")
    Flowable<FavouriteStopViewResponse> getStops(@Header("userId") String userId);
    @POST("user/prefPlace/batchSave")
    Flowable<FavouritePlaceResponse> batchSavePlaces(@Header("userId") String userId, @Body UserPlacesPostdata places);
}
