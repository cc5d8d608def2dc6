/*
 * Declares the Retrofit endpoints for the user's preferences: listing categories, finding, saving,
 * removing, migrating and tuning in, plus listing a bot's preferences. Every call sends the user
 * id in the userId header and returns an RxJava Single, so each request runs when the Single is
 * subscribed and yields one response or one error. The find and save methods each share one path
 * and differ only in the Java type used for the body or the parsed response.
 */
package com.garnelor.manjago.preference.api;

import com.garnelor.manjago.preference.model.PreferenceArticles;
import com.garnelor.manjago.preference.model.PreferenceJourneys;
import com.garnelor.manjago.preference.model.PreferencePlaces;
import com.garnelor.manjago.preference.model.PreferenceRoutes;
import com.garnelor.manjago.preference.model.PreferenceTopics;
import com.garnelor.manjago.preference.model.request.PreferenceFind;
import com.garnelor.manjago.preference.model.request.PreferenceSaveArticle;
import com.garnelor.manjago.preference.model.request.PreferenceSaveJourney;
import com.garnelor.manjago.preference.model.request.PreferenceSavePlace;
import com.garnelor.manjago.preference.model.request.PreferenceSaveRoute;
import com.garnelor.manjago.preference.model.request.PreferenceSaveTopic;
import com.garnelor.manjago.preference.model.response.PreferenceDeeplinkResponse;
import com.garnelor.manjago.preference.model.response.PreferenceListStatus;
import com.garnelor.manjago.preference.model.response.PreferenceRemoveStatus;
import com.garnelor.manjago.preference.model.response.PreferenceSaveStatus;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PreferenceAPIService {
    /**
     * Uses GET, so the header is the only input.
     */
    @NotNull
    @GET("user/preferenceCategory/list")
    Single<PreferenceListStatus> listCategories(
            @Header("userId") @NotNull String userId
    );

    /**
     * Sent as POST with no body; botId fills the path segment and Retrofit URL-encodes it.
     */
    @NotNull
    @POST("bot/preference/list/{botId}")
    Single<PreferenceDeeplinkResponse> listBotPreferences(
            @Header("userId") @NotNull String userId,
            @Path("botId") @NotNull String botId
    );

    /**
     * findRoutes through findJourneys all post the same PreferenceFind body type to one path;
     * which model the JSON is parsed into depends only on which method the caller picks.
     */
    @NotNull
    @POST("user/preference/find")
    Single<PreferenceRoutes> findRoutes(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceFind preferenceFind
    );

    @NotNull
    @POST("user/preference/find")
    Single<PreferencePlaces> findPlaces(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceFind preferenceFind
    );

    @NotNull
    @POST("user/preference/find")
    Single<PreferenceTopics> findTopics(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceFind preferenceFind
    );

    @NotNull
    @POST("user/preference/find")
    Single<PreferenceArticles> findArticles(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceFind preferenceFind
    );

    @NotNull
    @POST("user/preference/find")
    Single<PreferenceJourneys> findJourneys(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceFind preferenceFind
    );

    /**
     * The five save methods share this path and the PreferenceSaveStatus result, and differ only
     * in the request body class.
     */
    @NotNull
    @POST("user/preference/save")
    Single<PreferenceSaveStatus> saveRoute(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceSaveRoute preferenceSaveRoute
    );

    @NotNull
    @POST("user/preference/save")
    Single<PreferenceSaveStatus> savePlace(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceSavePlace preferenceSavePlace
    );

    @NotNull
    @POST("user/preference/save")
    Single<PreferenceSaveStatus> saveTopic(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceSaveTopic preferenceSaveTopic
    );

    @NotNull
    @POST("user/preference/save")
    Single<PreferenceSaveStatus> saveArticle(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceSaveArticle preferenceSaveArticle
    );

    @NotNull
    @POST("user/preference/save")
    Single<PreferenceSaveStatus> saveJourney(
            @Header("userId") @NotNull String userId,
            @Body @NotNull PreferenceSaveJourney preferenceSaveJourney
    );

    /**
     * Removal uses GET with the preference id in the path, so nothing is sent in a body.
     */
    @NotNull
    @GET("user/preference/remove/{pId}")
    Single<PreferenceRemoveStatus> removePreference(
            @Header("userId") @NotNull String userId,
            @Path("pId") @NotNull String pId
    );

    /**
     * Both migrate and tunein post with only the userId header and no body.
     */
    @NotNull
    @POST("user/preference/migrate")
    Single<PreferenceSaveStatus> migratePreferences(
            @Header("userId") @NotNull String userId
    );

    @NotNull
    @POST("user/preference/tunein")
    Single<PreferenceSaveStatus> tuneIn(
            @Header("userId") @NotNull String userId
    );
}
