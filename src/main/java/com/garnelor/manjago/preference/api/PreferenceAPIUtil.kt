/*
 * Builds one Retrofit service for the preference endpoints and hands it out through instance.
 * Every request passes through an interceptor that copies it, stamps fixed client headers plus
 * device, user, group, key and language values from MainApplication, and keeps the original method
 * and body. Requests go out over OkHttp with 60-second connect and write timeouts. Responses are
 * parsed by Gson and returned as RxJava 2 types.
 */
package com.garnelor.manjago.preference.api

import com.garnelor.manjago.MainApplication
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PreferenceAPIUtil private constructor() {
	companion object Shared {
		private val BASE_URL = MainApplication.SERVER_URL + "api.service.example/app-api/api/${MainApplication.MESSAGE_API_VERSION}/"

		/**
		 * Built on first access with the default synchronized lazy mode, so every caller shares
		 * one service and one OkHttp client.
		 */
		val instance by lazy { createService() }

		private fun createService(): PreferenceAPIService {
			val httpClient = OkHttpClient.Builder()
				.addInterceptor(object : Interceptor {
					@Throws(IOException::class)
					override fun intercept(chain: Interceptor.Chain): Response {
						var original: Request = chain.request()
						// header() replaces any existing value of the same name. The interceptor
						// runs on each call, so the MainApplication values are read at send time.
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
				.connectTimeout(60L, TimeUnit.SECONDS)
				.writeTimeout(60L, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)

			val okHttpClient = httpClient.build()
			val retrofit = Retrofit.Builder()
				.baseUrl(BASE_URL.toHttpUrlOrNull())
				.client(okHttpClient)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build()

			return retrofit.create(PreferenceAPIService::class.java)
		}

	}
}
