/*
 * Declares a Retrofit interface for two POST calls to the trip context endpoints, each returning
 * its parsed response as an RxJava Flowable. Since that Flowable is cold, no request is sent until
 * a caller subscribes.
 */
package com.garnelor.manjago.publictransport.api;

import com.garnelor.manjago.publictransport.model.tuneinPostdata.TuneinPostdata;
import com.garnelor.manjago.publictransport.model.tuneinPostdata.TuneinResponse;
import com.garnelor.manjago.publictransport.model.tuneoutPostdata.TuneoutResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ContextAPIService {

    @POST("/manja-context-engine/api/trip/tuneOut/{userId}")
    Flowable<TuneoutResponse> tuneOut(@Header("userId") String userId, @Path("userId") String userId2);

    @POST("/manja-context-engine/api/trip/tunedIn")
    Flowable<TuneinResponse> tuneIn(@Header("userId") String userId, @Body TuneinPostdata tuneinPostdata);
}
