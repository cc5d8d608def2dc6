/*
 * The contract for the chat backend, mixing two styles. Socket events such as connection,
 * disconnection, errors, send responses and incoming raw messages are RxJava Flowables that
 * callers subscribe to. One-shot requests such as threads, intents, spaces, replies and
 * notifications are Kotlin suspending functions. startChat and performClickAction sit between the
 * two: they return a Flowable for a single request. connect and disconnect drive the socket whose
 * events the observe streams expose.
 */
package com.garnelor.manjago.directchat.repository;

import com.garnelor.manjago.directchat.model.ChatClickActionParameter;
import com.garnelor.manjago.directchat.model.ChatClickActionResponse;
import com.garnelor.manjago.directchat.model.ChatReplyPostData;
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload;
import com.garnelor.manjago.directchat.model.ChatSpacePostData;
import com.garnelor.manjago.directchat.model.ChatSpaceResponse;
import com.garnelor.manjago.directchat.model.ChatStartChatPostData;
import com.garnelor.manjago.directchat.model.FindChatIntentRequestBody;
import com.garnelor.manjago.directchat.model.FindChatIntentResponse;
import com.garnelor.manjago.directchat.model.MessageThread;
import com.garnelor.manjago.directchat.model.SendMessageResponse;
import com.garnelor.manjago.directchat.model.SocketExceptionResult;
import com.garnelor.manjago.directchat.model.StartChatResponse;
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData;
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse;

import io.reactivex.Flowable;

import java.net.URISyntaxException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DirectChatDataSource {

    /**
     * ValueLessSignal is emitted only to mark an event, so subscribers react to the emission
     * itself.
     */
    @NotNull
    public Flowable<DirectChatRemoteDataSource.ValueLessSignal> observeSocketConnected();

    /**
     * A point-in-time check; observeConnectionState gives the same kind of information as a stream
     * of Booleans over time.
     */
    public boolean isSocketConnected();

    @NotNull
    public Flowable<DirectChatRemoteDataSource.ValueLessSignal> observeSocketDisconnected();

    @NotNull
    public Flowable<Boolean> observeConnectionState();

    /**
     * The declared checked exception means every caller must handle URISyntaxException when
     * starting the connection.
     */
    public void connect() throws URISyntaxException;

    public void disconnect();

    @NotNull

    public Flowable<SocketExceptionResult> observeSocketError();

    @NotNull

    public Flowable<SendMessageResponse> observeSendMessageResponse();

    @NotNull

    public Flowable<String> observeIncomingMessages();

    @NotNull

    public Flowable<StartChatResponse> startChat(@NotNull ChatStartChatPostData request, @NotNull DirectChatRemoteDataSource.StartChatCallBack callback);

    @Nullable
    public Flowable<ChatClickActionResponse> performClickAction(@NotNull ChatClickActionParameter chatClickActionParameter);

    /**
     * Returns nothing, so the caller gets no direct result. The only send-related stream in this
     * interface is observeSendMessageResponse. payload may be null, but every other argument is
     * non-null.
     */
    void sendMessage(@NotNull String senderId, @NotNull String chatId, @NotNull String message, @NotNull String messageId, @NotNull String type, @Nullable ChatSendMessagePayload payload, @NotNull String origin);

    /**
     * Called from Kotlin as a suspending function. From Java, the Continuation receives the
     * MessageThread, and the Object return is either that value or the suspension marker.
     */
    @Nullable
    Object fetchMessageThread(@NotNull String chatId, @NotNull String threadId, @NotNull Continuation<? super MessageThread> continuation);

    @Nullable
    Object findChatIntent(@NotNull String endpointId, @NotNull FindChatIntentRequestBody requestBody, @NotNull Continuation<? super FindChatIntentResponse> continuation);

    @Nullable
    Object createSpace(@NotNull ChatSpacePostData requestBody, @NotNull Continuation<? super ChatSpaceResponse> continuation);

    @Nullable
    Object postReply(@NotNull ChatReplyPostData requestBody, @NotNull Continuation<? super ChatSpaceResponse.Message> continuation);

    /**
     * Also suspending, like the methods above. The result type comes from the messaging API models
     * rather than the direct-chat models.
     */
    @Nullable
    Object saveNotification(@NotNull String chatId, @NotNull SaveNotificationPostData payload, @NotNull Continuation<? super UserNotificationResponse> continuation);
}
