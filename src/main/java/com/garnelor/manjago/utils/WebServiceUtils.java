/*
 * Creates the Retrofit client for VersionCheckWebService once and hands the same instance to every
 * later caller. Requests go through an OkHttp client with 30-second connect and read timeouts,
 * bodies are converted with Gson, and interface methods can return RxJava2 types.
 */
package com.garnelor.manjago.utils;

import com.garnelor.manjago.VersionCheckWebService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebServiceUtils {

	/**
	 * Cached by getVersionCheckService; stays null until the first call.
	 */
	private static VersionCheckWebService sVersionCheckWebService;

	public static final String VERSION_CHECK_ENDPOINT = "http://otp.routing.example/otpws/";
	private static final String TAG = "WebServiceUtils";

	public static VersionCheckWebService getVersionCheckService() {
		if (sVersionCheckWebService != null) {
			return sVersionCheckWebService;
		}

		HttpLoggingInterceptor.Logger loggingInterceptor = new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				
			}
		};
		
		final OkHttpClient.Builder okHttpClient =
				new OkHttpClient.Builder()
						.connectTimeout(30, TimeUnit.SECONDS)
						.readTimeout(30, TimeUnit.SECONDS);

		final Retrofit retrofit =
				new Retrofit.Builder()
						.baseUrl(VERSION_CHECK_ENDPOINT)
						.client(okHttpClient.build())
						.addConverterFactory(GsonConverterFactory.create())
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.build();
		sVersionCheckWebService = retrofit.create(VersionCheckWebService.class);

		return sVersionCheckWebService;
	}
}
