/*
 * Satisfies the DirectChatDataSource contract for both the socket side and the chat API side while
 * holding no state, connection or storage. No method returns a value, emits an item or reads its
 * arguments, and each call fails at once. A caller that routes an operation here must catch the
 * exception or use another source. Call order does not matter, since nothing is shared between
 * methods.
 */
package com.garnelor.manjago.directchat.repository

import com.garnelor.manjago.directchat.model.ChatClickActionParameter
import com.garnelor.manjago.directchat.model.ChatClickActionResponse
import com.garnelor.manjago.directchat.model.ChatReplyPostData
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ChatSpacePostData
import com.garnelor.manjago.directchat.model.ChatSpaceResponse
import com.garnelor.manjago.directchat.model.ChatStartChatPostData
import com.garnelor.manjago.directchat.model.FindChatIntentRequestBody
import com.garnelor.manjago.directchat.model.FindChatIntentResponse
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.model.SendMessageResponse
import com.garnelor.manjago.directchat.model.SocketExceptionResult
import com.garnelor.manjago.directchat.model.StartChatResponse
import com.garnelor.manjago.messaging.api.model.SaveNotificationPostData
import com.garnelor.manjago.messaging.api.model.UserNotificationResponse

import io.reactivex.Flowable

/**
 * Local direct chat data source; every operation throws [UnsupportedOperationException].
 */
class DirectChatLocalDataSource : DirectChatDataSource {

    //region socket
    override fun connect() {
        // No socket is created, so a later disconnect or isSocketConnected call has nothing to act
        // on, and each one throws by itself.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun disconnect() {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun isSocketConnected(): Boolean {
        // Never answers true or false, so callers cannot use this to test connection state.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeSocketConnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        // The exception is thrown before any Flowable exists, so it reaches the caller directly
        // instead of arriving as onError at a subscriber. The same holds for every observe method
        // here.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeSocketDisconnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeConnectionState(): Flowable<Boolean> {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeSocketError(): Flowable<SocketExceptionResult> {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeSendMessageResponse(): Flowable<SendMessageResponse> {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun startChat(
        startChatPostData: ChatStartChatPostData,
        callback: DirectChatRemoteDataSource.StartChatCallBack
    ): Flowable<StartChatResponse> {
        // The callback is never invoked and no StartChatResponse is ever emitted.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun observeIncomingMessages(): Flowable<String> {
        throw UnsupportedOperationException("Unsupported operation")
    }
    //endregion

    //region Chat API
    override suspend fun fetchMessageThread(spaceId: String, userId: String): MessageThread? {
        // When called from a coroutine, this throw propagates to the calling scope. The nullable
        // return type never signals absence because null is never returned.
        throw UnsupportedOperationException("Unsupported operation")
    }

    override suspend fun saveNotification(
        userId: String,
        data: SaveNotificationPostData
    ): UserNotificationResponse? {
        throw UnsupportedOperationException("Unsupported operation")
    }


    override suspend fun postReply(data: ChatReplyPostData): ChatSpaceResponse.Message? {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override suspend fun createSpace(data: ChatSpacePostData): ChatSpaceResponse? {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override suspend fun findChatIntent(
        botId: String,
        body: FindChatIntentRequestBody
    ): FindChatIntentResponse? {
        throw UnsupportedOperationException("Unsupported operation")
    }

    /**
     * The return type allows null, but the method throws instead of returning null or a stream.
     */
    override fun performClickAction(param: ChatClickActionParameter): Flowable<ChatClickActionResponse>? {
        throw UnsupportedOperationException("Unsupported operation")
    }

    override fun sendMessage(
        deviceId: String,
        spaceId: String,
        botId: String,
        userId: String,
        quickReplyText: String,
        payload: ChatSendMessagePayload?,
        transactionId: String
    ) {
        // Nothing is sent and transactionId is never used. The exception surfaces in the caller at
        // once.
        throw UnsupportedOperationException("Unsupported operation")
    }

    //endregion

}
