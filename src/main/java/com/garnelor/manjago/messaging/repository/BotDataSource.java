/*
 * Declares the bot and notification operations a data source must offer, keyed by user, bot and
 * channel ids passed as strings. Every read or request returns an RxJava Flowable, so results
 * arrive only when a caller subscribes. The clear and refresh methods return nothing and give
 * callers no completion signal.
 */
package com.garnelor.manjago.messaging.repository;

import com.garnelor.manjago.messaging.api.model.Bot;
import com.garnelor.manjago.messaging.api.model.Channel;
import com.garnelor.manjago.messaging.api.model.FindNotificationPostData;
import com.garnelor.manjago.messaging.api.model.FollowBotResposne;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;

import io.reactivex.Flowable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BotDataSource {
    @NotNull Flowable<UserNotificationResponse> findNotification(@NotNull String userId, @NotNull FindNotificationPostData data);

    @NotNull Flowable<UserNotificationResponse> saveNotification(@NotNull String userId, @NotNull SaveNotificationPostData data);

    @NotNull Flowable<Channel> getChannel(@NotNull String channelId);

    @NotNull Flowable<FollowBotResposne> followBot(@NotNull String userId, @NotNull String botId);

    void clearUserData(@NotNull String userId);

    /**
     * The Boolean emitted is the only result these two setters offer to callers.
     */
    @NotNull Flowable<Boolean> setBotEnabled(@NotNull String botId, boolean isEnabled);

    @NotNull Flowable<Boolean> setBotPinned(@NotNull String botId, boolean isPinned);

    void clearBots();

    @NotNull Flowable<List<Channel>> getChannels(@NotNull String botId);

    @NotNull Flowable<List<Bot>> listAvailableBotsForOnboarding();

    void refreshBots();

    /**
     * The refresh flag is the only input, so any filtering rule is left to the implementation.
     */
    @NotNull Flowable<List<Bot>> getFilteredBots(boolean refresh);

    @NotNull Flowable<Bot> getBot(@NotNull String botId);
}
