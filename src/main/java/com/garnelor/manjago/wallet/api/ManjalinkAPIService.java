/*
 * Declares the Retrofit endpoints for member login and the card services, each returning an RxJava
 * Single that emits one parsed response or an error. Most calls send the user id in a userId
 * header and the username and token as query parameters, while input models are serialized as the
 * request body. Query names are case-sensitive strings, which is why the card-type call uses
 * userName where the others use username.
 */
package com.garnelor.manjago.wallet.api;

import com.garnelor.manjago.wallet.model.CardList;
import com.garnelor.manjago.wallet.model.CardTopUpInput;
import com.garnelor.manjago.wallet.model.CardTopUpOnlineInput;
import com.garnelor.manjago.wallet.model.CardTopUpResult;
import com.garnelor.manjago.wallet.model.CardTypeList;
import com.garnelor.manjago.wallet.model.GetCardTransactionHistoryResult;
import com.garnelor.manjago.wallet.model.Member;
import com.garnelor.manjago.wallet.model.MemberLoginInput;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ManjalinkAPIService {
    /**
     * Login takes no token; the credentials travel in the MemberLoginInput body.
     */
    @POST("manjaprofile/MemberLogin")
    Single<Member> login(@Header("userId") String pUserId,
                         @Query("username") String pUserName,
                         @Body MemberLoginInput pInput);

    @GET("manjalink/SelectCardList")
    Single<CardList> getCardList(@Header("userId") String pUserId,
                                 @Query("username") String pUserName,
                                 @Query("token") String pToken,
                                 @Query("manjalinkID") String pManjalinkID,
                                 @Query("screenSize") String pScreenSize);

    /**
     * Paging is left to the caller through pageNumber and pageSize, and transtype and cardType are
     * sent exactly as given. Retrofit leaves out any query parameter whose value is null.
     */
    @GET("manjalink/SelectCardTransactionHistory")
    Single<GetCardTransactionHistoryResult> getCardTransactionHistory(
            @Header("userId") String pUserId,
            @Query("username") String pUserName,
            @Query("token") String pToken,
            @Query("manjalinkID") String pManjalinkID,
            @Query("cuId") String pCuID,
            @Query("startdate") String pFromDate,
            @Query("enddate") String pToDate,
            @Query("transtype") String pTransType,
            @Query("pageNumber") int pPageNum,
            @Query("pageSize") int pPageSize,
            @Query("cardType") String pCardType);

    /**
     * Online top-up and card reload both return CardTopUpResult and differ only in path and body
     * type.
     */
    @POST("manjalink/OnlineTopup")
    Single<CardTopUpResult> topUpOnline(@Header("userId") String pUserId,
                                        @Query("username") String pUserName,
                                        @Query("token") String pToken,
                                        @Body CardTopUpOnlineInput pInput);

    /**
     * The only call with no userId header; the name goes under the query key userName.
     */
    @GET("manjalink/SelectCardTypeList")
    Single<CardTypeList> getCardTypeList(@Query("userName") String pUserName,
                                         @Query("token") String pToken,
                                         @Query("manjalinkID") String pManjalinkID);

    @POST("manjalink/ReloadCardTopup")
    Single<CardTopUpResult> reloadCardTopUp(@Header("userId") String pUserId,
                                              @Query("username") String pUserName,
                                              @Query("token") String pToken,
                                              @Body CardTopUpInput pInput);
}
