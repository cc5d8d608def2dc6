/*
 * Builds the Retrofit client used to reach the analytics server. getService parses the fixed base
 * address and passes it to createService, which attaches an OkHttp client, Gson JSON conversion
 * and the RxJava 2 call adapter to the AnalyticsAPIService interface. Every getService call builds
 * a new client and service; nothing is cached between calls.
 */
package com.garnelor.manjago.analytics.api;

import com.garnelor.manjago.MainApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class provides analytics APIs to interact with Cloud.
 */
public class AnalyticsAPIUtil {

    private static final String BASE_URL = MainApplication.SERVER_URL + "analytics.example/manja-context-engine/api/";

    /**
     * This class is not supposed to be instantiated.
     */

    private AnalyticsAPIUtil() {
    }

    /**
     * Creates a {@link AnalyticsAPIService} object that is able to interact with the cloud
     * using the rest api exposed.
     *
     * @param restApiUrl Url object.
     * @return {@link AnalyticsAPIService} instance.
     */
    private static AnalyticsAPIService createService(HttpUrl restApiUrl) {

        HttpLoggingInterceptor.Logger logger = AnalyticsAPIUtil::logMessage;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // The Gson converter turns AnalyticsPostRequest into JSON and AnalyticsResponse out of it,
        // and the RxJava 2 adapter is what lets the interface method return a Flowable instead of
        // a Call.
        return new Retrofit.Builder()
                .baseUrl(restApiUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(AnalyticsAPIService.class);
    }

    /**
     * Provides the default api service to be used for interacting with the cloud.
     *
     * @return {@link AnalyticsAPIService} instance.
     */
    public static AnalyticsAPIService getService() {
        // HttpUrl.parse returns null for a malformed address, and Retrofit's baseUrl rejects null.
        // The constant must therefore stay a valid absolute URL ending in a slash.
        return createService(HttpUrl.parse(BASE_URL));
    }

    private static void logMessage(String message) {
    }

}
