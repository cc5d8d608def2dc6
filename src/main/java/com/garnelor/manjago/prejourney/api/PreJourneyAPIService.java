/*
 * Declares the Retrofit endpoint that posts an itinerary detail request for a city id and emits
 * the parsed response as an RxJava Flowable.
 */
package com.garnelor.manjago.prejourney.api;

import com.garnelor.manjago.prejourney.model.ItineraryDetailRequestData;
import com.garnelor.manjago.prejourney.model.ItineraryDetailResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PreJourneyAPIService {
    @POST("/otpws/api/cities/{id}/journey/detail")
    Flowable<ItineraryDetailResponse> fetchJourneyDetail(@Path("id") int cityId, @Body ItineraryDetailRequestData body);
}
