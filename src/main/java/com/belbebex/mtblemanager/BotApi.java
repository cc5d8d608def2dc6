/*
 * Declares a Retrofit service with one POST call whose target URL is given per call, with an
 * Authorization header value and raw body, expecting a JSON response.
 */
package com.belbebex.mtblemanager;

import com.belbebex.common.models.SimpleResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BotApi {
    @POST
    @Headers("Accept: application/json")
    Call<SimpleResponse> postRequest(
        @Url String url,
        @Header("Authorization") String token,
        @Body RequestBody body
    );
}
