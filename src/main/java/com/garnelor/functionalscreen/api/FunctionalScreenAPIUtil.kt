/*
 * Builds the Retrofit service an app uses to reach its screen server: JSON read and written with
 * the given Jackson mapper, and the app's fixed headers (API key, device, user, session, language…)
 * added to every request.
 */
package com.garnelor.functionalscreen.api

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.concurrent.TimeUnit

open class FunctionalScreenAPIUtil {

    companion object {

        @JvmStatic
        fun <T> createApiService(
            service: Class<T>,
            baseUrl: String,
            objectMapper: ObjectMapper,
            headers: List<Pair<String, String?>>
        ): T {
            val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // A header the call sets itself (such as userId) wins over the fixed one.
                    headers.forEach { (name, value) ->
                        if (value != null && chain.request().header(name) == null) request.header(name, value)
                    }
                    chain.proceed(request.build())
                }
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build()
                .create(service)
        }
    }
}
