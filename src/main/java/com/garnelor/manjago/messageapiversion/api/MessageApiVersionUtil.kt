/*
 * Builds the client for the messaging version service: getService parses the fixed base URL and
 * passes it to create, which wires an OkHttp client, a Gson converter and an RxJava2 call adapter
 * around MessageAPIVersionService.
 */
package com.garnelor.manjago.messageapiversion.api

import com.google.gson.GsonBuilder
import com.garnelor.manjago.MainApplication
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class MessageApiVersionUtil {
    companion object {
        private val BASE_URL = MainApplication.SERVER_URL + "messaging.example/app-api/api/"

        fun getService(): MessageAPIVersionService {
            // The !! throws if the constant is not a valid HTTP URL, and Retrofit rejects a base
            // URL without a trailing slash; each call builds a fresh client and nothing is cached.
            val url = BASE_URL.toHttpUrlOrNull()!!
            return create(url)
        }

        private fun create(url: HttpUrl): MessageAPIVersionService {
            // Logger is created but never attached to the client
            val logger = HttpLoggingInterceptor.Logger { message ->
            }

            // The interceptor runs for every request and reads the MainApplication values at send
            // time, so a changed user, language or key reaches the next request; header() replaces
            // any same-named header already set.
            val client = OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val request = chain.request()
                    val requestBuilder = request.newBuilder()
                        .header("X-API-Key", MainApplication.getMessageApiKey())
                        .header("deviceId", MainApplication.DEVICE_ID)
                        .header("userId", MainApplication.USER_ID)
                        .header("userGroup", MainApplication.USER_GROUP)
                        .header("APP-ID", "sample-app")
                        .header("flavor", "sample-app")
                        .header("language", MainApplication.LANGUAGE)
                        .header("clientVersion", "47")
                        .header("osType", "ANDROID")
                        .method(request.method, request.body)

                    // The copy keeps the original method and body, so only the headers differ from
                    // the request Retrofit built.
                    chain.proceed(requestBuilder.build())
                }
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)

            val gson = GsonBuilder()
                .setLenient()
                .create()

            // Gson turns bodies to and from JSON, and the RxJava2 adapter lets service methods
            // return Rx types.
            return Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(MessageAPIVersionService::class.java)
        }
    }
}
