/*
 * Adds a clientVersion header to every request passing through this OkHttp interceptor when the
 * setting is not null or blank, and otherwise forwards the request unchanged.
 */
package com.garnelor.functionalscreen

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor OkHttp qui injecte le header clientVersion sur les requêtes d'images,
 * lorsqu'il est renseigné.
 */
internal class ImageHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The setting is read on every call, so a change reaches the next request.
        val clientVersion = SettingVariables.clientVersion

        val request = chain.request().newBuilder()
        if (!clientVersion.isNullOrBlank()) {
            request.addHeader("clientVersion", clientVersion)
        }

        return chain.proceed(request.build())
    }
}
