/*
 * Builds the Retrofit service for the geolocation API (POST geolocate?key=...), which places the
 * device by its network when no GPS fix is at hand. Its base URL sits on the app's server_url
 * setting under the googleapis host name.
 */
package com.garnelor.manjago.cityselection;

import com.garnelor.manjago.MainApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GoogleGeolocationAPIUtil {

    private static GoogleGeolocationAPIService service;

    private GoogleGeolocationAPIUtil() {
    }

    public static synchronized GoogleGeolocationAPIService getAPIService() {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(MainApplication.SERVER_URL + "www.googleapis.com/geolocation/v1/")
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(GoogleGeolocationAPIService.class);
        }
        return service;
    }
}
