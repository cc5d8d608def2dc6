/*
 * Builds a single Retrofit service for the find API and creates it on first use of shared. Every
 * request passes through an interceptor that adds app, user, device and language headers, then
 * through a logging interceptor. Responses are parsed with Gson, and calls can be returned as
 * RxJava2 types.
 */
package com.garnelor.manjago.findapi.api

import com.garnelor.manjago.MainApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor means the service is reached only through the Shared companion.
 */
class FindApiAPIUtil private constructor() {

    companion object Shared {

        /**
         * Ends with "/", which Retrofit requires of a base URL whose endpoints use relative paths.
         */
        private val BASE_URL = MainApplication.SERVER_URL + "api.example/app-api/api/${MainApplication.MESSAGE_API_VERSION}/"

        /**
         * Kotlin's default lazy is synchronized, so the client and service are built once and
         * reused after that.
         */
        val shared : FindApiAPIService by lazy {

            val logInterceptor = HttpLoggingInterceptor()

            val httpClient = OkHttpClient.Builder()
                    .addInterceptor { interceptor ->
                        val original = interceptor.request()
                        // This lambda runs for every request, so the MainApplication values are
                        // read at send time. method(original.method, original.body) keeps the
                        // original verb and body.
                        val request = original.newBuilder()
                                .header("X-API-Key", MainApplication.getMessageApiKey())
                                .header("deviceId", MainApplication.DEVICE_ID)
                                .header("userId", MainApplication.USER_ID)
                                .header("userGroup", MainApplication.USER_GROUP)
                                .header("APP-ID", "example-app")
                                .header("flavor", "example-app")
                                .header("language", MainApplication.LANGUAGE)
                                .header("clientVersion", "47")
                                .header("osType", "ANDROID")
                                .method(original.method, original.body)
                                .build()

                        interceptor.proceed(request)

                    }

                    .addInterceptor(logInterceptor)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()

            val builder = Retrofit.Builder()
                    .baseUrl(BASE_URL.toHttpUrlOrNull())
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

            builder.build().create(FindApiAPIService::class.java)
        }
    }
}
