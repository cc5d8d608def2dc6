/*
 * Retrofit endpoint that looks up a config value by key for a user and returns the response as a
 * single RxJava result.
 */
package com.garnelor.manjago.findapi.api;

import com.garnelor.manjago.findapi.model.FindApiResponse;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface FindApiAPIService {

    @GET("config/find/{key}")
    @NotNull
    Single<FindApiResponse> findConfig(@Header("userId") @NotNull String userId,
                                       @Path("key") @NotNull String key);
}
