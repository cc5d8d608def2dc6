/*
 * Keeps one shared chat repository that passes every chat call and socket stream to a remote data
 * source. It also counts which bot ids currently use the socket, so it can decide when to connect
 * and disconnect. onSourceUpdated registers a bot and connects, and onSourceRemoved unregisters
 * one and disconnects once none are left. The companion's instance getter builds the repository
 * and connects it on first use, while setInstance can replace or clear it.
 */
package com.garnelor.manjago.directchat.repository

import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.api.ChatAPIUtil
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
import java.net.URISyntaxException

/**
 * Apart from the bot-id bookkeeping, every override forwards straight to remoteDataSource and
 * returns its result unchanged.
 */
class DirectChatRepository(private val remoteDataSource: DirectChatDataSource) : DirectChatDataSource, DirectChatActivity.ChatDataSourceLifeObserver {

    /**
     * Holds the bot ids that currently want the socket open. onSourceUpdated checks before adding,
     * so each id appears at most once.
     */
    private var connectingBotIdList = mutableListOf<String>()
    private var isValidToDisconnect = true
    override suspend fun saveNotification(id: String, data: SaveNotificationPostData): UserNotificationResponse {
        return remoteDataSource.saveNotification(id, data)!!
    }

    override suspend fun fetchMessageThread(spaceId: String, userId: String): MessageThread {
        return remoteDataSource.fetchMessageThread(spaceId, userId)!!
    }

    override fun disconnect() {
        remoteDataSource.disconnect()
    }

    override fun connect() {
        remoteDataSource.connect()
    }

    /**
     * Adds the id only if it is new, but calls connect on every call, even for a bot that is
     * already registered.
     */
    override fun onSourceUpdated(botId: String) {
        if(!connectingBotIdList.contains(botId))
            connectingBotIdList.add(botId)
        connect()
    }

    override fun observeSocketConnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        return remoteDataSource.observeSocketConnected()
    }

    override fun isSocketConnected(): Boolean {
        return remoteDataSource.isSocketConnected()
    }

    override fun observeSocketDisconnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        return remoteDataSource.observeSocketDisconnected()
    }

    override fun observeConnectionState(): Flowable<Boolean> {
        return remoteDataSource.observeConnectionState()
    }

    override fun observeSocketError(): Flowable<SocketExceptionResult> {
        return remoteDataSource.observeSocketError()
    }

    override fun observeSendMessageResponse(): Flowable<SendMessageResponse> {
        return remoteDataSource.observeSendMessageResponse()
    }

    override fun startChat(startChatPostData: ChatStartChatPostData, callback: DirectChatRemoteDataSource.StartChatCallBack): Flowable<StartChatResponse> {
        return remoteDataSource.startChat(startChatPostData, callback)
    }

    override suspend fun postReply(data: ChatReplyPostData): ChatSpaceResponse.Message {
        return remoteDataSource.postReply(data)!!
    }

    override fun observeIncomingMessages(): Flowable<String> {
        return remoteDataSource.observeIncomingMessages()
    }

    override fun performClickAction(param: ChatClickActionParameter): Flowable<ChatClickActionResponse>? {
        return remoteDataSource.performClickAction(param)
    }

    override suspend fun findChatIntent(id: String, body: FindChatIntentRequestBody): FindChatIntentResponse {
        return remoteDataSource.findChatIntent(id, body)!!
    }

    /**
     * Disconnects only when the list becomes empty. For example, with A and B registered, removing
     * A keeps the socket and removing B disconnects it. Removing an id that was never added still
     * disconnects if the list is already empty. Nothing disconnects while isValidToDisconnect is false.
     */
    override fun onSourceRemoved(botId: String) {
        connectingBotIdList.remove(botId)
        if(connectingBotIdList.isEmpty() && isValidToDisconnect) {
            disconnect()
        }
    }

    override suspend fun createSpace(data: ChatSpacePostData): ChatSpaceResponse {
        return remoteDataSource.createSpace(data)!!
    }

    /**
     * Returns nothing, so any outcome has to be observed through observeSendMessageResponse or
     * observeSocketError.
     */
    override fun sendMessage(deviceId: String, spaceId: String, botId: String, userId: String, quickReplyText: String, payload: ChatSendMessagePayload?, transactionId: String) {
        remoteDataSource.sendMessage(deviceId, spaceId, botId, userId, quickReplyText, payload, transactionId)
    }

    fun getRemoteDataSource() = remoteDataSource

    fun setValidToDisconnect(isValidToDisconnect: Boolean) {
        this.isValidToDisconnect = isValidToDisconnect
    }

    companion object {
        private var chatRepository: DirectChatRepository? = null

        /**
         * On first access this builds the repository around ChatAPIUtil.shared and connects it
         * straight away. A URISyntaxException from connect is only printed, and the unconnected
         * repository is still returned.
         */
        val instance: DirectChatRepository
            get() {
                var instance = instanceOrNull
                if (instance == null) {
                    chatRepository = DirectChatRepository(
                            DirectChatRemoteDataSource(ChatAPIUtil.getService())
                    )
                    try {
                        instanceOrNull?.connect()
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    }

                    // This cannot be null here because chatRepository was assigned just above.
                    return instanceOrNull!!
                } else {
                    return instance
                }
            }

        val instanceOrNull: DirectChatRepository?
            get() = chatRepository

        /**
         * Passing null clears the stored repository, so the next access to instance builds and
         * connects a new one.
         */
        fun setInstance(instance: DirectChatRepository?) {
            chatRepository = instance
        }
    }

}
