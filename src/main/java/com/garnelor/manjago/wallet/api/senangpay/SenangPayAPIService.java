/*
 * Declares the Retrofit contract for a single top-up order call. The call returns an RxJava Single
 * that either emits the parsed response once or signals an error.
 */
package com.garnelor.manjago.wallet.api.senangpay;

import com.garnelor.manjago.wallet.api.senangpay.model.TopupOrderRequestBody;
import com.garnelor.manjago.wallet.api.senangpay.model.TopupOrderRequestResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SenangPayAPIService {

    /**
     * Posts to this path, resolved against the Retrofit base URL. userId travels as an HTTP
     * header, username and token as query parameters, and body is serialized by the registered
     * converter.
     */
    @POST("api/manjalink/InsertTopupOrder")
    Single<TopupOrderRequestResponse> insertTopupOrder(@Header("userId") String userId,
                                                                             @Query("username") String username,
                                                                             @Query("token") String token,
                                                                             @Body TopupOrderRequestBody body);
}
