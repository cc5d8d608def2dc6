/*
 * Keeps a user's favourite public-transport stops in step between local user settings and a remote
 * service. getStops serves an in-memory list and only queries the service while that list is null.
 * addStop and removeStop first change the local favourites through UserSettings and, only if that
 * reports a change, send the same change to the service in the background. A failed or rejected
 * remote call resets the local favourite-stops update time to 0. Static builders assemble request
 * bodies for single-stop and multi-stop posts.
 */
package com.garnelor.manjago.favourite.repository;

import android.content.Context;

import com.garnelor.manjago.favourite.api.ContextAPIService;
import com.garnelor.manjago.favourite.api.ContextAPIUtil;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteMultiStop;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteMultiStopPostdata;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStop;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopPostdata;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopResponse;
import com.garnelor.manjago.favourite.model.favouriteStopPostdata.FavouriteStopViewResponse;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.UserSettings;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStopRepository {
    /**
     * Single shared instance, created lazily by getInstance and reused for every later call.
     */
    private static FavouriteStopRepository repository;
    private final ContextAPIService contextAPIService;
    /**
     * Package-visible cache that getStops returns when it is not null. It starts as null,
     * and cacheStops replaces it with the list the server returns.
     */
    List<FavouriteStop> dataSourceCache = null;

    private FavouriteStopRepository(ContextAPIService contextAPIService) {
        this.contextAPIService = contextAPIService;
    }

    /**
     * The first call fetches the API service from ContextAPIUtil and builds the repository around
     * it. Later calls return that same object.
     */
    public static FavouriteStopRepository getInstance() {
        if (repository == null) {
            ContextAPIService contextAPIService = ContextAPIUtil.getContextAPIService();

            repository = new FavouriteStopRepository(contextAPIService);
        }
        return repository;
    }

    /**
     * On the remote path the response's stops list is stored as the cache before each element is
     * copied, so subscribers get new FavouriteStop objects while the cache keeps the server's
     * originals. For example, a response with three stops emits one list of three copies.
     */
    public Flowable<List<FavouriteStop>> getStops(String userId) {
        if (dataSourceCache == null) {
            return contextAPIService.getStops(userId)
                    .map(FavouriteStopRepository::extractStops)
                    .map(this::cacheStops)
                    .flatMap(Flowable::fromIterable)
                    .map(FavouriteStopRepository::copyStop)
                    .toList()
                    .toFlowable();
        } else {
            // Emits the cached list object itself, not a copy, so callers that change it also
            // change the cache.
            return Flowable.just(dataSourceCache);
        }
    }

    /**
     * The returned Observable carries the local result from UserSettings. The remote add is
     * started as a side effect of each emission and is not awaited, so its outcome never reaches
     * the caller.
     */
    public Observable<Boolean> addStop(Context context, String userId, StopModel stop, String patternId) {
        return UserSettings.getInstance().addFavouritePattern(context, stop.cityId, stop, patternId)
                .doOnNext(added -> postAddStop(userId, stop, patternId, context, added));
    }

    private void postAddStop(String userId, StopModel stop, String patternId, Context context, Boolean added) throws Exception {
        // When the local settings report that nothing was added, for example because the stop is
        // already a favourite, no request is sent.
        if (added) {
            contextAPIService.saveStop(userId, createStopPostdata(stop.cityId, stop.Id, patternId)).subscribeOn(Schedulers.io())
                    .subscribe(stopAdded -> {
                        FavouriteStopRepository.onAddResponse(context, stopAdded);
                    },
                            throwable -> onAddError(context, throwable));
        }
    }


    /**
     * Mirrors addStop: the local removal comes first, and the remote removal is sent only when it
     * reports true.
     */
    public Observable<Boolean> removeStop(Context context, String userId, int cityId, String stopId, String patternId) {
        return UserSettings.getInstance().removeFavouritePattern(context, stopId, patternId)
                .doOnNext(removed -> postRemoveStop(userId, cityId, stopId, patternId, context, removed));
    }

    private void postRemoveStop(String userId, int cityId, String stopId, String patternId, Context context, Boolean removed) throws Exception {
        if (removed) {
            contextAPIService.removeStop(userId, createStopPostdata(cityId, stopId, patternId)).subscribeOn(Schedulers.io())
                    .subscribe(stopRemoved -> {
                        onRemoveResponse(context, stopRemoved);
                    },

                            throwable -> onRemoveError(context, throwable));
        }
    }

    private static Boolean extractSuccess(FavouriteStopResponse favouriteStopResponse) throws Exception {
        return favouriteStopResponse.success;
    }

    private static List extractStops(FavouriteStopViewResponse response) throws Exception {
        return response.stops;
    }

    /**
     * Assigning here, inside the map chain, means the cache is set only once a response arrives.
     * An error response leaves the cache unchanged.
     */
    private List<FavouriteStop> cacheStops(List dataSourceCache) throws Exception {
        this.dataSourceCache = dataSourceCache;
        return dataSourceCache;
    }

    /**
     * Builds a new FavouriteStop from the same stop and favouritePatterns values, so emitted items
     * are different objects from those held in the cache.
     */
    private static FavouriteStop copyStop(FavouriteStop stop) throws Exception {
        return new FavouriteStop(stop.stop, stop.favouritePatterns);
    }

    /**
     * Posts a batch built with createMultiStop and createMultiStopPostdata and maps the response
     * to its success flag. The cache is not updated here.
     */
    public Flowable<Boolean> saveStops(String userId, FavouriteMultiStopPostdata postDatas) {

        return contextAPIService.batchSaveStops(userId, postDatas).map(FavouriteStopRepository::extractSuccess);
    }

    /**
     * Packs the city, stop and pattern ids into the body shared by both the add and remove
     * requests.
     */
    private static FavouriteStopPostdata createStopPostdata(int cityId, String stopId, String patternId) {
        FavouriteStopPostdata postdata = new FavouriteStopPostdata();
        postdata.cityId = cityId;
        postdata.stopId = stopId;
        postdata.patternId = patternId;
        return postdata;
    }

    public static FavouriteMultiStop createMultiStop(String stopId, String patternId, int cityId) {
        FavouriteMultiStop multiStop = new FavouriteMultiStop();
        multiStop.cityId = cityId;
        multiStop.stopId = stopId;
        multiStop.patternId = patternId;

        return multiStop;
    }

    public static FavouriteMultiStopPostdata createMultiStopPostdata(List<FavouriteMultiStop> favouriteMultiStops) {
        FavouriteMultiStopPostdata postdata = new FavouriteMultiStopPostdata();

        postdata.favouriteMultiStops = favouriteMultiStops;

        return postdata;
    }


    private static void onRemoveResponse(Context context, FavouriteStopResponse response) throws Exception {
        // Boolean.FALSE.equals resets the time only for an explicit false. A null or true success
        // value leaves the time as it is.
        if (Boolean.FALSE.equals(response.success)) {
            UserSettings.getInstance().setFavouriteStopSyncTimestamp(context, 0L);
        }
    }

    private static void onRemoveError(Context context, Throwable throwable) throws Exception {
        // Any failure, such as a network error, resets the update time, whatever its cause.
        UserSettings.getInstance().setFavouriteStopSyncTimestamp(context, 0L);
    }

    private static void onAddResponse(Context context, FavouriteStopResponse response) throws Exception {
        if (Boolean.FALSE.equals(response.success)) {
            UserSettings.getInstance().setFavouriteStopSyncTimestamp(context, 0L);
        }
    }

    private static void onAddError(Context context, Throwable throwable) throws Exception {
        UserSettings.getInstance().setFavouriteStopSyncTimestamp(context, 0L);
    }


}
