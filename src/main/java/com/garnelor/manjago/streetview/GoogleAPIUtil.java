/*
 * Builds the Retrofit client for the Maps web API and a plain Street View image URL.
 * createDefaultService parses the base URL and hands it to createService. createService wires an
 * OkHttp client, Gson parsing and the RxJava 2 adapter, so that service methods return Single.
 */
package com.garnelor.manjago.streetview;

import com.garnelor.manjago.Constant;
import com.garnelor.manjago.MainApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleAPIUtil {
    private GoogleAPIUtil() {}

    /**
     * The URL ends in '/', which Retrofit requires so that relative paths like "geocode/json"
     * resolve under "maps/api/".
     */
    private static String BASE_URL = MainApplication.SERVER_URL + "maps.googleapis.com/maps/api/";

    private static GoogleAPIService createService(HttpUrl baseUrl) {

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        };

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return(adapter.create(GoogleAPIService.class));

    }

    /**
     * Example: lat 1.3, lng 103.8, width 640 and height 320 give
     * "...streetview?size=640x320&location=1.3,103.8&key=...". The doubles are appended with
     * Double.toString, so the decimal separator is always '.'. The key comes from Constant rather
     * than from the repository.
     */
    public static String buildStreetViewUrl(double lat, double lng, int width, int height) {
        return(BASE_URL + "streetview?size=" + width + "x" + height + "&location=" + lat + "," + lng + "&key=" + Constant.GOOGLE_API_KEY);
    }

    public static GoogleAPIService createDefaultService() {
        return(createService(HttpUrl.parse(BASE_URL)));
    }
}
