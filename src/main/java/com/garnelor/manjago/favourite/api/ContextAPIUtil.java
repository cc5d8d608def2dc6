/*
 * Builds the Retrofit implementation of the context engine's ContextAPIService on the app's
 * server_url setting, with Gson, the RxJava2 adapter and the app's identification headers.
 * The favourite stop and place calls are relative to this base URL.
 */
package com.garnelor.manjago.favourite.api;

import com.garnelor.manjago.MainApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContextAPIUtil {

    private ContextAPIUtil() { }

    /**
     * Every call builds a new OkHttpClient and Retrofit instance; nothing is cached between calls.
     */
    public static ContextAPIService getContextAPIService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // The interceptor runs on each request and reads the MainApplication values at
                    // that moment, so a later change to the language or user group reaches
                    // requests already in flight on this client.
                    Request original = chain.request();
                    // header() replaces any header of the same name rather than adding a second
                    // one, and method() carries over the original verb and body unchanged.
                    Request request = original.newBuilder()
                            .header("X-API-Key", MainApplication.getMessageApiKey())
                            .header("deviceId", MainApplication.DEVICE_ID)
                            .header("userGroup", MainApplication.USER_GROUP)
                            .header("language", MainApplication.LANGUAGE)
                            .header("osType", "ANDROID")
                            .method(original.method(), original.body())
                            .build();
                    // The rewritten request continues down the chain; the connection and read
                    // timeouts apply to it, while the write timeout keeps OkHttp's default.
                    return chain.proceed(request);
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit requires the base URL to end in a slash, which it does, so the service's
        // relative paths resolve beneath api/.
        return new Retrofit.Builder()
                .baseUrl(MainApplication.SERVER_URL + "context.example/manja-context-engine/api/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ContextAPIService.class);
    }
}
