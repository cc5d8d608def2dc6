/*
 * Declares the HTTP POST calls the chat feature makes, for Retrofit to turn into a client. Each
 * method is a Kotlin suspend function seen from Java. The trailing Continuation carries the typed
 * result, and the Object return is either that result or the coroutine suspension marker.
 * Credentials travel as per-call headers: apiKey for the history, reply and intent calls, and
 * userId for the intent, thread and notification calls. Request data goes in a body or, for
 * threads, in the URL path. DefaultImpls lets Kotlin callers omit apiKey on loadChatHistories.
 */
package com.garnelor.manjago.directchat.api;

import com.garnelor.manjago.directchat.model.ChatReplyPostData;
import com.garnelor.manjago.directchat.model.ChatSpacePostData;
import com.garnelor.manjago.directchat.model.ChatSpaceResponse;
import com.garnelor.manjago.directchat.model.FindChatIntentRequestBody;
import com.garnelor.manjago.directchat.model.FindChatIntentResponse;
import com.garnelor.manjago.directchat.model.MessageThread;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ChatAPIService {

    @POST("chat/message/load")
    @Nullable
    Object loadChatHistories(
        @Body @NotNull ChatSpacePostData requestPostData,
        @Header("apiKey") @NotNull String apiKey,
        @NotNull Continuation<? super ChatSpaceResponse> continuation
    );


    @POST("chat/reply/load")
    @Nullable
    Object loadReply(
        @Header("apiKey") @NotNull String apiKey,
        @Body @NotNull ChatReplyPostData reply,
        @NotNull Continuation<? super ChatSpaceResponse.Message> continuation
    );


    @POST("chat/intent/find")
    @Nullable
    Object findChatIntent(
        @Header("apiKey") @NotNull String apiKey,
        @Header("userId") @NotNull String userId,
        @Body @NotNull FindChatIntentRequestBody replyBody,
        @NotNull Continuation<? super FindChatIntentResponse> continuation
    );

    /**
     * threadId is substituted into the {threadId} path segment, so this call sends no body.
     * Retrofit URL-encodes a slash inside threadId rather than letting it add path segments.
     */
    @POST("message/thread/{threadId}")
    @Nullable
    Object loadMessageThread(
        @Header("userId") @NotNull String userId,
        @Path("threadId") @NotNull String threadId,
        @NotNull Continuation<? super MessageThread> continuation
    );

    @POST("user/notification/block/save")
    @Nullable
    Object saveNotification(
        @Header("userId") @NotNull String userId,
        @Body @NotNull SaveNotificationPostData postData,
        @NotNull Continuation<? super UserNotificationResponse> continuation
    );

    /**
     * Static helper for Kotlin's default-argument call path. The mask flags which parameters the
     * caller omitted: a mask of 0 passes the caller's apiKey through unchanged, and a mask with 2
     * set discards it.
     */
    final class DefaultImpls {
        // Uses an empty apiKey when bit 1 of the mask is set; super calls with defaults are rejected.
        public static Object loadChatHistories$default(ChatAPIService service, ChatSpacePostData requestPostData,
                String apiKey, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadChatHistories");
            }
            return service.loadChatHistories(requestPostData, (mask & 2) != 0 ? "" : apiKey, continuation);
        }
    }

}
