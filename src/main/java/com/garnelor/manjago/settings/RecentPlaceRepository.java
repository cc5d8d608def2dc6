/*
 * Holds an in-memory list of recent places for one list type, newest first, backed by PlaceDao.
 * loadRecentPlaces or getRecentPlaces must run before add, because add writes into the cached
 * list. add moves a place with an equal Name to the front, writes the change through DAO calls
 * wrapped in a Completable, and drops the oldest entry once the list grows past mMaxItems.
 */
package com.garnelor.manjago.settings;

import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.settings.dao.PlaceDao;
import com.garnelor.manjago.settings.entity.Place;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecentPlaceRepository {
    private PlaceDao mPlaceDao;
    private int mMaxItems;
    private int mPlaceType;

    /**
     * Stays null until the first load; index 0 is the newest place.
     */
    private List<PlaceModel> mRecentSearchPlaces = null;

    public RecentPlaceRepository(PlaceDao placeDao, int placeType, int maxItems) {
        this.mPlaceDao = placeDao;
        this.mPlaceType = placeType;
        this.mMaxItems = maxItems;
    }

    /**
     * The new list is assigned at once, so add can run even before this Single is subscribed. The
     * DAO read happens only when the Single is subscribed.
     */
    public Single<List<PlaceModel>> loadRecentPlaces() {
        mRecentSearchPlaces = new ArrayList<>();
        return Single.just(mRecentSearchPlaces)
                .map(this::loadPlacesInto);
    }

    /**
     * Inserting each row at index 0 reverses the order the DAO returns, so rows A, B, C become C,
     * B, A.
     */
    private List loadPlacesInto(List places) throws Exception {
        Place[] placeArray = mPlaceDao.getPlacesByListType(mPlaceType);

        for (Place place : placeArray) {
            places.add(0, ConversionHelper.toPlaceModel(place));
        }

        return places;
    }

    /**
     * Updates the cache before any database work. The delete and insert run inside a Completable
     * Action through subscribeOn(Schedulers.io()) and subscribe(), so this method returns without
     * waiting for them.
     */
    public void add(PlaceModel placeModel) {
        final boolean isRemoved = removeExisting(placeModel);
        mRecentSearchPlaces.add(0, placeModel);
        Place place = ConversionHelper.toPlaceEntity(placeModel);
        place.listType = mPlaceType;
        place.timestamp = System.currentTimeMillis();

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                if(isRemoved) {
                    // The delete is issued with the entity built from the new model, not from the
                    // cached entry that removeExisting dropped.
                    getPlaceDao(RecentPlaceRepository.this).deletePlaces(place);
                }
                getPlaceDao(RecentPlaceRepository.this).insertPlaces(place);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

        // Trimming one entry is enough, because each add grows the list by at most one after a
        // possible removal. With mMaxItems 5 and six entries, only the last entry is dropped.
        if (mRecentSearchPlaces.size() > mMaxItems) {
            removeOldest();
        }
    }

    /**
     * Gives the anonymous Action classes in add and removeOldest access to the DAO.
     */
    static PlaceDao getPlaceDao(RecentPlaceRepository r) {
        return r.mPlaceDao;
    }

    /**
     * The last list entry is the oldest one; it is removed from the cache and deleted through the
     * DAO with the same subscribeOn(Schedulers.io()) and subscribe() chain.
     */
    private void removeOldest() {
        Place placeEntity = ConversionHelper.toPlaceEntity(mRecentSearchPlaces.remove(mRecentSearchPlaces.size() - 1));
        placeEntity.listType = mPlaceType;

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                getPlaceDao(RecentPlaceRepository.this).deletePlaces(placeEntity);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Matches by Name alone and removes only the first equal entry. Returns false when nothing has
     * been loaded yet.
     */
    private boolean removeExisting(PlaceModel placeModel) {
        if(mRecentSearchPlaces == null) {
            return false;
        }
        for (int i = 0; i < mRecentSearchPlaces.size(); i++) {
            if (mRecentSearchPlaces.get(i).Name.equals(placeModel.Name)) {
                mRecentSearchPlaces.remove(i);
                Place place = ConversionHelper.toPlaceEntity(placeModel);
                place.listType = mPlaceType;
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the cached list when one exists, and triggers a database load otherwise.
     */
    public Single<List<PlaceModel>> getRecentPlaces() {
        if (mRecentSearchPlaces == null) {
            return loadRecentPlaces();
        }

        return Single.just(mRecentSearchPlaces);
    }
}
