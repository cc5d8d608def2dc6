/*
 * Retrofit declaration of a POST to the geolocate endpoint. It sends the API key as the key query
 * parameter and GeolocationPostData as the body, and delivers the reply as a Flowable.
 */
package com.garnelor.manjago.cityselection;

import com.garnelor.manjago.cityselection.model.GeolocationPostData;
import com.garnelor.manjago.cityselection.model.GoogleGeolocationResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GoogleGeolocationAPIService {
    @POST("geolocate")
    Flowable<GoogleGeolocationResponse> locate(@Query("key") String apiKey, @Body GeolocationPostData postData);
}
