/*
 * Retrofit description of the bus-service HTTP API. It has three operations, check-in, check-state
 * and check-out, each in a plain form and a mybus form that differ only in path. Every call asks
 * for a JSON reply, takes its Authorization header value from the caller and sends a request model
 * as the body. Methods only build Call objects, and nothing is sent until the caller enqueues or
 * executes them.
 */
package com.belbebex.preauth.user;

import com.belbebex.preauth.user.models.CheckIn2HttpRequestBody;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.CheckOut2HttpRequestBody;
import com.belbebex.preauth.user.models.CheckOutRequestResponse;
import com.belbebex.preauth.user.models.CheckStateRequestBody;
import com.belbebex.preauth.user.models.CheckStateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface PreAuthService
{
    @Headers("Accept: application/json")
    @POST("/api/bus-service/mybus/check-in")
    Call<CheckInRequestResponse> checkInMyBus(
            @Header("Authorization") String token,
            @Body CheckIn2HttpRequestBody checkInRequestBody);

    @Headers("Accept: application/json")
    @POST("/api/bus-service/check-in")
    Call<CheckInRequestResponse> checkIn(@Header("Authorization") String token,
                                         @Body CheckIn2HttpRequestBody checkInRequestBody);

    /**
     * clientVersion fills the x-client-version header on each call instead of a fixed annotation,
     * so every caller must supply it.
     */
    @Headers("Accept: application/json")
    @POST("/api/bus-service/mybus/check-state")
    Call<CheckStateResponse> checkStateMyBus(
            @Header("Authorization") String token,
            @Header("x-client-version") String clientVersion,
            @Body CheckStateRequestBody checkStateRequestBody);

    @Headers("Accept: application/json")
    @POST("/api/bus-service/check-state")
    Call<CheckStateResponse> checkState(
            @Header("Authorization") String token,
            @Header("x-client-version") String clientVersion,
            @Body CheckStateRequestBody checkStateRequestBody);

    @Headers("Accept: application/json")
    @POST("/api/bus-service/mybus/check-out")
    Call<CheckOutRequestResponse> checkOutMyBus(
            @Header("Authorization") String token,
            @Body CheckOut2HttpRequestBody checkOutRequestBody);

    @Headers("Accept: application/json")
    @POST("/api/bus-service/check-out")
    Call<CheckOutRequestResponse> checkOut(
            @Header("Authorization") String token,
            @Body CheckOut2HttpRequestBody checkOutRequestBody);

}
