/*
 * Builds the Retrofit client for the chat message API. Every request passes through an interceptor
 * that adds the API key, device, user, user group, language and client headers before it is sent.
 * The OkHttp client retries after connection failures and uses 30-second connect and read
 * timeouts. Responses are parsed with Gson and returned as RxJava 2 types. Each call to getService
 * builds a new client and service.
 */
package com.garnelor.manjago.directchat.api

import com.garnelor.manjago.MainApplication
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ChatAPIUtil {
    companion object {
        /**
         * The API version comes from MainApplication when this companion is initialized, so it is
         * read only once.
         */
        private val BASE_URL: String =  "${MainApplication.SERVER_URL}chat-platform.example/app-api/api/${MainApplication.MESSAGE_API_VERSION}/"

        private fun createService(url: HttpUrl): ChatAPIService {
            val logger = object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    // Log messages are discarded
                }
            }
            val client = OkHttpClient.Builder()

                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val original = chain.request()
                        // The header values are read from MainApplication on every request, so a
                        // changed user or language applies to the next request. The method and
                        // body of the original request are kept.
                        val request = original.newBuilder()
                            .header("X-API-Key", MainApplication.getMessageApiKey())
                            .header("deviceId", MainApplication.DEVICE_ID)
                            .header("userId", MainApplication.USER_ID)
                            .header("userGroup", MainApplication.USER_GROUP)
                            .header("APP-ID", "exampleapp")
                            .header("flavor", "exampleapp")
                            .header("language", MainApplication.LANGUAGE)
                            .header("clientVersion", "47")
                            .header("osType", "ANDROID")
                            .method(original.method, original.body)
                            .build()
                        return chain.proceed(request)
                    }
                })
                .retryOnConnectionFailure(true) //enable retry jika terputus koneksinya
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)


            val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

            return retrofit.create(ChatAPIService::class.java)
        }

        fun getService(): ChatAPIService {
            // The !! makes an unparseable BASE_URL throw a NullPointerException here instead of
            // returning a service.
            val httpUrl: HttpUrl = BASE_URL.toHttpUrlOrNull()!!
            return createService(httpUrl)
        }
    }
}
