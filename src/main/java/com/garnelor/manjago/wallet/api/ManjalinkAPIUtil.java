/*
 * Builds ManjalinkAPIService instances for the ManjaLink member and card API. The base URL is the
 * one MainApplication holds when the service is asked for (MANJALINK_BASEURL, built on the
 * server_url setting and refreshed by loadBaseUrls), so a changed URL is picked up by the next
 * request. Gson reads the bodies and the RxJava2 adapter lets the service methods return Single.
 */
package com.garnelor.manjago.wallet.api;

import com.garnelor.manjago.MainApplication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ManjalinkAPIUtil {

    private ManjalinkAPIUtil() {
    }

    private static ManjalinkAPIService createService(HttpUrl baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ManjalinkAPIService.class);
    }

    /**
     * The service for the card requests (card types, cards, top-ups, history).
     */
    public static ManjalinkAPIService getDefaultService() {
        return getAPIService();
    }

    /**
     * A service on the current ManjaLink base URL.
     */
    public static ManjalinkAPIService getAPIService() {
        return createService(HttpUrl.parse(MainApplication.MANJALINK_BASEURL));
    }
}
