/*
 * Declares the message, timeline, context and device endpoints as Retrofit methods.
 * MessageAPIUtil.getService resolves these relative paths against its versioned base URL and adds
 * shared headers to every call. Most methods return a cold Flowable that performs one HTTP call
 * per subscription, while the token lookups return Single. Nearly every call carries the user id
 * as a userId header; loadTimeline and loadFreeWifi send none.
 */
package com.garnelor.manjago.messaging.api;

import com.garnelor.manjago.messaging.api.model.BeaconInfo;
import com.garnelor.manjago.messaging.api.model.DeviceInfo;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.LatLng2;
import com.garnelor.manjago.messaging.api.model.LivefeedBackgroundResponse;
import com.garnelor.manjago.messaging.api.model.LivefeedPostdata;
import com.garnelor.manjago.messaging.api.model.LocationState;
import com.garnelor.manjago.messaging.api.model.MessageUnreadCount;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.TimelineGroupedChannelsResponse;
import com.garnelor.manjago.messaging.api.model.TimelinePostdata;
import com.garnelor.manjago.messaging.api.model.TimelineResponse;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;
import com.garnelor.manjago.messaging.model.GetWifiResponse;
import com.garnelor.manjago.messaging.model.MessageViewPostData;
import com.garnelor.manjago.messaging.model.PostBackGetWifiResponse;
import com.garnelor.manjago.messaging.model.PostBackResponse;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.model.QuickReplyResponse;
import com.garnelor.manjago.messaging.model.RegisterResponse;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.model.StoryResponse;
import com.garnelor.manjago.messaging.model.TokenMapping;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Interface to allow making GET, POST requests for message API
 */
public interface MessageAPIService {

    /**
     * The grouped timeline and loadUserMessagesByChannel take the same TimelinePostdata body but
     * use different paths and map into different response types.
     */
    @POST("message/userGroupMessage")
    @NotNull
    Flowable<TimelineGroupedChannelsResponse> loadGroupedTimeline(
            @Header("userId") @NotNull String userId,
            @Body @NotNull TimelinePostdata postData);

    @GET("story/load/{messageId}")
    @NotNull
    Flowable<StoryResponse> loadStory(
            @Header("userId") @NotNull String userId,
            @Path("messageId") @NotNull String messageId);

    /**
     * Two headers scope this request, the user and the bot whose quick replies are wanted, while
     * the body reuses the live-feed post data.
     */
    @POST("message/quickReply/load")
    @NotNull
    Flowable<QuickReplyResponse> loadQuickReplies(
            @Header("userId") @NotNull String userId,
            @Header("botId") @NotNull String botId,
            @Body @NotNull LivefeedPostdata postData);

    @POST("context/user/location/save")
    @NotNull
    Flowable<Response> saveUserLocation(
            @Header("userId") @NotNull String userId,
            @Body @NotNull LocationState locationState);

    @GET("onboarding/status")
    @NotNull
    Flowable<Response> loadOnboardingStatus(
            @Header("userId") @NotNull String userId);

    /**
     * Token calls need an apiKey header in addition to the X-API-Key that the shared interceptor
     * adds. The body here is the nested TokenMapping.Token, while findTokenMapping returns the
     * whole TokenMapping.
     */
    @POST("user/token/mapping")
    @NotNull
    Flowable<Response> mapUserToken(
            @Header("userId") @NotNull String userId,
            @Header("apiKey") @NotNull String apiKey,
            @Body @NotNull TokenMapping.Token token);

    @GET
    @NotNull
    Flowable<PostBackResponse> fetchPostBackResponse(
            @Url @NotNull String postBackUrl,
            @Header("userId") @NotNull String userId,
            @QueryMap @NotNull Map<String, String> tableRow);

    /**
     * Same request shape as fetchPostBackResponse; only the response type decides how the body is
     * parsed, so the caller must pick the method that matches what the postback returns.
     */
    @GET
    @NotNull
    Flowable<PostBackGetWifiResponse> fetchPostBackGetWifi(
            @Url @NotNull String postBackUrl,
            @Header("userId") @NotNull String userId,
            @QueryMap @NotNull Map<String, String> tableRow);


    /**
     * The body names the viewed message, and the reply is the generic Response.
     */
    @POST("message/view")
    @NotNull
    Flowable<Response> markMessageViewed(
            @Header("userId") @NotNull String userId,
            @Body @NotNull MessageViewPostData message);

    @POST("backgroundImage/find")
    @NotNull
    Flowable<LivefeedBackgroundResponse> findBackgroundImage(
            @Header("userId") @NotNull String userId,
            @Body @NotNull LatLng2 location);

    @POST("context/beacon/upload")
    @NotNull
    Flowable<Response> uploadBeaconInfo(
            @Header("userId") @NotNull String userId,
            @Body @NotNull BeaconInfo beaconInfo);

    @GET("messageUnreadCount/load")
    @NotNull
    Flowable<MessageUnreadCount> loadUnreadCount(
            @Header("userId") @NotNull String userId);

    /**
     * A Single emits exactly one value or an error, unlike the Flowable methods, which fits a
     * one-off lookup.
     */
    @GET("user/token/find")
    @NotNull
    Single<TokenMapping> findTokenMapping(
            @Header("userId") @NotNull String userId,
            @Header("apiKey") @NotNull String apiKey);

    /**
     * Removal is a GET with no body, so the userId and apiKey headers alone select the token.
     */
    @GET("user/token/remove")
    @NotNull
    Single<Response> removeToken(
            @Header("userId") @NotNull String userId,
            @Header("apiKey") @NotNull String apiKey);

    @POST("message/userMessageByChannel")
    @NotNull
    Flowable<TimelineResponse> loadUserMessagesByChannel(
            @Header("userId") @NotNull String userId,
            @Body @NotNull TimelinePostdata postData);


    /**
     * No userId header is sent, so this path returns the same data for every user; it is resolved
     * relative to the base URL like the others.
     */
    @GET("timeline.json")
    @NotNull
    Flowable<TimelineResponse> loadTimeline();

    @GET("wifi/free")
    @NotNull
    Flowable<GetWifiResponse> loadFreeWifi();


    @POST("user/permission/save")
    @NotNull
    Flowable<Response> savePermission(
            @Header("userId") @NotNull String userId,
            @Body @NotNull Permission permission);

    /**
     * Sends the user id, user name and device id as headers and the device details as the body.
     * When this service is built by MessageAPIUtil, its interceptor sets deviceId with header(),
     * which replaces the value passed here.
     */
    @POST("user/register/id")
    @NotNull
    Flowable<RegisterResponse> registerDevice(
            @Header("userId") @NotNull String userId,
            @Header("userName") @NotNull String userName,
            @Header("deviceId") @NotNull String deviceId,
            @Body @NotNull DeviceInfo deviceInfo);

    /**
     * The id argument fills the {id} segment of message/load.
     */
    @GET("message/load/{id}")
    @NotNull
    Flowable<PostMessage> loadMessage(
            @Header("userId") @NotNull String userId,
            @Path("id") @NotNull String id);

    /**
     * Same path and body as BotAPIService.findUserNotification, but this copy goes through
     * MessageAPIUtil's client and shared headers.
     */
    @POST("user/notification/find")
    @NotNull
    Flowable<UserNotificationResponse> findUserNotificationList(
            @Header("userId") @NotNull String userId,
            @Body @NotNull FindNotificationPostData postData);

    @POST("user/notification/block/save")
    @NotNull
    Flowable<UserNotificationResponse>  saveUserNotificationBlockList(
            @Header("userId") @NotNull String userId,
            @Body @NotNull SaveNotificationPostData postData);
}
