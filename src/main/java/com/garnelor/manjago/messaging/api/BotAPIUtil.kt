/*
 * Builds the Retrofit service for the bot platform API. An OkHttp interceptor stamps each request
 * with API key, device, user, group, language, app and client headers. Retrofit, running on that
 * client, parses JSON with Gson and returns RxJava 2 types. Each getBotApi call builds a new
 * OkHttpClient and service, so nothing is shared between callers.
 */
package com.garnelor.manjago.messaging.api

import com.garnelor.manjago.MainApplication
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object BotAPIUtil {

    /**
     * Evaluated once when the object is initialised, so it fixes the MESSAGE_API_VERSION read at
     * that moment.
     */
    private val BASE_URL = "${MainApplication.SERVER_URL}bot-platform.example/app-api/api/${MainApplication.MESSAGE_API_VERSION}/"

    private fun create(url: HttpUrl?): BotAPIService {
        // Connection failures are retried, and connect and read each wait up to 30 seconds.
        val client: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request()
                        // MainApplication values are read on every request, so a user or language
                        // change applies to later calls on an existing client. header replaces any
                        // same-named header the caller already set.
                        val request = original.newBuilder()
                                .header("X-API-Key", MainApplication.getMessageApiKey())
                                .header("deviceId", MainApplication.DEVICE_ID)
                                .header("userId", MainApplication.USER_ID)
                                .header("userGroup", MainApplication.USER_GROUP)
                                .header("APP-ID", "demoapp")
                                .header("flavor", "demoapp")
                                .header("language", MainApplication.LANGUAGE)
                                .header("clientVersion", "47")
                                .header("osType", "ANDROID")
                                .method(original.method, original.body)
                                .build()
                        return chain.proceed(request)
                    }
                })
                .retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

        // A null url, for example from a malformed base URL, throws here at url!!.
        val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(url!!)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        return retrofit.create(BotAPIService::class.java)
    }

    fun getBotApi(): BotAPIService {
        // toHttpUrlOrNull yields null rather than throwing when the URL cannot be parsed, so a bad
        // URL fails inside create.
        return create(BASE_URL.toHttpUrlOrNull())
    }
}
