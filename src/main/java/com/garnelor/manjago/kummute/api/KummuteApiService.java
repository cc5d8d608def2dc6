/*
 * Retrofit declaration of a suspending GET on load/activeTrip, relative to the client's base URL,
 * that yields an ActiveTripResponse.
 */
package com.garnelor.manjago.kummute.api;

import com.garnelor.manjago.kummute.model.ActiveTripResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface KummuteApiService {

    @GET("load/activeTrip")
    @Nullable
    Object fetchActiveTrip(@NotNull Continuation<? super ActiveTripResponse> continuation);
}
