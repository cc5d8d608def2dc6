/*
 * Declares the charter data operations, read and search calls that each take a token plus an id or
 * a request object and report their outcome as a kotlin.Result. Seen from Java, each one is a
 * suspend function: the trailing Continuation carries the caller's coroutine. The Object return is
 * either the Result itself or the coroutine library's suspension marker. Implementations also get
 * Koin access through KoinComponent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.repository;

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface KumCharterDataSource extends KoinComponent {
    /**
     * The Object return type is nullable so an implementation can either hand back the Result
     * directly or signal suspension and resume the continuation later.
     */
    @Nullable
    Object fetchVehicles(@NotNull String token, @NotNull Continuation<? super Result<VehiclesResponse>> continuation);

    @Nullable
    Object fetchStopLocations(@NotNull String token, @NotNull String id, @NotNull Continuation<? super Result<StopLocationsResponse>> continuation);

    @Nullable
    Object fetchCharter(@NotNull String token, @NotNull String id, @NotNull Continuation<? super Result<CharterResponse>> continuation);

    @Nullable
    Object searchVehiclesWithPrice(@NotNull String token, @NotNull VehiclesWithPriceRequest vehiclesWithPriceRequest, @NotNull Continuation<? super Result<VehiclesWithPriceResponse>> continuation);

    @Nullable
    Object fetchPrice(@NotNull String token, @NotNull PriceRequest priceRequest, @NotNull Continuation<? super Result<PriceResponse>> continuation);

    /**
     * Lets Java implementers reuse KoinComponent's default getKoin by passing themselves in.
     */
    final class DefaultImpls {
        @NotNull
        public static Koin getKoin(@NotNull KumCharterDataSource kumCharterDataSource) {
            return KoinComponent.DefaultImpls.getKoin(kumCharterDataSource);
        }
    }
}
