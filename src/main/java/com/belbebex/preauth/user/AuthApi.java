/*
 * Retrofit interface for refreshing a token: it posts a refresh-token body and parses the JSON
 * reply into an OAuthToken.
 */
package com.belbebex.preauth.user;

import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.LugoUserRefreshTokenRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface AuthApi {
    @Headers("Accept: application/json")
    @POST("/api/lugo-users/auth/token")
    Call<OAuthToken> refreshToken(@Body LugoUserRefreshTokenRequestBody requestBody);
}
