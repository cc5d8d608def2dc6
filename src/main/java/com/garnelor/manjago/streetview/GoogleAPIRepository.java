/*
 * Wraps the Retrofit service in two in-memory LRU caches of ten entries each, so a repeated Street
 * View metadata lookup or reverse-geocode lookup for the same key returns a cached Single instead
 * of making a new request. Each public method builds a string key and returns Single.just of the
 * cached value on a hit. On a miss it returns the service call mapped through a helper that stores
 * the response before passing it on. Only successful responses are stored, because map runs only
 * on success. Both geocode methods share one cache, so a formatted lat/lon key and an equal latlng
 * string hit the same entry.
 */
package com.garnelor.manjago.streetview;

import androidx.collection.LruCache;

import com.garnelor.manjago.placesearch.model.GoogleGeocodeResponse;

import java.util.Locale;

import io.reactivex.Single;

public class GoogleAPIRepository {

    private static GoogleAPIRepository repository;
    private GoogleAPIService api;
    private String apiKey;
    private LruCache<String, StreetViewMetaDataResponse> streetViewCaches = new LruCache<String, StreetViewMetaDataResponse>(10);
    private LruCache<String, GoogleGeocodeResponse> geocodeCaches = new LruCache<String, GoogleGeocodeResponse>(10);

    public GoogleAPIRepository(GoogleAPIService api, String apiKey) {
        this.apiKey = apiKey;
        this.api = api;
    }

    /**
     * The instance is built on the first call with the default service. Later calls return that
     * instance and ignore the apiKey they pass.
     */
    public static GoogleAPIRepository getInstance(String apiKey) {
        if (repository == null) {
            repository = new GoogleAPIRepository(GoogleAPIUtil.createDefaultService(), apiKey);
        }
        return repository;
    }

    private StreetViewMetaDataResponse cacheStreetViewResponse(String cacheKey, StreetViewMetaDataResponse response) throws Exception {
        streetViewCaches.put(cacheKey, response);
        return(response);
    }

    private GoogleGeocodeResponse cacheGeocodeResponse(String cacheKey, GoogleGeocodeResponse response) throws Exception {
        geocodeCaches.put(cacheKey, response);
        return(response);
    }

    private GoogleGeocodeResponse cacheLatLngGeocodeResponse(String cacheKey, GoogleGeocodeResponse response) throws Exception {
        geocodeCaches.put(cacheKey, response);
        return(response);
    }

    public Single<StreetViewMetaDataResponse> getStreetViewMetaData(String size, String location) {
        // Example: size "600x300" and location "1.3,103.8" give the key "600x300:1.3,103.8:". A
        // different size for the same place is a separate entry.
        String cacheKey = size + ":" + location + ":";
        if ( streetViewCaches.get(cacheKey) != null ) {
            return Single.just(streetViewCaches.get(cacheKey));
        }
        return(api.getStreetViewMetadata(size, location, apiKey).map(response -> cacheStreetViewResponse(cacheKey, response)));
    }

    public Single<GoogleGeocodeResponse> getGeocodeByLatLon(double lat, double lon) {
        // The key doubles as the "latlng" query value, so it needs a '.' decimal separator
        String cacheKey = String.format(Locale.US, "%.4f", lat) + "," + String.format(Locale.US, "%.4f", lon);
        // Rounding to four decimals makes nearby points share one entry. For example, 1.234567 and
        // 103.8 give "1.2346,103.8000", which is also the value sent to the service.
        if ( geocodeCaches.get(cacheKey) != null ) {
            return Single.just(geocodeCaches.get(cacheKey));
        }
        return(api.geocodeLatLng(cacheKey , apiKey).map(response -> cacheGeocodeResponse(cacheKey, response)));
    }

    /**
     * The caller's string is used unchanged as both cache key and query. It matches an entry from
     * getGeocodeByLatLon only when written in the same four-decimal, comma-joined form.
     */
    public Single<GoogleGeocodeResponse> getGeocodeByLatLng(String latlng) {
        if ( geocodeCaches.get(latlng) != null ) {
            return Single.just(geocodeCaches.get(latlng));
        }
        return(api.geocodeLatLng(latlng, apiKey).map(response -> cacheLatLngGeocodeResponse(latlng, response)));
    }

}
