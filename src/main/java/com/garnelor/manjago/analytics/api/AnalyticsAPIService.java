/*
 * Declares the upload endpoint: a POST of a batch of analytics tracks, with the user id sent as a
 * header.
 */
package com.garnelor.manjago.analytics.api;

import com.garnelor.manjago.analytics.model.AnalyticsPostRequest;
import com.garnelor.manjago.analytics.model.AnalyticsResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AnalyticsAPIService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, so the base URL's own
     * path is not prepended.
     */
    @POST("/manja-context-engine/api/user/eventTrack/save")
    Flowable<AnalyticsResponse> saveEventTrack(@Header("userId") String userId, @Body AnalyticsPostRequest body);
}
