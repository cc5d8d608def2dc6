/*
 * Answers every charter request with an immediate failure, so callers always receive a failed
 * kotlin.Result carrying an UnsupportedOperationException whose message says charter data is
 * remote-only. No method reads its token, id or request, and none suspends or touches the
 * continuation. The failure is therefore returned synchronously from the call itself. It still
 * provides Koin lookup like any other KoinComponent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.data.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.VehiclesWithPriceRequest;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.CharterResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.PriceResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.StopLocationsResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesResponse;
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.VehiclesWithPriceResponse;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;

@StabilityInferred(parameters = 1)
public final class KumCharterLocalDataSource implements KumCharterDataSource {
    public static final int $stable = 0;

    @Override // com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterDataSource
    @Nullable
    public Object fetchVehicles(@NotNull String token, @NotNull Continuation<? super Result<VehiclesResponse>> continuation) {
        // createFailure packs the exception into the Result's failure form, and constructor_impl
        // yields it as the returned Object. A caller unwrapping it with getOrThrow would rethrow
        // this exception.
        return Result.constructor_impl(ResultKt.createFailure(new UnsupportedOperationException("Charter data is remote-only")));
    }

    @Override // com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterDataSource
    @Nullable
    public Object fetchStopLocations(@NotNull String token, @NotNull String id, @NotNull Continuation<? super Result<StopLocationsResponse>> continuation) {
        return Result.constructor_impl(ResultKt.createFailure(new UnsupportedOperationException("Charter data is remote-only")));
    }

    @Override // com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterDataSource
    @Nullable
    public Object fetchCharter(@NotNull String token, @NotNull String id, @NotNull Continuation<? super Result<CharterResponse>> continuation) {
        return Result.constructor_impl(ResultKt.createFailure(new UnsupportedOperationException("Charter data is remote-only")));
    }

    @Override // com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterDataSource
    @Nullable
    public Object searchVehiclesWithPrice(@NotNull String token, @NotNull VehiclesWithPriceRequest vehiclesWithPriceRequest, @NotNull Continuation<? super Result<VehiclesWithPriceResponse>> continuation) {
        // Search gets the same failure as the fetches, so a pricing search routed here fails
        // before its request object is ever examined.
        return Result.constructor_impl(ResultKt.createFailure(new UnsupportedOperationException("Charter data is remote-only")));
    }

    @Override // org.koin.core.component.KoinComponent
    @NotNull
    public Koin getKoin() {
        // Delegates to the interface's DefaultImpls, which in turn defers to KoinComponent's
        // default.
        return KumCharterDataSource.DefaultImpls.getKoin(this);
    }

    @Override // com.garnelor.crossbordertaxi.feature.kumcharter.data.repository.KumCharterDataSource
    @Nullable
    public Object fetchPrice(@NotNull String token, @NotNull PriceRequest priceRequest, @NotNull Continuation<? super Result<PriceResponse>> continuation) {
        // Price quotes fail the same way; each call builds a fresh exception rather than sharing
        // one instance.
        return Result.constructor_impl(ResultKt.createFailure(new UnsupportedOperationException("Charter data is remote-only")));
    }
}
