/*
 * Builds the Retrofit client for the ManjalinkBotAPIService calls. getService parses the base URL,
 * builds an OkHttp client whose interceptor adds the same fixed headers to every request, and
 * wires in Gson conversion and RxJava2 call adapters. A new client and service instance are built
 * on every getService call, so callers that want one shared connection pool must keep the returned
 * service themselves.
 */
package com.garnelor.manjago.manjalink.api;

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

public class ManjalinkBotAPIUtil {
    private static final String BASE_URL = MainApplication.MANJALINK_BOT_API_URL;

    private ManjalinkBotAPIUtil() {
    }

    /**
     * HttpUrl.parse returns null for a malformed URL, and Retrofit rejects a null base URL or one
     * whose path does not end in a slash, so a bad BASE_URL fails here when the service is built.
     */
    private static ManjalinkBotAPIService createService(HttpUrl baseURL) {
        // The logging interceptor is configured but not attached to the client
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(ManjalinkBotAPIUtil::logMessage);
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // addInterceptor registers an application interceptor, so addHeaders runs once per call,
        // before any redirect or retry.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(ManjalinkBotAPIUtil::addHeaders);

        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(ManjalinkBotAPIService.class);
    }

    public static ManjalinkBotAPIService getService() {
        return createService(HttpUrl.parse(BASE_URL));
    }

    private static void logMessage(String message) {
    }

    /**
     * Copies the outgoing request, setting four headers and keeping its method and body, then
     * passes the copy down the chain; header replaces any earlier value of the same name rather
     * than adding a second one.
     */
    private static Response addHeaders(Interceptor.Chain it) throws IOException {
        Request oriRequest = it.request();
        Request newRequest = oriRequest.newBuilder()
                .header("APP-ID", "sampleapp")
                .header("userGroup", MainApplication.USER_GROUP)
                .header("flavor", "sampleapp")
                .header("language", MainApplication.LANGUAGE)
                .method(oriRequest.method(), oriRequest.body())
                .build();

        return it.proceed(newRequest);
    }
}
