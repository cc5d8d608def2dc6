/*
 * Retrofit interface for two calls: fetching the signed-in user's profile with an Authorization
 * header, and downloading the selfie from the absolute URL given in that profile.
 */
package com.belbebex.preauth.user;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface UserInfoApi {
    @GET("/api/users/mybus-users/user-info")
    @Headers("Accept: application/json")
    Call<MyBusUserInfo> getUserInfo(@Header("Authorization") String authorization);

    @GET
    @Streaming
    Call<ResponseBody> downloadSelfie(@Url String url);
}
