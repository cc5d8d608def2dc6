/*
 * Implements the data-source contract by forwarding every call unchanged to a
 * PublicTransportBackendApi, including the caller's Continuation, so suspension, results and
 * failures all come straight from the API. The API is not fetched in the constructor. apiDelegate
 * wraps an injector object in a Kotlin Lazy, and the first getApi call runs it to resolve the API
 * from Koin with no qualifier or parameters. Koin must therefore hold a PublicTransportBackendApi
 * definition before any method here runs, and a missing definition surfaces on that first call
 * rather than at construction.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.publictransport.api.PublicTransportBackendApi;
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse;
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class PublicTransportBackendRemoteDataSource implements PublicTransportBackendDataSource {
    public static final int $stable = 8;

    /**
     * Holds the lazily resolved API; after the first getValue, the same instance is reused for the
     * life of this object.
     */
    @NotNull
    private final Lazy apiDelegate;

    public PublicTransportBackendRemoteDataSource() {
        // A null qualifier and null parameters make the lookup use the unqualified
        // PublicTransportBackendApi binding. The Lazy's thread-safety mode is whatever
        // KoinPlatformTools returns as its default.
        this.apiDelegate = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new PublicTransportBackendRemoteDataSource$special$$inlined$inject$default$1(this, null, null));
    }

    @NotNull
    public final PublicTransportBackendApi getApi() {
        // Every contract method calls this, so whichever method runs first triggers the Koin
        // resolution.
        return (PublicTransportBackendApi) this.apiDelegate.getValue();
    }

    @Override
    @Nullable
    public Object getAutocompletePredictionsWithCountryRestriction(@NotNull String input, @NotNull String countryCode, boolean restrictToCountry, @Nullable String sessionToken, @Nullable String types, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        // Arguments, including the nullable sessionToken and types, pass through as given; no
        // defaults are applied at this layer.
        return getApi().getAutocompletePredictionsWithCountryRestriction(input, countryCode, restrictToCountry, sessionToken, types, continuation);
    }

    @Override
    @Nullable
    public Object getPlaceDetails(@NotNull String placeId, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getApi().getPlaceDetails(placeId, continuation);
    }

    @Override
    @Nullable
    public Object getSgPaymentEnabled(@NotNull Continuation<? super SgPaymentEnabledResponseDto> continuation) {
        return getApi().getSgPaymentEnabled(continuation);
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return PublicTransportBackendDataSource.DefaultImpls.getKoin(this);
    }

    @Override
    @Nullable
    public Object reverseGeocode(double latitude, double longitude, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getApi().reverseGeocode(latitude, longitude, continuation);
    }

    @Override
    @Nullable
    public Object searchPlaces(@NotNull String query, @NotNull String countryCode, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getApi().searchPlaces(query, countryCode, continuation);
    }
}
