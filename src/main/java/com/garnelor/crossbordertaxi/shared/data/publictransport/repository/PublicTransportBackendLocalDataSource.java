/*
 * Implements the data-source contract with no working lookups. Every lookup method immediately
 * throws UnsupportedOperationException, whose message is the tag followed by the method name, so
 * nothing is returned and the Continuation is never resumed. Only getKoin works, forwarding to the
 * interface's DefaultImpls helper. The repository resolves this class under the "local" qualifier.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse;
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;

@StabilityInferred(parameters = 1)
public final class PublicTransportBackendLocalDataSource implements PublicTransportBackendDataSource {
    public static final int $stable = 0;

    /**
     * Prefix of every exception message, for example "GoogleMapLocalDataSource#getPlaceDetails
     * Unsupported Operation"; search logs by this exact string rather than by the class name.
     */
    @NotNull
    private final String tag = "GoogleMapLocalDataSource";

    @Override
    @Nullable
    public Object getAutocompletePredictionsWithCountryRestriction(@NotNull String input, @NotNull String countryCode, boolean restrictToCountry, @Nullable String sessionToken, @Nullable String types, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        // Throws before reading any argument, so null, empty or out-of-range input never changes
        // the outcome.
        throw new UnsupportedOperationException(this.tag + "#getAutocompletePredictionsWithCountryRestriction Unsupported Operation");
    }

    @Override
    @Nullable
    public Object getPlaceDetails(@NotNull String placeId, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        throw new UnsupportedOperationException(this.tag + "#getPlaceDetails Unsupported Operation");
    }

    @Override
    @Nullable
    public Object getSgPaymentEnabled(@NotNull Continuation<? super SgPaymentEnabledResponseDto> continuation) {
        throw new UnsupportedOperationException(this.tag + "#getSgPaymentEnabled Unsupported Operation");
    }

    @Override
    @NotNull
    public Koin getKoin() {
        // Uses the same Koin lookup as the other implementations, which share this helper.
        return PublicTransportBackendDataSource.DefaultImpls.getKoin(this);
    }

    @Override
    @Nullable
    public Object reverseGeocode(double latitude, double longitude, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        throw new UnsupportedOperationException(this.tag + "#reverseGeocode Unsupported Operation");
    }

    @Override
    @Nullable
    public Object searchPlaces(@NotNull String query, @NotNull String countryCode, @NotNull Continuation<? super GooglePlacesResponse> continuation) {
        throw new UnsupportedOperationException(this.tag + "#searchPlaces Unsupported Operation");
    }
}
