/*
 * Builds the single Retrofit client for the livefeed backend. Each request first gets identity
 * headers from HeadersInterceptor, then passes through a logging interceptor. Bodies are converted
 * with a shared Jackson mapper. Callers only touch retrofitService.
 */
package com.garnelor.manjago.messaging.livefeed.api

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.garnelor.manjago.MainApplication
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object LivefeedApiUtil {

    /**
     * The trailing slash is required: Retrofit rejects a base URL without one, and relative
     * endpoint paths resolve under the version segment.
     */
    private val BASE_URL = "${MainApplication.SERVER_URL}api.livefeed.example/app-api/api/${MainApplication.MESSAGE_API_VERSION}/"

    class HeadersInterceptor : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            val original = chain.request()

            // Request customization: set request headers
            val requestBuilder = original.newBuilder()
                .header("X-API-Key", MainApplication.getMessageApiKey())
                .header("deviceId", MainApplication.DEVICE_ID)
                .header("userId", MainApplication.USER_ID)
                .header("userGroup", MainApplication.USER_GROUP)
                .header("APP-ID", "sample-app")
                .header("flavor", "sample-app")
                .header("language", MainApplication.LANGUAGE)
                .header("clientVersion", "47")
                .header("osType", "ANDROID")
                .method(original.method, original.body)

            val request = requestBuilder.build()
            return chain.proceed(request)
        }
    }

    /**
     * HeadersInterceptor is registered first, so the logging interceptor sees the request with the
     * added headers.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(HeadersInterceptor())
        .addInterceptor(HttpLoggingInterceptor())
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Field visibility ANY lets Jackson use fields directly whatever their visibility, and
     * NON_NULL omits null properties from serialized bodies.
     */
    private val jacksonMapper = jacksonObjectMapper().apply {
        setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
        setSerializationInclusion(JsonInclude.Include.NON_NULL)
    }

    /**
     * RxJava2CallAdapterFactory lets service methods return RxJava 2 types such as Single or
     * Observable.
     */
    private fun createRetrofitService(): LivefeedApiService {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL.toHttpUrlOrNull())
            .client(okHttpClient)
            .addConverterFactory(JacksonConverterFactory.create(jacksonMapper))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        return retrofit.create(LivefeedApiService::class.java)
    }

    // Created once, on first access
    val retrofitService: LivefeedApiService by lazy { createRetrofitService() }
}
