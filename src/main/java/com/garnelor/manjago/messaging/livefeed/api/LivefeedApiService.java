/*
 * Declares the live feed HTTP endpoints for Retrofit, each as a Kotlin suspend function seen from
 * Java. The trailing Continuation receives the parsed response, and the Object return is either
 * that result or the coroutine suspension marker. Paths are relative to the base URL of the
 * Retrofit instance that builds this service. Shortcut reads, favourite toggling, function group
 * assignment and live card fetching all go through these methods.
 */
package com.garnelor.manjago.messaging.livefeed.api;

import com.garnelor.manjago.messaging.livefeed.model.request.AssignFunctionGroupBody;
import com.garnelor.manjago.messaging.livefeed.model.request.GetLiveCardsBody;
import com.garnelor.manjago.messaging.livefeed.model.response.FavoriteShortcut;
import com.garnelor.manjago.messaging.livefeed.model.response.FunctionGroup;
import com.garnelor.manjago.messaging.livefeed.model.response.MessagingShortcutResponse;
import com.garnelor.manjago.messaging.livefeed.model.response.RecentShortcut;
import com.garnelor.manjago.messaging.livefeed.model.response.SimpleResponse;
import com.garnelor.manjago.messaging.livefeed.model.response.SubscribedShortcutResponse;
import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LivefeedApiService {
    @GET("user/shortcut/get/user-subscribed")
    @Nullable
    Object getSubscribedShortcuts(@NotNull Continuation<? super SubscribedShortcutResponse> continuation);

    @GET("shortcut/get-recent")
    @Nullable
    Object getRecentShortcuts(@NotNull Continuation<? super List<RecentShortcut>> continuation);

    @GET("user/super-app/function-groups")
    @Nullable
    Object getFunctionGroups(@NotNull Continuation<? super List<FunctionGroup>> continuation);

    @GET("user/super-app/functions")
    @Nullable
    Object getSuperAppFunctions(@NotNull Continuation<? super List<SuperAppFunction>> continuation);

    /**
     * Sends the shortcut id and the favourite flag as request headers on a GET rather than in a
     * body. The boolean goes out as the text true or false.
     */
    @GET("shortcut/add-favourite")
    @Nullable
    Object addFavouriteShortcut(@Header("shortcutId") @NotNull String shortcutId, @Header("isFavourite") boolean isFavorite, @NotNull Continuation<? super SimpleResponse> continuation);

    /**
     * The body object is serialized as the POST payload by whatever converter is configured on the
     * Retrofit instance.
     */
    @POST("user/super-app/assign-user")
    @Nullable
    Object assignFunctionGroup(@Body @NotNull AssignFunctionGroupBody body, @NotNull Continuation<? super SimpleResponse> continuation);

    @GET("shortcut/get-favourite")
    @Nullable
    Object getFavoriteShortcuts(@NotNull Continuation<? super List<FavoriteShortcut>> continuation);

    /**
     * Substitutes the sessionId argument into the {sessionId} segment of the path and sends the
     * body as the POST payload. Callers therefore need a session id before they can fetch live
     * cards.
     */
    @POST("user/shortcut/{sessionId}/get")
    @Nullable
    Object getLiveCards(@Path("sessionId") @NotNull String sessionId, @Body @NotNull GetLiveCardsBody body, @NotNull Continuation<? super MessagingShortcutResponse> continuation);
}
