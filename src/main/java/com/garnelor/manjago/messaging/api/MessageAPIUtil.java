/*
 * Builds the Retrofit implementation of MessageAPIService. getService parses the fixed base URL,
 * which includes the API version from MainApplication, and buildService wires an OkHttp client
 * with retries, 30-second timeouts and a header interceptor. It also adds Gson for bodies and the
 * RxJava2 adapter for the Flowable and Single return types. Each getService call builds a new
 * client and service, so callers that want to share connections must keep the returned instance.
 */
package com.garnelor.manjago.messaging.api;

import com.garnelor.manjago.MainApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Factory for the Retrofit service of the message REST API.
 */
public class MessageAPIUtil {

    /**
     * The trailing slash is required: Retrofit rejects a base URL whose path does not end in "/",
     * and the relative endpoint paths are appended after it.
     */
    private static final String BASE_URL = MainApplication.SERVER_URL + "platform.example/app-api/api/" + MainApplication.MESSAGE_API_VERSION + "/";

    private MessageAPIUtil() { }

    /**
     * HttpUrl.parse returns null for a malformed string, and Retrofit's baseUrl then throws, so a
     * bad base URL fails when the service is built rather than on each request.
     */
    private static MessageAPIService buildService(HttpUrl baseUrl) {
        HttpLoggingInterceptor.Logger logger = MessageAPIUtil::logMessage;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);

        // Registered as an application interceptor, it runs once per call ahead of OkHttp's own
        // retries, so every request to this API carries the shared headers.
        httpClientBuilder.addInterceptor(MessageAPIUtil::addHeaders);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(MessageAPIService.class);
    }

    public static MessageAPIService getService() {
        return buildService(HttpUrl.parse(BASE_URL));
    }

    private static void logMessage(String message) {
    }

    /**
     * header() replaces any header of the same name already on the request, so these values
     * override ones set by service parameters, such as deviceId on registerDevice. The API key and
     * the other values are read from MainApplication on every request, so a change there applies
     * to the next call.
     */
    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .header("X-API-Key", MainApplication.getMessageApiKey())
                .header("deviceId", MainApplication.DEVICE_ID)
                .header("userGroup", MainApplication.USER_GROUP)
                .header("APP-ID", "kumpool")
                .header("flavor", "kumpool")
                .header("language", MainApplication.LANGUAGE)
                .header("clientVersion", "47")
                .header("osType", "ANDROID")
                .method(original.method(), original.body());


        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
