/*
 * Builds the Retrofit client for the pre-journey API. getService parses the base URL, and
 * createService wires an OkHttp client with a header interceptor plus Gson and RxJava2 adapters.
 * Every request then passes through addRequestHeaders.
 */
package com.garnelor.manjago.prejourney.api;

import com.garnelor.manjago.MainApplication;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PreJourneyAPIUtil {
    /**
     * Retrofit needs a base URL that ends in '/'. The endpoint path starts with '/', so it
     * resolves from the host root.
     */
    private static String BASE_URL = MainApplication.OTPEXT_URL+"/";

    private PreJourneyAPIUtil() {}

    private static PreJourneyAPIService createService(HttpUrl URL) {
        // Logger is created but never attached to the client
        new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
            }
        };
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.addInterceptor(chain -> addRequestHeaders(chain));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .client(okHttpClientBuilder.build())
                .addConverterFactory(
                        GsonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(PreJourneyAPIService.class);
    }

    public static PreJourneyAPIService getService() {
        // Builds a new client and service on every call, and nothing is cached.
        return createService(HttpUrl.parse(BASE_URL));
    }

    private static Response addRequestHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
         // Copies the request and sets the key, app id, user group, flavor and language headers,
         // replacing any headers of the same name. The original method and body are kept.
         Request request = original.newBuilder().header("X-API-Key", MainApplication.getOtpApiKey()).header(
                 "APP-ID", "YOUR_APP_ID").header("userGroup", MainApplication.USER_GROUP ).header(
                 "flavor", "sampleflavor").header("language", MainApplication.LANGUAGE).method(
                 original.method(), original.body()).build();
        return chain.proceed(request);
    }
}
