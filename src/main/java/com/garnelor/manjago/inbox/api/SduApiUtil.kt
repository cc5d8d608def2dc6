/*
 * Builds a Retrofit SduApiService whose OkHttp client adds API-key, device, user, language and
 * client headers to every request. getApiService makes the stored base URL end in a slash and
 * passes it to createService. createService wraps a client with the header interceptor, connection
 * retries and 30-second timeouts in Retrofit with Gson and RxJava2 adapters. Each call builds a
 * fresh client and service, and nothing is cached.
 */
package com.garnelor.manjago.inbox.api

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

object SduApiUtil {

    /**
     * Private and mutable; getApiService appends the slash to it in place, so the slash is added
     * only once across calls.
     */
    private var BASE_URL: String = "${MainApplication.SERVER_URL}sdu.example/"

    /**
     * apiUrl must not be null: the !! throws NullPointerException when the base URL string did not
     * parse.
     */
    private fun createService(apiUrl: HttpUrl?): SduApiService {
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // header() replaces any existing value of the same name, and the
                    // MainApplication values are read on every request rather than once when the
                    // client is built.
                    val request = original.newBuilder()
                        .header("SDU-API-Key", MainApplication.getSduApiKey())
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
                    return chain.proceed(request)
                }
            })
            .retryOnConnectionFailure(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        val builder: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(apiUrl!!)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        val retrofit = builder.build()
        return retrofit.create(SduApiService::class.java)
    }

    fun getApiService(): SduApiService {
        // Retrofit rejects a base URL whose path does not end in a slash, which is why the slash
        // is ensured before parsing.
        if (!BASE_URL.endsWith("/")) {
            BASE_URL += "/"
        }
        return createService(BASE_URL.toHttpUrlOrNull())
    }
}
