/*
 * Keeps the user's app settings in one shared object and moves them between three stores: per-key
 * SharedPreferences files, the SettingsDatabase tables reached through its DAOs, and in-memory
 * caches of favourite places, favourite stops, home and work addresses and the linked account.
 * Getters read the caches or the preferences. Setters update the cache first and then write to the
 * database, mostly through Rx chains that are started and not awaited. syncUserData builds the
 * recent-place repositories, fills the address and account fields from the stored settings row
 * and the favourite-stop tree from the stored stop rows and, once the resync window has passed,
 * posts favourites, recent searches and addresses to the remote repository. Favourite stops are
 * held as a stop, route and pattern tree that addFavouritePattern and removeFavouritePattern keep
 * in step with the database rows.
 */
package com.garnelor.manjago.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.Settings;
import com.garnelor.manjago.analytics.repository.AnalyticsRepository;
import com.garnelor.manjago.favourite.model.favouritePlacePostdata.UserPlacesPostdata;
import com.garnelor.manjago.favourite.repository.FavouritePlaceRemoteRepository;
import com.garnelor.manjago.favourite.repository.FavouriteStopRepository;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.publictransport.model.PatternModel;
import com.garnelor.manjago.publictransport.model.RouteModel;
import com.garnelor.manjago.publictransport.model.StopModel;
import com.garnelor.manjago.settings.dao.FavouriteStopDao;
import com.garnelor.manjago.settings.dao.SettingsDao;
import com.garnelor.manjago.settings.entity.FavouritePattern;
import com.garnelor.manjago.settings.entity.FavouriteStop;
import com.garnelor.manjago.settings.entity.Place;
import com.garnelor.manjago.settings.entity.StopType;
import com.garnelor.manjago.settings.entity.TripMode;
import com.garnelor.manjago.wallet.model.MemberInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One shared instance comes from getInstance, and all state lives in its instance fields, so every
 * caller sees the same caches and repositories.
 */
public class UserSettings {

    /**
     * Row caps handed to the two RecentPlaceRepository instances: 5 for the search list (list type
     * 2) and 10 for the trip list (list type 1).
     */
    public static final int MAX_RECENT_SEARCH_ITEMS = 5;
    public static final int MAX_RECENT_TRIP_ITEMS = 10;
    /**
     * Resync window in minutes, used by isSyncDue. An upload is due only when more than 720
     * minutes, that is 12 hours, have passed since the stored timestamp.
     */
    public static final int RESYNC_TIMESTAMP = 720;
    private static UserSettings INSTANCE;
    private String TAG = getClass().getSimpleName();
    /**
     * Favourite places keyed by PlaceModel.getUniqueId(). It is null until
     * loadFavouritePlaceModels runs, and each load replaces it with a new map.
     */
    private HashMap<String, PlaceModel> mFavouritePlaceModelMap;
    /**
     * Favourite stops keyed by stop id, each holding its routes and their patterns. It is null
     * until syncUserData loads it from the database; addFavouriteStopPattern returns FALSE while
     * this is null.
     */
    private HashMap<String, Stop> mFavouriteStopMap;
    private boolean onBoardingState = false;
    private String mUserId;
    private boolean userRegistered = false;
    private Address mHomeAddress;
    private Address mWorkAddress;
    private MemberInfo mManjalinkAccount;
    private boolean userisMigrateToPreference = false;
    private RecentPlaceRepository mRecentSearchPlaceRepository;
    /**
     * This field and mFavouritePlaceSyncTimestamp are the fallbacks when a stored sync timestamp
     * is missing. Left at 0, they make the first sync due, because the elapsed time is then
     * counted from the epoch.
     */
    private long mFavouriteStopSyncTimestamp;
    private long mFavouritePlaceSyncTimestamp;
    private long mRecentPlaceSyncTimestamp;
    private long mFavouritePlaceHomeWorkSyncTimestamp;
    private RecentPlaceRepository mRecentTripPlaceRepository;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static UserSettings getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserSettings();
        }
        return INSTANCE;
    }

    /**
     * Serves a copy of the cached values when the map exists. Otherwise it reloads from the
     * database, which also rebuilds the cache. The list is a new ArrayList, so a caller that
     * changes it leaves the cache untouched.
     */
    public synchronized Single<List<PlaceModel>> getFavouritePlaces(Context pContext) {
        if (mFavouritePlaceModelMap == null) {
            return loadFavouritePlaceModels(pContext);
        } else {
            return Single.just(new ArrayList<>(mFavouritePlaceModelMap.values()));
        }
    }

    public Address getHomeAddress() {
        return mHomeAddress;
    }

    public MemberInfo getManjalinkAccount() {
        return mManjalinkAccount;
    }

    /**
     * Defaults to true when the flag has never been written, so a fresh install asks for a token
     * upload until false is stored through setNeedsTokenUpload.
     */
    public boolean needsTokenUpload(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.PREVIOUS_PREFERENCE_NAME, 0);
        return pref.getBoolean("NEEDTODUPLOADTOKEN", true);
    }

    /**
     * Built on the first call over the place DAO with list type 2 and a cap of
     * MAX_RECENT_SEARCH_ITEMS. syncUserData later replaces it with a new instance.
     */
    public RecentPlaceRepository getRecentSearchPlaceRepository(Context pContext) {
        if (mRecentSearchPlaceRepository == null) {
            SettingsDatabase settingsDatabase = SettingsDatabase.getInstance(pContext);
            mRecentSearchPlaceRepository = new RecentPlaceRepository(
                    settingsDatabase.placeDao(),
                    2,
                    MAX_RECENT_SEARCH_ITEMS);
        }
        return mRecentSearchPlaceRepository;
    }

    /**
     * Same as the search repository, but over list type 1 with a cap of MAX_RECENT_TRIP_ITEMS.
     */
    public RecentPlaceRepository getRecentTripPlaceRepository(Context pContext) {
        if (mRecentTripPlaceRepository == null) {
            SettingsDatabase settingsDatabase = SettingsDatabase.getInstance(pContext);
            mRecentTripPlaceRepository = new RecentPlaceRepository(
                    settingsDatabase.placeDao(),
                    1,
                    MAX_RECENT_TRIP_ITEMS);
        }
        return mRecentTripPlaceRepository;
    }

    public String getUserEmail(Context pContext) {
        // Each value lives in its own preference file named after its key, opened with mode 0,
        // which is Context.MODE_PRIVATE. An email that was never stored reads as "".
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_EMAIL, 0);
        return pref.getString(Settings.KEY_USER_EMAIL, "");
    }

    /**
     * Falls back to the in-memory mUserId when the preference holds no id. That field is only set
     * by setUserId in this process.
     */
    public String getUserId(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.USER_ID, 0);
        return pref.getString(Settings.KEY_USER_ID, mUserId);
    }

    public boolean isMessagePanelCompleted(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_MESSAGE_PANEL_COMPLETED, 0);
        return pref.getBoolean(Settings.KEY_USER_MESSAGE_PANEL_COMPLETED, false);
    }

    public String getPendingEmail(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_PENDING_EMAIL, 0);
        return pref.getString(Settings.KEY_USER_PENDING_EMAIL, "");
    }

    /**
     * The default comes from the userRegistered field, which setUserRegistered never changes; only
     * the stored preference moves.
     */
    public boolean isUserRegistered(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_REGISTERED_STATE, 0);
        return pref.getBoolean(Settings.KEY_USER_REGISTERED_STATE, userRegistered);
    }


    /**
     * Returns -1 when no version number has ever been stored.
     */
    public int getVersionNumber(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.PREVIOUS_PREFERENCE_NAME, 0);
        return pref.getInt("VERSION_NO", -1);
    }

    public Address getWorkAddress() {
        return mWorkAddress;
    }

    /**
     * Answers by looking up the place's unique id in the cached favourites map. The load call is
     * made only when that map has not been created yet.
     */
    public synchronized boolean isFavouritePlace(Context pContext, PlaceModel place) {
        boolean found = false;
        if (mFavouritePlaceModelMap == null) {
            loadFavouritePlaceModels(pContext).blockingGet();
        }
        found = mFavouritePlaceModelMap.containsKey(place.getUniqueId());

        return found;
    }

    /**
     * Compares the exact, case-sensitive Name of every cached favourite and stops at the first
     * match. An empty cache gives false.
     */
    public synchronized boolean hasPlaceNamed(Context pContext, String pName) {
        if (mFavouritePlaceModelMap == null) {
            loadFavouritePlaceModels(pContext).blockingGet();
        }

        List<PlaceModel> list = new ArrayList<>();
        for (String k : mFavouritePlaceModelMap.keySet()) {
            list.add(mFavouritePlaceModelMap.get(k));
        }
        for (PlaceModel p : list) {
            if (p.Name.equals(pName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns whether the previous preference file holds any values
     */
    public Boolean hasPreferences(Context pContext) {
        // Counts every key in the previous preference file, so the token flag or the version
        // number alone makes this true.
        SharedPreferences pref = pContext.getSharedPreferences(Settings.PREVIOUS_PREFERENCE_NAME, 0);
        return pref.getAll().size() > 0;
    }

    /**
     * for class member initialization
     *
     * @param pContext, Context
     */
    public Completable syncUserData(Context pContext) {

        Context context = pContext;
        // Both recent repositories are rebuilt on every call and replace any built by the lazy
        // getters, so references callers already hold point to the old objects.
        SettingsDatabase settingsDatabase = SettingsDatabase.getInstance(context);
        mRecentSearchPlaceRepository = new RecentPlaceRepository(
                settingsDatabase.placeDao()
                , 2
                , MAX_RECENT_SEARCH_ITEMS);
        mRecentTripPlaceRepository = new RecentPlaceRepository(
                settingsDatabase.placeDao()
                , 1
                , MAX_RECENT_TRIP_ITEMS);

        // Everything inside this block runs only when the returned Completable is subscribed.
        // Building the repositories above happens at call time.
        return Completable.fromAction(() -> {
            //load various settings data into sdk models, this will be persisted back to server
            SettingsDao.SettingsFull settingsFull = settingsDatabase.settingsDao().getSettingsFull();
            // A missing settings row leaves the home, work and account fields as they were.
            if (settingsFull != null) {
                // home address
                if (settingsFull.homeAddress != null) {
                    mHomeAddress = copySettingsAddress(settingsFull.homeAddress);
                }
                // work address
                if (settingsFull.workAddress != null) {
                    mWorkAddress = copySettingsAddress(settingsFull.workAddress);
                }
                // manjalink account
                if (settingsFull.manjalinkAccount != null) {
                    // A fresh MemberInfo is built from the stored columns, so the cached account
                    // mirrors the database row rather than any object set earlier.
                    mManjalinkAccount = new MemberInfo();
                    mManjalinkAccount.setManjaLinkID(settingsFull.manjalinkAccount.manjalinkId);
                    mManjalinkAccount.setFullName(settingsFull.manjalinkAccount.manjalinkFullName);
                    mManjalinkAccount.setEmail(settingsFull.manjalinkAccount.manjalinkEmail);
                    mManjalinkAccount.setMobile(settingsFull.manjalinkAccount.manjalinkMobile);
                    mManjalinkAccount.setSession(settingsFull.manjalinkAccount.manjalinkSession);
                }
                if (settingsFull.city != null) {
                    List<com.garnelor.manjago.placesearch.model.StopType> stopTypeSdkList = new ArrayList<>();

                    for (StopType st : settingsFull.stopTypeList) {
                        stopTypeSdkList.add(new com.garnelor.manjago.placesearch.model.StopType(st.name, st.displayName));
                    }
                    List<com.garnelor.manjago.placesearch.model.TripMode> tripModeList = new ArrayList<>();

                    for (TripMode tm : settingsFull.tripModeList) {
                        tripModeList.add(new com.garnelor.manjago.placesearch.model.TripMode(
                                tm.mode
                                , tm.description
                                , tm.sort
                        ));
                    }

                }
            }
            // favourite stops: the stop, route and pattern tree that addFavouritePattern and
            // removeFavouritePattern read and keep in step with the rows
            HashMap<String, Stop> favouriteStopMap = new HashMap<>();
            for (FavouriteStopDao.StopAndRoutes stopAndRoutes : settingsDatabase.favouriteStopDao().getAllStopsWithRoutes()) {
                Stop stop = new Stop();
                stop.stop = stopAndRoutes.stop;
                for (FavouriteStopDao.RouteAndPatterns routeAndPatterns : stopAndRoutes.routeList) {
                    Route route = new Route();
                    route.route = routeAndPatterns.route;
                    for (FavouritePattern favouritePattern : routeAndPatterns.patternList) {
                        route.patternMap.put(favouritePattern.patternId, favouritePattern);
                    }
                    stop.routeMap.put(route.route.routeId, route);
                }
                favouriteStopMap.put(stop.stop.stopId, stop);
            }
            mFavouriteStopMap = favouriteStopMap;

            // Loading favourites here also rebuilds the favourites cache from the database. The
            // favourites are paired with the recent searches and packed into one post body:
            // favourites are tagged "FAVOURITE" and recents "RECENT", and home and work entries
            // are added only when those addresses are set.
            loadFavouritePlaceModels(context)
                    .zipWith(mRecentSearchPlaceRepository.loadRecentPlaces(), (favListPlace, recentListPlace) -> {
                        UserPlacesPostdata userPlacesPostData = new UserPlacesPostdata();
                        userPlacesPostData.favouritePlaces = FavouritePlaceRemoteRepository.toFavouritePlaces(favListPlace, "FAVOURITE");
                        userPlacesPostData.recentPlaces = FavouritePlaceRemoteRepository.toFavouritePlaces(recentListPlace, "RECENT");

                        if (getHomeAddress() != null) {
                            userPlacesPostData.home = FavouritePlaceRemoteRepository.buildAddressPostdata(getHomeAddress(), Constant.AddressType.HOME.name(), Constant.AddressType.HOME.name());
                        }

                        if (getWorkAddress() != null) {
                            userPlacesPostData.work = FavouritePlaceRemoteRepository.buildAddressPostdata(getWorkAddress(), Constant.AddressType.WORK.name(), Constant.AddressType.WORK.name());
                        }

                        return userPlacesPostData;
                    })
                    .subscribe(userPlacesPostData -> {

                        // syncPlaces checks the stored places timestamp itself, so this reaches
                        // the server at most once per resync window.
                        syncPlaces(context, userPlacesPostData);

                    });

            // The recent trip list is loaded as well, but it is not part of the post body.
            mRecentTripPlaceRepository.loadRecentPlaces()
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Converts each stored Place row to a PlaceModel and caches it under its unique id, so when
     * two rows map to the same id only the last one is kept. Returns a snapshot of the whole
     * cache.
     */
    private synchronized SingleSource<List<PlaceModel>> loadFavouritePlaces(Place[] pEntityList) throws Exception {
        for (Place p : pEntityList) {
            PlaceModel placeModel = ConversionHelper.toPlaceModel(p);
            mFavouritePlaceModelMap.put(placeModel.getUniqueId(), placeModel);
        }

        return Single.just(new ArrayList<>(mFavouritePlaceModelMap.values()));
    }

    /**
     * Replaces the cache with a new empty map, sized 50, before anything is loaded. The DAO read
     * for list type 0 happens here on the calling thread, because Single.just takes a value that
     * is already computed. Only filling the cache waits for subscription.
     */
    public synchronized Single<List<PlaceModel>> loadFavouritePlaceModels(Context pContext) {
        mFavouritePlaceModelMap = new HashMap<>(50);
        return Single.just(SettingsDatabase.getInstance(pContext).placeDao().getPlacesByListType(0))
                .flatMap(this::loadFavouritePlaces);
    }

    /**
     * Needs the favourites cache to exist. It drops the entry from the cache, deletes the matching
     * row by list type, name, latitude and longitude, then reads the same key back and reports
     * true only when no row remains. A null place, or an id not in the cache, gives false with no
     * database call.
     */
    public synchronized Observable<Boolean> removeFavouritePlace(Context pContext, PlaceModel pFavourite) {
        if (pFavourite != null) {
            if (mFavouritePlaceModelMap.containsKey(pFavourite.getUniqueId())) {
                mFavouritePlaceModelMap.remove(pFavourite.getUniqueId());
                Place place = ConversionHelper.toPlaceEntity(pFavourite);

                // The delete and the read-back run at call time on the caller's thread; the
                // Observable only carries the outcome.
                SettingsDatabase.getInstance(pContext).placeDao().deleteByNameAndLocation(place.listType, place.name, place.latitude, place.longitude);
                place = SettingsDatabase.getInstance(pContext).placeDao().findByLocation(place.listType, place.name, place.latitude, place.longitude);
                return Observable.just(Boolean.valueOf(place == null));
            } else {
                return Observable.just(Boolean.FALSE);
            }
        } else {
            return Observable.just(Boolean.FALSE);
        }
    }

    /**
     * The delete runs inside map, so nothing happens until subscription, and it then runs on the
     * subscribeOn scheduler.
     */
    public Observable<Boolean> removeFavouritePattern(Context pContext, String pStopId, String pPatternId) {
        return Observable.just(Pair.create(pStopId, pPatternId))
                .subscribeOn(Schedulers.io())
                .map(pair -> deleteFavouritePattern(pContext, pStopId, pair));
    }

    /**
     * The field changes at once. The database update runs in a chain that is started here and not
     * awaited, so a database read right after this call can still return the old address.
     */
    public void setHomeAddress(Context pContext, final Address pAddress) {
        mHomeAddress = pAddress;
        Completable.fromAction(() -> SettingsDatabase.getInstance(pContext).settingsDao().updateHome(pAddress.getName(), pAddress.getDescription(), pAddress.getLatitude(), pAddress.getLongitude())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Unlike setHomeAddress, the database write runs only when the caller subscribes. The field is
     * still set immediately, so memory and database can differ until then. The Observable emits
     * true once the write returns.
     */
    public Observable<Boolean> setHomeAddressAsync(Context pContext, final Address pAddress) {
        mHomeAddress = pAddress;

        return Observable.fromCallable(() -> saveHomeAddress(pContext, pAddress))
                .subscribeOn(Schedulers.io()).observeOn((AndroidSchedulers.mainThread()));
    }

    /**
     * The cached account is replaced at once, and the stored row is written in a chain that is
     * started here and not awaited.
     */
    public void setManjalinkAccount(Context pContext,
                                    final String pManjalinkId,
                                    final String pManjalinkFullName,
                                    final String pManjalinkEmail,
                                    final String pManjalinkMobile,
                                    final String pManjalinkSession) {
        mManjalinkAccount = new MemberInfo();
        mManjalinkAccount.setManjaLinkID(pManjalinkId);
        mManjalinkAccount.setFullName(pManjalinkFullName);
        mManjalinkAccount.setEmail(pManjalinkEmail);
        mManjalinkAccount.setMobile(pManjalinkMobile);
        mManjalinkAccount.setSession(pManjalinkSession);

        Completable.fromAction(() -> {
            SettingsDao.SettingsFull settingsFull = SettingsDatabase.getInstance(pContext).settingsDao().getSettingsFull();
            // When a settings row exists, only the account columns change. Otherwise a new
            // settings record is written that carries nothing but the account.
            if (settingsFull != null) {
                SettingsDatabase.getInstance(pContext).settingsDao().updateManjalinkAccount(pManjalinkId, pManjalinkFullName, pManjalinkEmail, pManjalinkMobile, pManjalinkSession);
            } else {
                SettingsDao.SettingsFull newSettingFull = new SettingsDao.SettingsFull();
                com.garnelor.manjago.settings.entity.Settings.ManjalinkAccount manjalinkAccount = new com.garnelor.manjago.settings.entity.Settings.ManjalinkAccount();
                manjalinkAccount.manjalinkId = pManjalinkId;
                manjalinkAccount.manjalinkFullName = pManjalinkFullName;
                manjalinkAccount.manjalinkEmail = pManjalinkEmail;
                manjalinkAccount.manjalinkMobile = pManjalinkMobile;
                manjalinkAccount.manjalinkSession = pManjalinkSession;
                newSettingFull.manjalinkAccount = manjalinkAccount;

                SettingsDatabase.getInstance(pContext).settingsDao().replaceSettingsFull(newSettingFull);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    public void setNeedsTokenUpload(Context pContext, boolean state) {
        // Stored in the previous preference file, next to VERSION_NO.
        SharedPreferences pref = pContext.getSharedPreferences(Settings.PREVIOUS_PREFERENCE_NAME, 0);
        pref.edit().putBoolean("NEEDTODUPLOADTOKEN", state).apply();
    }

    /**
     * @param pContext, Context.
     * @param pTimestamp, Synchronization timestamp.
     */
    public void setFavouriteStopSyncTimestamp(Context pContext, long pTimestamp) {
        // Holds milliseconds since the epoch. readFavouriteStopSyncTimestamp reads it back, and
        // isSyncDue compares the elapsed time with RESYNC_TIMESTAMP.
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_FAVOURITE_STOP_SYNC_TIMESTAMP, 0);
        pref.edit().putLong(Settings.KEY_FAVOURITE_STOP_SYNC_TIMESTAMP, pTimestamp).apply();
    }

    /**
     * @param pContext, Context.
     * @param pTimestamp, Synchronization timestamp.
     */
    public void setPlacesSyncTimestamp(Context pContext, long pTimestamp) {
        // Same scheme for places. Writing 0 here makes the next syncPlaces due immediately.
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_PLACES_SYNC_TIMESTAMP, 0);
        pref.edit().putLong(Settings.KEY_PLACES_SYNC_TIMESTAMP, pTimestamp).apply();
    }

    /**
     * Saves the user's email address as a preference
     */
    public void setUserEmail(Context pContext, final String pEmail) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_EMAIL, 0);
        pref.edit().putString(Settings.KEY_USER_EMAIL, pEmail).apply();
    }

    public void setUserId(Context pContext, final String pUserId) {
        mUserId = pUserId;
        SharedPreferences pref = pContext.getSharedPreferences(Settings.USER_ID, 0);
        pref.edit().putString(Settings.KEY_USER_ID, pUserId).apply();
        // The analytics repository reads the user id once; later uploads go out under this one.
        AnalyticsRepository.getInstance(pUserId, pContext).updateUserId(pUserId);
    }

    public void setMessagePanelCompleted(Context pContext, boolean pCompleted) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_MESSAGE_PANEL_COMPLETED, 0);
        pref.edit().putBoolean(Settings.KEY_USER_MESSAGE_PANEL_COMPLETED, pCompleted).apply();
    }

    public void setPendingEmail(Context pContext, final String pEmail) {
        // Kept in its own file, apart from the confirmed email. getPendingEmail returns "" when it
        // is unset.
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_PENDING_EMAIL, 0);
        pref.edit().putString(Settings.KEY_USER_PENDING_EMAIL, pEmail).apply();
    }

    /**
     * Needs the favourites cache to exist. It caches the place and inserts one row at call time,
     * and the result is true once the insert returns, whatever ids it produced. A null place, or
     * an id already cached, gives false without touching the database.
     */
    public synchronized Observable<Boolean> addFavouritePlace(Context pContext, PlaceModel pFavourite) {
        if (pFavourite != null) {
            if (!mFavouritePlaceModelMap.containsKey(pFavourite.getUniqueId())) {
                mFavouritePlaceModelMap.put(pFavourite.getUniqueId(), pFavourite);
                Place[] entityList = new Place[1];
                Place entity = ConversionHelper.toPlaceEntity(pFavourite);
                entityList[0] = entity;
                return Observable.just(SettingsDatabase.getInstance(pContext).placeDao().insertPlaces(entityList))
                        .map(UserSettings::acknowledge);
            } else {
                return Observable.just(Boolean.FALSE);
            }
        } else {
            return Observable.just(Boolean.FALSE);
        }
    }

    public void setUserRegistered(Context pContext, boolean state) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_USER_REGISTERED_STATE, 0);
        pref.edit().putBoolean(Settings.KEY_USER_REGISTERED_STATE, state).apply();
    }

    /**
     * The stop, route and pattern are added inside map, so the work runs only on subscription, on
     * the subscribeOn scheduler. The TRUE seed is passed in but plays no part in the result.
     */
    public Observable<Boolean> addFavouritePattern(Context pContext,
                                                   final int pCityId, final StopModel pStop, final String pPatternId) {
        return Observable.just(Boolean.TRUE).subscribeOn(Schedulers.io()).map(it -> addFavouriteStopPattern(pStop, pPatternId, pCityId, pContext, it));
    }

    public void setVersionNumber(Context pContext, int pVersionNumber) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.PREVIOUS_PREFERENCE_NAME, 0);
        pref.edit().putInt("VERSION_NO", pVersionNumber).apply();
    }

    /**
     * Does nothing until a search repository exists, that is, until syncUserData or
     * getRecentSearchPlaceRepository has run.
     */
    public void addRecentSearch(PlaceModel placeModel) {
        if (mRecentSearchPlaceRepository != null) {
            mRecentSearchPlaceRepository.add(placeModel);
        }
    }

    /**
     * Same pattern as setHomeAddress: the field changes now, and the database write is started but
     * not awaited.
     */
    public void setWorkAddress(Context pContext, final Address pAddress) {
        mWorkAddress = pAddress;
        Completable.fromAction(() -> SettingsDatabase.getInstance(pContext).settingsDao().updateWork(pAddress.getName(), pAddress.getDescription(), pAddress.getLatitude(), pAddress.getLongitude())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Does nothing until a trip repository exists.
     */
    public void addRecentTrip(PlaceModel placeModel) {
        if (mRecentTripPlaceRepository != null) {
            mRecentTripPlaceRepository.add(placeModel);
        }
    }

    /**
     * Same as setHomeAddressAsync: the field is set now, and the write waits for the caller to
     * subscribe.
     */
    public Observable<Boolean> setWorkAddressAsync(Context pContext, final Address pAddress) {
        mWorkAddress  = pAddress;
        return Observable.fromCallable(()-> saveWorkAddress(pContext, pAddress))
                .subscribeOn(Schedulers.io()).observeOn((AndroidSchedulers.mainThread()));
    }

    /**
     * Clears the cached account at once, and the stored account columns in a chain started here
     * and not awaited.
     */
    public void clearManjalinkAccount(Context pContext) {
        mManjalinkAccount = null;
        Completable.fromAction(
                () -> SettingsDatabase.getInstance(pContext).settingsDao().clearManjalinkAccount()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Finds the pattern in the cached tree and deletes as few rows as leave no empty route or
     * stop. Example: a stop with routes A and B, where the pattern is A's only one, loses the
     * pattern row and route A, while the stop stays. Returns false when the stop is not cached or
     * no route holds the pattern.
     */
    private Boolean deleteFavouritePattern(Context pContext, String sId, Pair pIds) throws Exception {
        //retrieve model
        String stopId = (String) pIds.first;
        String patternId = (String) pIds.second;
        // The stop is looked up by the id inside the pair. A stop that was never loaded into the
        // cache cannot be removed and gives FALSE.
        Stop cachedStop = mFavouriteStopMap.get(stopId);
        if (cachedStop == null) {
            return Boolean.FALSE;
        }
        //  remove from db
        Iterator<Route> it = cachedStop.routeMap.values().iterator();
        // Routes are scanned in HashMap order.
        while (it.hasNext()) {
            Route route = it.next();
            FavouritePattern favouritePattern = route.patternMap.get(patternId);
            if (favouritePattern != null) {
                SettingsDatabase settingsDatabase = SettingsDatabase.getInstance(pContext);

                //local map update and remove from the route and stop map
                if (route.patternMap.size() == 1) {
                    // Last pattern of the stop's last route: the pattern, route and stop rows are
                    // deleted in that order, and the stop leaves the cache.
                    if (cachedStop.routeMap.size() == 1) {
                        settingsDatabase.favouriteStopDao().deleteFavouritePatterns(favouritePattern);
                        settingsDatabase.favouriteStopDao().deleteRoutes(route.route);
                        settingsDatabase.favouriteStopDao().deleteFavouriteStops(cachedStop.stop);

                        mFavouriteStopMap.remove(sId);
                    } else {
                        // Last pattern of a route when the stop has other routes: the pattern and
                        // route rows go and the route leaves the map, but the stop is kept.
                        settingsDatabase.favouriteStopDao().deleteFavouritePatterns(favouritePattern);
                        settingsDatabase.favouriteStopDao().deleteRoutes(route.route);
                        cachedStop.routeMap.remove(route.route.routeId);
                    }
                } else {
                    // Other patterns remain on this route, so only this pattern's row and map
                    // entry are removed.
                    settingsDatabase.favouriteStopDao().deleteFavouritePatterns(favouritePattern);
                    route.patternMap.remove(patternId);
                }

                // Only the first route found holding the pattern id is handled.
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Adds one pattern to the cached stop, route and pattern tree, creating the stop and route
     * nodes if they are missing, and writes only the new levels to the database. Returns false
     * when the tree is not loaded or the pattern is already a favourite under that route. The
     * pState argument is not used.
     */
    private Boolean addFavouriteStopPattern(StopModel pStop, String pPatternId,
                                            int pCityId, Context pContext, Boolean pState) throws Exception {
        if (mFavouriteStopMap == null)
            return Boolean.FALSE;
        //  resolve the pattern and its route
        PatternModel patternModel = pStop.getPattern(pPatternId);
        // The route is resolved from the pattern's RouteId, so pPatternId must name a pattern of
        // pStop.
        RouteModel routeModel = pStop.getRouteFromId(patternModel.RouteId);
        //  in-memory model
        Stop favouriteStop = mFavouriteStopMap.get(pStop.Id);
        FavouriteStop entity = null;
        com.garnelor.manjago.settings.entity.Route routeEntity = null;
        Route route = null;
        // New stop: its entity is built from the StopModel, and the node is cached before any
        // database write.
        if (favouriteStop == null) {

            entity = new FavouriteStop();
            entity.cityId = pCityId;
            entity.stopId = pStop.Id;
            entity.name = pStop.Name;
            entity.description = pStop.Description;
            entity.code = pStop.Code;
            entity.latitude = pStop.Lat;
            entity.longitude = pStop.Lon;

            switch (pStop.StopType) {
                case BUS:
                    entity.type = 1;
                    break;
                case LRT:
                    entity.type = 2;
                    break;
                case SUBWAY:
                    entity.type = 0;
                    break;
            }

            favouriteStop = new Stop();
            favouriteStop.stop = entity;

            mFavouriteStopMap.put(entity.stopId, favouriteStop);
        }
        //  process the route map
        route = favouriteStop.routeMap.get(routeModel.Id);
        // A new stop starts with an empty route map, so this branch always runs for it, and
        // routeEntity is therefore set whenever entity is.
        if (route == null) {
            routeEntity = new com.garnelor.manjago.settings.entity.Route();
            routeEntity.routeId = routeModel.Id;
            routeEntity.routeName = routeModel.Route;
            routeEntity.colour = routeModel.Colour;
            routeEntity.operator = routeModel.Agency;
            // Mode codes stored in the type column are SUBWAY 0, BUS 1 and LRT 2. Any other mode
            // leaves the field unset.
            switch (routeModel.ModeOfTransport) {
                case BUS:
                    routeEntity.type = 1;
                    break;
                case LRT:
                    routeEntity.type = 2;
                    break;
                case SUBWAY:
                    routeEntity.type = 0;
                    break;
            }

            route = new Route();
            route.route = routeEntity;

            favouriteStop.routeMap.put(routeEntity.routeId, route);
        }
        //  finally, the pattern
        FavouritePattern favouritePattern = route.patternMap.get(pPatternId);
        // The pattern enters the cache before its row is written.
        if (favouritePattern == null) {
            favouritePattern = new FavouritePattern();
            favouritePattern.patternId = pPatternId;
            favouritePattern.patternName = patternModel.Description;

            route.patternMap.put(pPatternId, favouritePattern);
            //  persist to db
            if (entity != null) {
                // Stop, route and pattern are all new, so one DAO call inserts all three. The
                // generated row ids are cast to int and copied into the cached stop and route, so
                // later deletes carry the right keys.
                Pair<long[], long[]> result = SettingsDatabase.getInstance(pContext).favouriteStopDao().saveStopWithRoutes(entity, routeEntity, favouritePattern);
                //  update the pk values in the class member
                if (result.first.length > 0) {
                    favouriteStop.stop.id = (int) result.first[0];
                }
                if (result.second.length > 0) {
                    favouriteStop.routeMap.get(routeModel.Id).route.id = (int) result.second[0];
                }
            } else {
                // The stop already existed but the route is new, so the route and pattern are
                // inserted and the route's new id is copied into the cache.
                if (routeEntity != null) {
                    long[] result = SettingsDatabase.getInstance(pContext).favouriteStopDao().saveRouteWithPattern(pCityId, pStop.Id, routeEntity, favouritePattern);
                    //  update the pk values in the class member
                    if (result.length > 0) {
                        favouriteStop.routeMap.get(routeModel.Id).route.id = (int) result[0];
                    }
                } else {
                    // Stop and route already existed, so only the pattern row is inserted, keyed
                    // by city, stop and route ids.
                    SettingsDatabase.getInstance(pContext).favouriteStopDao().saveFavouritePattern(pCityId, pStop.Id, routeModel.Id, favouritePattern);
                }
            }

            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Ignores the inserted ids: any insert that completes counts as success.
     */
    private static Boolean acknowledge(long[] pInsertedIds) throws Exception {
        return Boolean.TRUE;
    }

    /**
     * Always returns true; an exception from the DAO propagates to the subscriber instead.
     */
    private static Boolean saveHomeAddress(Context pContext, Address pAddress) throws Exception {
        SettingsDatabase.getInstance(pContext).settingsDao().updateHome(pAddress.getName(), pAddress.getDescription(), pAddress.getLatitude(), pAddress.getLongitude());
        return Boolean.TRUE;
    }

    private static Boolean saveWorkAddress(Context pContext, Address pAddress) throws Exception {
        SettingsDatabase.getInstance(pContext)
                .settingsDao()
                .updateWork(pAddress.getName(), pAddress.getDescription(),
                        pAddress.getLatitude(), pAddress.getLongitude());

        return Boolean.TRUE;
    }

    /**
     * Only a true server result moves the timestamp to now. A false result leaves it, so the next
     * check is still due.
     */
    private void updateFavouriteStopSyncTimestamp(Context pContext, Boolean pBoolean) throws Exception {
        if (pBoolean)
            setFavouriteStopSyncTimestamp(pContext, new Date().getTime());
    }

    /**
     * Errors from the stop upload are only recorded, and the stop timestamp is left unchanged.
     */
    private static void recordCrash(Throwable pThrowable) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(pThrowable);
    }

    private void updatePlacesSyncTimestamp(Context pContext, Boolean pBoolean) throws Exception {
        if (pBoolean)
            setPlacesSyncTimestamp(pContext, new Date().getTime());
    }

    /**
     * Resetting the timestamp to 0 makes the next syncPlaces due straight away instead of waiting
     * out the window.
     */
    private void onPlacesSyncError(Context pContext, Throwable pThrowable) throws Exception {
        setPlacesSyncTimestamp(pContext, 0);
        FirebaseCrashlytics.getInstance().recordException(pThrowable);
    }

    /**
     * Maps the updated-row count from updatePlace to a result: any non-zero count is success.
     */
    private static Boolean isNonZero(Long pL) throws Exception {
        return pL != 0;
    }

    /**
     * @param pPast, Previous timestamp in milliseconds
     * @param pNow, Current timestamp in milliseconds.
     *
     * @return True if a resynchronization is due, otherwise false.
     */
    private boolean isSyncDue(@Nullable long pPast, long pNow) {
        // toMinutes truncates: 720 minutes 59 seconds counts as 720 and is not due, while 721
        // minutes is due. A stored 0 gives a huge count and is always due. A timestamp in the
        // future gives a negative count and is never due.
        long mins = TimeUnit.MILLISECONDS.toMinutes(pNow - pPast);

        return mins > RESYNC_TIMESTAMP;
    }

    /**
     * Copies the four stored columns into a new Address, so the cached address is a separate
     * object from the entity.
     */
    private static Address copySettingsAddress(com.garnelor.manjago.settings.entity.Settings.Address pSettingsIn) {
        Address settingsOut = new Address();
        settingsOut.setName(pSettingsIn.name);
        settingsOut.setDescription(pSettingsIn.description);
        settingsOut.setLatitude(pSettingsIn.latitude);
        settingsOut.setLongitude(pSettingsIn.longitude);
        return settingsOut;
    }

    /**
     * Posts every listed stop and pattern in one batch, but only when the list is non-empty and
     * the window since the last stop sync has passed. A true result stamps the time, and errors
     * are recorded.
     */
    private void syncFavouriteStops(Context context, List<TmpStopRoute> stopRoutes) {
        //  sync favourite stops if due
        if (stopRoutes != null && stopRoutes.size() > 0) {
            long past = readFavouriteStopSyncTimestamp(context);
            long now = new Date().getTime();
            //  check if resyncing is due
            if (!isSyncDue(past, now)) return;

            // The user id comes from preferences, or from mUserId when none is stored.
            String userId = getUserId(context);
            List multiStopList = new ArrayList<>();
            for (TmpStopRoute tmpStopRoute : stopRoutes) {
                multiStopList.add(FavouriteStopRepository.createMultiStop(tmpStopRoute.stopId,
                        tmpStopRoute.patternId, tmpStopRoute.cityId));
            }

            // Each entry becomes one multi-stop item, built from its stop id, pattern id and city
            // id.
            FavouriteStopRepository.getInstance().saveStops(userId,
                    FavouriteStopRepository.createMultiStopPostdata(multiStopList))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> updateFavouriteStopSyncTimestamp(context, it)
                            , UserSettings::recordCrash);
        }
    }

    /**
     * Unlike the stop sync, this has no empty check: the post body is sent whenever the window has
     * passed, even when it holds no places.
     */
    private void syncPlaces(Context pContext, UserPlacesPostdata pUserPlacesPostData) {
        //  sync favourite places if due
        long placesPast = readPlacesSyncTimestamp(pContext);
        long placesNow = new Date().getTime();

        //  check if syncing is due
        if (!isSyncDue(placesPast, placesNow)) return;

        String userId = getUserId(pContext);

        // A true result moves the places timestamp to now. An error zeroes the timestamp and
        // records the exception.
        FavouritePlaceRemoteRepository.getInstance().batchSavePlaces(userId, pUserPlacesPostData)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> updatePlacesSyncTimestamp(pContext, it), it -> onPlacesSyncError(pContext, it));
    }

    /**
     * Defaults to mFavouriteStopSyncTimestamp when the key is missing.
     */
    private long readFavouriteStopSyncTimestamp(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_FAVOURITE_STOP_SYNC_TIMESTAMP, 0);
        return pref.getLong(Settings.KEY_FAVOURITE_STOP_SYNC_TIMESTAMP, mFavouriteStopSyncTimestamp);
    }

    /**
     * Defaults to mFavouritePlaceSyncTimestamp when the key is missing.
     */
    private long readPlacesSyncTimestamp(Context pContext) {
        SharedPreferences pref = pContext.getSharedPreferences(Settings.KEY_PLACES_SYNC_TIMESTAMP, 0);
        return pref.getLong(Settings.KEY_PLACES_SYNC_TIMESTAMP, mFavouritePlaceSyncTimestamp);
    }

    /**
     * Needs the cache. It removes the old entry, then, if the new id is free, caches the new place
     * and updates the stored row found by the old place's list type, name and coordinates. The
     * result is true when the updated count is non-zero. Null arguments, or an old id that is not
     * cached, give false. The update runs at call time on the caller's thread.
     */
    public synchronized Observable<Boolean> replaceFavouritePlace(Context context, PlaceModel pOldPlaceModel, PlaceModel pNewPlaceModel) {
        if (pOldPlaceModel != null && pNewPlaceModel != null) {
            if (mFavouritePlaceModelMap.containsKey(pOldPlaceModel.getUniqueId())) {
                mFavouritePlaceModelMap.remove(pOldPlaceModel.getUniqueId());
                Place oldPlaceEntity = ConversionHelper.toPlaceEntity(pOldPlaceModel);
                if (!mFavouritePlaceModelMap.containsKey(pNewPlaceModel.getUniqueId())) {
                    mFavouritePlaceModelMap.put(pNewPlaceModel.getUniqueId(), pNewPlaceModel);
                    Place newPlaceEntity = ConversionHelper.toPlaceEntity(pNewPlaceModel);
                    return Observable.just(SettingsDatabase.getInstance(context).placeDao().replacePlace(
                            oldPlaceEntity.listType
                            , oldPlaceEntity.name
                            , oldPlaceEntity.latitude
                            , oldPlaceEntity.longitude
                            , newPlaceEntity)
                    ).map(UserSettings::isNonZero);
                } else {
                    mFavouritePlaceModelMap.put(pOldPlaceModel.getUniqueId(), pOldPlaceModel);
                    return Observable.just(Boolean.FALSE);
                }
            } else {
                return Observable.just(Boolean.FALSE);
            }
        } else {
            return Observable.just(Boolean.FALSE);
        }
    }

    /**
     * Returns a new, empty PlaceModel rather than failing when the cache is null or lacks the id,
     * so callers must tell an empty model from a real favourite.
     */
    public synchronized Single<PlaceModel> getFavouritePlace(String placeUniqueId) {
        PlaceModel placeModel = new PlaceModel();
        boolean contains = mFavouritePlaceModelMap != null && mFavouritePlaceModelMap.containsKey(placeUniqueId);
        if (contains) {
            placeModel = mFavouritePlaceModelMap.get(placeUniqueId);
        }
        return Single.just(placeModel);
    }

    /**
     * One stop and pattern in a city, which syncFavouriteStops turns into one multi-stop entry of
     * the upload.
     */
    private class TmpStopRoute {
        public int cityId;
        public String stopId;
        public String patternId;
    }

    /**
     * Cached favourite stop: the stored row plus its routes keyed by route id. The constructor
     * creates the map, so it is never null for new nodes.
     */
    public static class Stop {
        public FavouriteStop stop;
        public Map<String, Route> routeMap;

        public Stop() {
            routeMap = new HashMap<>();
        }
    }

    /**
     * Cached route: the stored row plus its favourite patterns keyed by pattern id. The map is
     * created in the constructor, like Stop's.
     */
    public static class Route {
        public com.garnelor.manjago.settings.entity.Route route;
        public Map<String, FavouritePattern> patternMap;

        public Route() {
            patternMap = new HashMap<>();
        }
    }
}
