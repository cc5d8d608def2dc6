/*
 * Fetches the device's approximate location through GoogleGeolocationAPIService and keeps the
 * first successful response in memory for later callers. getInstance builds one shared repository
 * on first use. fetchLocation returns the cached response at once when there is one; otherwise it
 * sends the request and stores the result as it passes through.
 */
package com.garnelor.manjago.cityselection;

import com.garnelor.manjago.cityselection.model.GeolocationPostData;
import com.garnelor.manjago.cityselection.model.GoogleGeolocationResponse;

import io.reactivex.Flowable;

public class GoogleGeolocationRepository {

    private GoogleGeolocationAPIService api;
    private String apiKey;

    private static GoogleGeolocationRepository repository;
    private GoogleGeolocationResponse cache;

    /**
     * The apiKey argument only counts on the first call; later calls return the existing instance
     * with its original key.
     */
    public static GoogleGeolocationRepository getInstance(String apiKey) {

        if (repository == null) {
            repository = new GoogleGeolocationRepository(GoogleGeolocationAPIUtil.getAPIService(), apiKey);
        }
        return repository;
    }

    public GoogleGeolocationRepository(GoogleGeolocationAPIService api, String apiKey) {
        this.apiKey = apiKey;
        this.api = api;

    }

    private GoogleGeolocationResponse cacheResponse(GoogleGeolocationResponse response) throws Exception {

        cache = response;
        return cache;
    }

    public Flowable<GoogleGeolocationResponse> fetchLocation() {

        if (cache != null) {
            return Flowable.just(cache);
        }

        // Until a reply arrives, every call sends a new request. Errors pass straight to the
        // subscriber and leave the cache untouched.
        return api.locate(apiKey, new GeolocationPostData()).map(response -> {
            return cacheResponse(response);
        });
    }

}
