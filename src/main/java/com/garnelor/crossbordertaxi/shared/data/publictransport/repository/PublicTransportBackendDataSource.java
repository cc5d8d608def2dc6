/*
 * Declares the contract shared by the repository and its local and remote sources: place
 * autocomplete, place details, reverse geocoding, text search and a payment-enabled flag. Each
 * operation takes a Continuation and returns Object, the Kotlin coroutine calling convention in
 * which the result is either the value or the suspension marker. Because the interface extends
 * KoinComponent, every implementation can reach Koin through getKoin and resolve its collaborators
 * lazily. DefaultImpls holds static helpers: one fills in an omitted types argument before
 * dispatching to the instance method, and the other forwards getKoin to KoinComponent's default.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.repository;

import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.GooglePlacesResponse;
import com.garnelor.crossbordertaxi.shared.data.publictransport.model.response.SgPaymentEnabledResponseDto;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

public interface PublicTransportBackendDataSource extends KoinComponent {
    @Nullable
    Object getAutocompletePredictionsWithCountryRestriction(@NotNull String input, @NotNull String countryCode, boolean restrictToCountry, @Nullable String sessionToken, @Nullable String types, @NotNull Continuation<? super GooglePlacesResponse> continuation);

    @Nullable
    Object getPlaceDetails(@NotNull String placeId, @NotNull Continuation<? super GooglePlacesResponse> continuation);

    @Nullable
    Object getSgPaymentEnabled(@NotNull Continuation<? super SgPaymentEnabledResponseDto> continuation);

    @Nullable
    Object reverseGeocode(double latitude, double longitude, @NotNull Continuation<? super GooglePlacesResponse> continuation);

    @Nullable
    Object searchPlaces(@NotNull String query, @NotNull String countryCode, @NotNull Continuation<? super GooglePlacesResponse> continuation);

    public static final class DefaultImpls {
        /**
         * Entry point for calls that leave out trailing arguments. defaultMask has one bit per
         * parameter position, and bit 16 marks the fifth parameter, types. For example, a mask of
         * 16 sends types as null, while a mask of 0 passes the caller's value through unchanged.
         */
        public static Object getAutocompletePredictionsWithCountryRestrictionDefaults(PublicTransportBackendDataSource publicTransportBackendDataSource, String input, String countryCode, boolean restrictToCountry, String sessionToken, String types, Continuation continuation, int defaultMask, Object superCallMarker) {
            String resolvedTypes;
            // A non-null superCallMarker means a super call, which this path rejects before any
            // argument is resolved.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAutocompletePredictionsWithCountryRestriction");
            }
            if ((defaultMask & 16) != 0) {
                resolvedTypes = null;
            } else {
                resolvedTypes = types;
            }
            return publicTransportBackendDataSource.getAutocompletePredictionsWithCountryRestriction(input, countryCode, restrictToCountry, sessionToken, resolvedTypes, continuation);
        }

        @NotNull
        public static Koin getKoin(@NotNull PublicTransportBackendDataSource publicTransportBackendDataSource) {
            return KoinComponent.DefaultImpls.getKoin(publicTransportBackendDataSource);
        }
    }
}
