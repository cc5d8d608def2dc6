/*
 * Function object that, when invoked with two URL builders, passes them on to
 * PublicTransportBackendApi.buildAutocompleteRequest together with the request builder and request
 * settings captured at construction, and returns that call's result.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.api;

import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.URLBuilder;

import kotlin.jvm.functions.Function2;

public final class PublicTransportUrlAction implements Function2 {

	public final HttpRequestBuilder requestBuilder;
	public final String baseUrl;
	public final String endpointPath;
	public final boolean secure;
	public final String apiKey;
	public final String language;

	public PublicTransportUrlAction(HttpRequestBuilder requestBuilder, String baseUrl, String endpointPath, boolean secure, String apiKey, String language) {
		this.requestBuilder = requestBuilder;
		this.baseUrl = baseUrl;
		this.endpointPath = endpointPath;
		this.secure = secure;
		this.apiKey = apiKey;
		this.language = language;
	}

	@Override
	public final Object invoke(Object urlBuilder, Object defaultUrlBuilder) {
		// Both arguments are cast to URLBuilder, so passing any other type fails with a
		// ClassCastException.
		return PublicTransportBackendApi.buildAutocompleteRequest(requestBuilder, baseUrl, endpointPath, secure, apiKey, language, (URLBuilder) urlBuilder, (URLBuilder) defaultUrlBuilder);
	}

}
