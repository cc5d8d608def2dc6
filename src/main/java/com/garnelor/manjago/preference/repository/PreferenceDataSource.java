/*
 * Declares the contract for preference data: saved places, routes, commutes, topics, articles,
 * categories and settings, plus deeplink and address lookups. Most operations return an RxJava
 * Single, so the work runs only when a caller subscribes, and it delivers one value or an error. A
 * handful of getters answer synchronously, and their nullability annotations tell callers which
 * ones may return null. Two Subject-typed streams let callers both publish and observe
 * PreferencePlace values.
 */
package com.garnelor.manjago.preference.repository;

import com.garnelor.manjago.preference.model.PreferenceArticle;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceCommute;
import com.garnelor.manjago.preference.model.PreferenceJourneys;
import com.garnelor.manjago.preference.model.PreferencePlace;
import com.garnelor.manjago.preference.model.PreferenceRoute;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.model.PreferenceTopic;
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkResponse;

import io.reactivex.Single;
import io.reactivex.subjects.Subject;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferenceDataSource {
    /**
     * The delete, remove and clear calls emit a Boolean outcome rather than completing empty, so
     * subscribers must inspect the value as well as handle onError.
     */
    @NotNull Single<Boolean> clearRoute(@NotNull String routeId);

    @NotNull Single<Boolean> deleteCommute(@NotNull String commuteId);

    @NotNull Single<Boolean> deletePlace(@NotNull String placeId);

    @NotNull Single<Boolean> removeRoute(@NotNull String routeId);

    @NotNull Single<Boolean> removeTopic(@NotNull String topicId);

    /**
     * checkPlace takes a language code alongside the place and yields a PreferenceStatus rather
     * than a Boolean.
     */
    @NotNull Single<PreferenceStatus> checkPlace(@NotNull String lang, @NotNull PreferencePlace place);

    @NotNull Single<List<PreferenceArticle>> getArticles(@NotNull String token);

    @NotNull Single<List<PreferenceCategory>> getCategories();

    /**
     * getCachedUserId may return null, while getCachedValue is annotated never to, so only callers
     * of the former need a null check.
     */
    @Nullable String getCachedUserId();

    @NotNull String getCachedValue(@NotNull String key);

    @NotNull Single<List<PreferenceTopic>> getTopics(@NotNull String token);

    /**
     * Both place streams are Subjects, so the same object is observer and observable: one caller
     * can push a place with onNext and every current subscriber receives it.
     */
    @NotNull Subject<PreferencePlace> getPlaceUpdates();

    @NotNull Subject<PreferencePlace> getPlaceChanges();

    @NotNull Single<PreferenceDeeplinkResponse> getDeeplink(@NotNull String code);

    @NotNull
    Single<PreferenceJourneys> getJourneys(@NotNull String token);

    @NotNull Single<List<PreferencePlace>> getPlaces(@NotNull String token);

    /**
     * The home and work accessors are synchronous and nullable, so a missing home or work place
     * comes back as null; getFavouritePlaces is never null and signals an absent list by being
     * empty.
     */
    @Nullable PreferencePlace getWorkPlace();

    @Nullable String getHomeId();

    @Nullable PreferencePlace getHomePlace();

    @NotNull List<PreferencePlace> getFavouritePlaces();

    @NotNull Single<List<PreferencePlace>> getRecentPlaces(@NotNull String token);

    @NotNull Single<List<PreferenceRoute>> getRoutes(@NotNull String token);

    /**
     * Synchronous check keyed by the same tripJourneyKey that savePlaceDetails and createPlace
     * accept.
     */
    boolean isPlaceSaved(@NotNull String tripJourneyKey);

    @NotNull Single<Boolean> savePlace(@NotNull String token, @NotNull PreferencePlace place);

    /**
     * Takes the same bookmark fields as createPlace, but only this call also takes a token, and it
     * yields a Boolean where createPlace yields a PreferenceStatus.
     */
    @NotNull Single<Boolean> savePlaceDetails(@NotNull String token,
                                              @NotNull String tripJourneyKey,
                                              int bookmarkId,
                                              @NotNull String bookmarkName,
                                              @NotNull String bookmarkIcon,
                                              @NotNull PreferencePlace place);

    @NotNull Single<Boolean> saveSetting(@NotNull String key,
                                         @NotNull String value,
                                         @NotNull String countryCode);

    /**
     * saveCommutes and updateCommutes both carry an id, a time and a commute list; saveCommutes is
     * additionally scoped by key and countryCode, updateCommutes by token.
     */
    @NotNull Single<Boolean> saveCommutes(@NotNull String key,
                                          @NotNull String id,
                                          @NotNull String time,
                                          @NotNull String countryCode,
                                          @NotNull List<PreferenceCommute> placesList);

    @NotNull Single<PreferenceStatus> submitStatus(@NotNull String email,
                                                   @NotNull String name,
                                                   @NotNull String search,
                                                   boolean report);

    @NotNull Single<PreferenceStatus> updateCommutes(@NotNull String id,
                                                     @NotNull String time,
                                                     @NotNull String token,
                                                     @NotNull List<PreferenceCommute> commutes);

    @NotNull Single<PreferenceStatus> updateStatus(@NotNull String id,
                                                   @NotNull String token);

    @NotNull Single<PreferenceStatus> createPlace(@NotNull String tripJourneyKey,
                                                  int bookmarkId,
                                                  @NotNull String bookmarkName,
                                                  @NotNull String bookmarkIcon,
                                                  @NotNull PreferencePlace updated);

    /**
     * Coordinates are passed as strings, not numbers, and getPlaceName takes only a latitude.
     */
    @NotNull Single<String> fetchAddress(@NotNull String lat, @NotNull String lng);

    @NotNull Single<String> getPlaceName(@NotNull String lat);
}
