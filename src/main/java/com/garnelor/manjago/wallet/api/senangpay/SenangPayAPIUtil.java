/*
 * Builds SenangPayAPIService instances through one static factory. It parses the base URL (the
 * order host under the server_url setting)
 * into an HttpUrl, then wires a Retrofit instance with a default OkHttp client, Gson for bodies
 * and an RxJava2 call adapter so that service methods can return Single.
 */
package com.garnelor.manjago.wallet.api.senangpay;

import com.garnelor.manjago.MainApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SenangPayAPIUtil {

    private static String BASE_URL = MainApplication.SERVER_URL + "api.example/ws/";

    /**
     * Private, so the class is used only through its static factory.
     */
    private SenangPayAPIUtil() {
    }

    private static SenangPayAPIService createService(HttpUrl baseUrl) {

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

            }
        };

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Gson converts request and response bodies, and the RxJava2 adapter is what lets the
        // service methods return Single.
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(httpClient.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();

        return retrofit.create(SenangPayAPIService.class);
    }

    public static SenangPayAPIService getDefaultService() {
        // Each call builds a new client and Retrofit instance, so nothing is reused between calls.
        return createService(HttpUrl.parse(BASE_URL));
    }
}
