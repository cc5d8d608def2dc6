/*
 * Fronts both data sources and implements the same contract they do. Both sources are injected
 * lazily from Koin under the string qualifiers "local" and "remote", so neither is resolved until
 * its getter first runs. Every contract method goes to the remote source, which forwards to the
 * backend API. The local source is only exposed through getLocalDataSource. Koin must hold both
 * qualified definitions before the matching getter is first called.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse;
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.mp.KoinPlatformTools;

@StabilityInferred(parameters = 0)
public final class PublicTransportBackendRepository implements PublicTransportBackendDataSource {
    public static final int $stable = 8;

    @NotNull
    private final Lazy localDataSourceDelegate;

    @NotNull
    private final Lazy remoteDataSourceDelegate;

    public PublicTransportBackendRepository() {
        // The "local" and "remote" strings become the qualifiers for the two lookups and must
        // equal the names the sources are registered under in Koin.
        StringQualifier localQualifier = QualifierKt.e("local");
        KoinPlatformTools koinPlatformTools = KoinPlatformTools.INSTANCE;
        // Only the injector is created here; the local source is resolved when getLocalDataSource
        // first reads this Lazy.
        this.localDataSourceDelegate = LazyKt.lazy(koinPlatformTools.defaultLazyMode(), new PublicTransportBackendRepository$special$$inlined$inject$default$1(this, localQualifier, null));
        StringQualifier remoteQualifier = QualifierKt.e("remote");
        this.remoteDataSourceDelegate = LazyKt.lazy(koinPlatformTools.defaultLazyMode(), new PublicTransportBackendRepository$special$$inlined$inject$default$2(this, remoteQualifier, null));
    }

    @Override
    @Nullable
    public Object getAutocompletePredictionsWithCountryRestriction(@NotNull String input, @NotNull String countryCode, boolean restrictToCountry, @Nullable String sessionToken, @Nullable String types, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        // Always routed to the remote source. The local source is never consulted, so there is no
        // fallback when the remote call fails or suspends.
        return getRemoteDataSource().getAutocompletePredictionsWithCountryRestriction(input, countryCode, restrictToCountry, sessionToken, types, continuation);
    }

    @Override
    @Nullable
    public Object getPlaceDetails(@NotNull String placeId, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getRemoteDataSource().getPlaceDetails(placeId, continuation);
    }

    @NotNull
    public final PublicTransportBackendLocalDataSource getLocalDataSource() {
        // The cast matches the class the injector asks Koin for, so it holds as long as the
        // "local" binding provides that class.
        return (PublicTransportBackendLocalDataSource) this.localDataSourceDelegate.getValue();
    }

    @NotNull
    public final PublicTransportBackendRemoteDataSource getRemoteDataSource() {
        // First use runs the "remote" lookup, and later calls reuse the cached instance that every
        // contract method here depends on.
        return (PublicTransportBackendRemoteDataSource) this.remoteDataSourceDelegate.getValue();
    }

    @Override
    @Nullable
    public Object getSgPaymentEnabled(@NotNull Continuation<? super SgPaymentEnabledResponseDto> continuation) {
        return getRemoteDataSource().getSgPaymentEnabled(continuation);
    }

    @Override
    @NotNull
    public Koin getKoin() {
        return PublicTransportBackendDataSource.DefaultImpls.getKoin(this);
    }

    @Override
    @Nullable
    public Object reverseGeocode(double latitude, double longitude, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getRemoteDataSource().reverseGeocode(latitude, longitude, continuation);
    }

    @Override
    @Nullable
    public Object searchPlaces(@NotNull String query, @NotNull String countryCode, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        return getRemoteDataSource().searchPlaces(query, countryCode, continuation);
    }
}
