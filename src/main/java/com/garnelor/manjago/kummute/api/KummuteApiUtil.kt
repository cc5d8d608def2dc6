/*
 * Provides one shared KummuteApiService, created lazily under double-checked locking on the
 * companion. createService builds an OkHttp client that first adds identification and API-key
 * headers to each request, then passes it through a logging interceptor whose logger drops all
 * output. The client also uses 30-second timeouts and connection retries, and is wrapped in
 * Retrofit with a customized Gson converter and an RxJava2 call adapter.
 */
package com.garnelor.manjago.kummute.api

import com.google.gson.GsonBuilder
import com.garnelor.manjago.MainApplication
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class KummuteApiUtil {
    companion object {
        /**
         * Volatile, so a service published by one thread under the lock is fully visible to
         * threads that read it without the lock.
         */
        @Volatile
        private var instance: KummuteApiService? = null

        private val BASE_URL = MainApplication.SERVER_URL + "api.example/sdu/"

        private fun createService(baseUrl: HttpUrl): KummuteApiService {
            val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    // Log output is discarded
                }
            })

            // Sends both X-API-Key and apiKey headers, each taken from its own MainApplication
            // getter; all values are read again on each request.
            val headerInterceptor = Interceptor { chain ->
                val original = chain.request()

                val requestBuilder = original.newBuilder()
                    .header("X-API-Key", MainApplication.getMessageApiKey())
                    .header("deviceId", MainApplication.DEVICE_ID)
                    .header("userId", MainApplication.USER_ID)
                    .header("userGroup", MainApplication.USER_GROUP)
                    .header("APP-ID", "example-app")
                    .header("flavor", "example-app")
                    .header("language", MainApplication.LANGUAGE)
                    .header("clientVersion", "47")
                    .header("osType", "ANDROID")
                    .header("apiKey", MainApplication.getKummuteSduiApiKey())
                    .method(original.method, original.body)

                val request = requestBuilder.build()
                chain.proceed(request)
            }

            // Application interceptors run in the order they are added, so the logger sees the
            // request after the headers have been set.
            val httpClient = OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(loggingInterceptor)
            val client = httpClient
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

            val gson = GsonBuilder()
                .setLenient()
                .create()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(KummuteApiService::class.java)
        }

        fun getService(): KummuteApiService {
            // The first check skips locking once the service exists; the second check inside the
            // lock stops two threads that both saw null from building two services.
            return instance ?: synchronized(this) {
                // The constant URL must parse; otherwise the !! throws NullPointerException.
                instance ?: createService(BASE_URL.toHttpUrlOrNull()!!).also { instance = it }
            }
        }
    }
}
