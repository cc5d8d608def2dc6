/*
 * Declares the bot, channel and notification endpoints as Retrofit methods. A Retrofit instance
 * with an RxJava2 call adapter and a JSON converter turns each method into an HTTP call that runs
 * when the returned Flowable is subscribed. Every method sends the caller's id in a userId header,
 * so the caller must have that id before building any request. Path segments come from the @Path
 * arguments, and request bodies are serialized from the @Body models.
 */
package com.garnelor.manjago.messaging.api;

import com.garnelor.manjago.messaging.api.model.BotChannelsResponse;
import com.garnelor.manjago.messaging.api.model.Channel;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.FollowBotPost;
import com.garnelor.manjago.messaging.api.model.FollowBotResposne;
import com.garnelor.manjago.messaging.api.model.ListBotPost;
import com.garnelor.manjago.messaging.api.model.ListBotResponse;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;
import com.garnelor.manjago.messaging.model.ChannelPostData;
import com.garnelor.manjago.messaging.model.ChannelTuneResponse;

import io.reactivex.Flowable;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface to allow making GET, POST requests for message API
 */
public interface BotAPIService {

    /**
     * The botId argument is substituted into the {botId} segment, so each bot's channels are
     * fetched from its own path.
     */
    @GET("bot/{botId}/channels")
    @NotNull
    Flowable<BotChannelsResponse> getBotChannels(
            @Header("userId") @NotNull String userId,
            @Path("botId") @NotNull String botId);

    /**
     * The channel is named in a channelId header rather than in the path, while the tune settings
     * travel in the JSON body.
     */
    @POST("user/channel/tune")
    @NotNull
    Flowable<ChannelTuneResponse> tuneChannel(
            @Header("userId") @NotNull String userId,
            @Header("channelId") @NotNull String channelId,
            @Body @NotNull ChannelPostData postData);

    @GET("user/channel/{channelId}")
    @NotNull
    Flowable<Channel> getChannel(
            @Header("userId") @NotNull String userId,
            @Path("channelId") @NotNull String channelId);

    /**
     * Public bots are followed with a JSON body, whereas the private variant below is a GET with
     * headers only.
     */
    @POST("user/bot/follow")
    @NotNull
    Flowable<FollowBotResposne> followBot(
            @Header("userId") @NotNull String userId,
            @Body @NotNull FollowBotPost postData);

    /**
     * A GET with no body: the qrCode argument is sent as the secretCode header, so the server must
     * identify the private bot from that code alone.
     */
    @GET("user/privateBot/add")
    @NotNull
    Flowable<FollowBotResposne> followPrivateBot(
            @Header("userId") @NotNull String userId,
            @Header("secretCode") @NotNull String qrCode);


    /**
     * The following and onboarding list calls share ListBotPost and ListBotResponse and differ
     * only in path.
     */
    @POST("bot/following/list")
    @NotNull
    Flowable<ListBotResponse> listFollowingBots(
            @Header("userId") @NotNull String userId,
            @Body @NotNull ListBotPost postData);

    @POST("bot/onboarding/list")
    @NotNull
    Flowable<ListBotResponse> listOnboardingBots(
            @Header("userId") @NotNull String userId,
            @Body @NotNull ListBotPost postData);

    /**
     * The same path and body are declared in MessageAPIService as findUserNotificationList, so
     * either interface reaches the same endpoint.
     */
    @POST("user/notification/find")
    @NotNull
    Flowable<UserNotificationResponse> findUserNotification(
            @Header("userId") @NotNull String userId,
            @Body @NotNull FindNotificationPostData postData);

    /**
     * Returns the same response type as the find call, so a save can be handled like a fresh
     * lookup.
     */
    @POST("user/notification/block/save")
    @NotNull
    Flowable<UserNotificationResponse>  saveUserNotificationBlock(
            @Header("userId") @NotNull String userId,
            @Body @NotNull SaveNotificationPostData postData);


}
