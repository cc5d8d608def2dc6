/*
 * Declares two Retrofit GET endpoints relative to the base URL set in GoogleAPIUtil, each giving
 * one JSON-parsed result as a Single, with the key sent as a query parameter.
 */
package com.garnelor.manjago.streetview;

import com.garnelor.manjago.placesearch.model.GoogleGeocodeResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleAPIService {

    @GET("streetview/metadata")
    Single<StreetViewMetaDataResponse> getStreetViewMetadata(@Query("size") String size, @Query("location") String location, @Query("key") String apiKey);

    @GET("geocode/json")
    Single<GoogleGeocodeResponse> geocodeLatLng(@Query("latlng") String latlng, @Query("key") String apiKey);

}
