/*
 * Builds the Retrofit implementation of OTPAPIService against MainApplication's OTP base URL. It
 * uses OkHttp with retries, 30-second timeouts and a header interceptor, a Gson converter taught
 * to read DateTime fields, and the RxJava2 adapter. Each getService call creates a new client and
 * service. DateDeserializer is the hook Gson calls for each DateTime field in a response.
 */
package com.garnelor.manjago.messaging.api;

import com.google.api.client.util.DateTime;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garnelor.manjago.MainApplication;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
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
 * Factory for the Retrofit service of the OTP REST API.
 */
public class OTPAPIUtil {

    /**
     * Retrofit requires this value to parse as a URL whose path ends in "/", or building the
     * service fails.
     */
    private static final String BASE_URL = MainApplication.OTPEXT_URL;

    private OTPAPIUtil() { }

    private static OTPAPIService buildService(HttpUrl baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(OTPAPIUtil::logMessage);

        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addInterceptor(OTPAPIUtil::addHeaders)
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);


        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only DateTime fields get custom parsing; every other type uses Gson's default mapping.
        gsonBuilder.registerTypeAdapter(DateTime.class,  new DateDeserializer());
        Gson gson = gsonBuilder.create();


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(OTPAPIService.class);
    }

    public static OTPAPIService getService() {
        return buildService(HttpUrl.parse(BASE_URL));
    }

    private static void logMessage(String message) {
    }

    /**
     * Sends the OTP API key and the shared app, group and language headers, but no device or
     * client version headers. header() replaces any header of the same name already set.
     */
    private static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .header("X-API-Key", MainApplication.getOtpApiKey())
                .header("APP-ID", "kumpool")
                .header("userGroup", MainApplication.USER_GROUP)
                .header("flavor", "kumpool")
                .header("language", MainApplication.LANGUAGE)
                .method(original.method(), original.body());

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }


    public static class DateDeserializer implements JsonDeserializer<DateTime> {

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String value = json.getAsString();
            // A new formatter is made on every call because SimpleDateFormat keeps parse state and
            // must not be shared across threads. The pattern needs the date, a literal T, the time
            // to whole seconds and a numeric offset such as +0700.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // parse reads from the start and ignores any trailing text, but text that breaks
                // the pattern earlier, such as fractional seconds before the offset, throws
                // ParseException.
                Date date = dateFormat.parse(value);
                return new com.google.api.client.util.DateTime(date);
            } catch (ParseException e) {
                // Unparseable dates yield null
            }
            // Because of this, an unparseable date leaves the DateTime field null instead of
            // failing the whole response.
            return null;
        }
    }

    public enum Feature{
        NO_INFO,
        WHEELCHAIR_ACCESSIBLE
    }



    /**
     * Gson maps these by name as well, and a name outside these four constants yields null rather
     * than an error.
     */
    public enum LoadStatus{
        NO_INFO,
        SEATS_AVAILABLE,
        STANDING_AVAILABLE,
        LIMITED_STANDING;
    };
}
