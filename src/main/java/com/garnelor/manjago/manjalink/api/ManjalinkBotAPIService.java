/*
 * Retrofit declarations for the two bot calls, each a POST whose body names a user id and a
 * manjalink id, authenticated by an apiKey header, with the reply parsed into a LinkResponse and
 * emitted through an RxJava Flowable.
 */
package com.garnelor.manjago.manjalink.api;

import com.garnelor.manjago.manjalink.api.model.LinkResponse;
import com.garnelor.manjago.manjalink.api.model.LinkUserPostData;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ManjalinkBotAPIService {
    @POST("bot/manjalink/linkUser")
    Flowable<LinkResponse> linkUser(@Header("apiKey") String apiKey, @Body LinkUserPostData linkUserPostData);

    @POST("bot/manjalink/unlinkUser")
    Flowable<LinkResponse> unlinkUser(@Header("apiKey") String apiKey, @Body LinkUserPostData linkUserPostData);
}
