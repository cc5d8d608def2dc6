/*
 * Connects the direct-chat feature to its backend in two ways: suspend calls that delegate to
 * ChatAPIService for threads, notifications, replies, intents and chat history, and a socket.io
 * socket for live events. connect builds the socket lazily and wires server events to the listener
 * fields at the end of the class. Those listeners push into shared PublishProcessors, which the
 * observe methods hand out as Flowables. startChat, sendMessage and performClickAction emit socket
 * events only while the socket reports connected, and each parses the server acknowledgement with
 * Gson. The processors do not replay, so a subscriber sees only events that happen after it
 * subscribes.
 */
package com.garnelor.manjago.directchat.repository

import android.os.Bundle

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.directchat.api.ChatAPIService
import com.garnelor.manjago.directchat.model.ChatClickActionParameter
import com.garnelor.manjago.directchat.model.ChatClickActionResponse
import com.garnelor.manjago.directchat.model.ChatReplyPostData
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ChatSendMessagePostData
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

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

class DirectChatRemoteDataSource constructor(service: ChatAPIService) : DirectChatDataSource {

    private val SOCKET_TAG = "CHAT_SOCKET"
    private val gson = Gson()
    private val SOCKET_URL = MainApplication.CHAT_SOCKET_URL
    /**
     * Read once when the object is built, then passed as the first argument to loadReply and
     * findChatIntent.
     */
    private val API_KEY = MainApplication.getChatApiKey()
    private val EVENT_START_CHAT = "START_CHAT"
    private val EVENT_REPLY_READY = "REPLY_READY"
    private val EVENT_SEND_MESSAGE = "SEND_MESSAGE"
    private val EVENT_RECEIVE_EXCEPTION = "RECEIVE_EXCEPTION"
    private val EVENT_CHAT_ACTION_CLICKED = "CHAT_ACTION_CLICKED"

    /**
     * Null until the first connect. connect creates it together with its listener wiring and then
     * keeps reusing it.
     */
    private var mSocket: Socket? = null

    /**
     * Carries true from the connect listener and false from the disconnect listener. connect also
     * pushes true directly when the socket is already connected, so a repeated connect still
     * produces a signal.
     */
    private val onSocketConnected: PublishProcessor<Boolean> =
        PublishProcessor.create<Boolean>()

    /**
     * Emits on each reconnecting event. observeSocketConnected returns this stream.
     */
    private val onSocketConnecting: PublishProcessor<ValueLessSignal> =
        PublishProcessor.create<ValueLessSignal>()

    private val onReconnect: PublishProcessor<ValueLessSignal> =
        PublishProcessor.create<ValueLessSignal>()

    /**
     * Holds the raw first argument of each REPLY_READY event, cast to String without parsing.
     */
    private val onSocketReplyReady: PublishProcessor<String> =
        PublishProcessor.create<String>()

    /**
     * Fed only by sendMessage acknowledgements.
     */
    private val onSocketSendMessage: PublishProcessor<SendMessageResponse> =
        PublishProcessor.create<SendMessageResponse>()

    private val onSocketException: PublishProcessor<SocketExceptionResult> =
        PublishProcessor.create<SocketExceptionResult>()

    private var mChatService: ChatAPIService

    init {
        mChatService = service
    }

    /**
     * Plain delegation. Anything the service throws reaches the suspending caller unchanged.
     */
    override suspend fun fetchMessageThread(userId: String, messageThreadID: String): MessageThread {
        return mChatService.loadMessageThread(userId, messageThreadID)!!
    }

    override suspend fun saveNotification(
        userId: String,
        saveNotificationPostData: SaveNotificationPostData
    ): UserNotificationResponse {
        return mChatService.saveNotification(userId, saveNotificationPostData)!!
    }

    /**
     * Does nothing while isSocketConnected is false, including before any socket exists.
     */
    override fun disconnect() {
        if (isSocketConnected()) {
            mSocket?.disconnect()
        }
    }

    /**
     * There are three outcomes. If already connected, it re-emits true. If there is no socket, or
     * A returns null in the check, it builds a new socket, wires the listeners and then calls A.
     * If a socket exists but is not connected and A is non-null, nothing else happens here.
     */
    override fun connect() {
        if (isSocketConnected()) {
            onSocketConnected.onNext(true)
        } else {
            if (mSocket == null || mSocket?.connect() == null) {
                val mOptions = IO.Options()
                mOptions.path = "/chat/socket.io"
                // Limiting transports to websocket skips the HTTP long-polling stage the socket.io
                // client normally starts with.
                mOptions.transports = arrayOf("websocket")
                // USER_GROUP and LANGUAGE are read only when the socket is built, so later changes
                // reach the server only with a newly created socket.
                val queryParams = "APP-ID=exampleapp" +
                                    "&userGroup=${MainApplication.USER_GROUP}" +
                                    "&clientVersion=47" +
                                    "&flavor=exampleapp" +
                                    "&language=${MainApplication.LANGUAGE}"

                mOptions.query = queryParams

                mSocket = IO.socket(SOCKET_URL, mOptions)

                // Each g call pairs a socket event name with one listener field declared below. A
                // is called only after every pair is in place.
                mSocket?.let { socket ->
                    socket.on("connect", onConnect)
                        .on("reconnect", onReconnected)
                        .on("reconnecting", onConnecting)
                        .on("disconnect", onDisconnect)
                        .on("error", onError)
                        .on("connect_error", onConnectError)
                        .on("reconnect_error", onConnectError)
                        .on(EVENT_RECEIVE_EXCEPTION, onReceiveException)
                        .on(EVENT_REPLY_READY, onReplyReady)
                    socket.connect()
                }
            }
        }
    }

    override fun observeSocketConnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        return onSocketConnecting
    }

    /**
     * Returns false when no socket has been created yet.
     */
    override fun isSocketConnected(): Boolean {
        return mSocket?.connected() ?: false
    }

    /**
     * Emits once per reconnect event. The false value from a disconnect arrives through
     * observeConnectionState instead.
     */
    override fun observeSocketDisconnected(): Flowable<DirectChatRemoteDataSource.ValueLessSignal> {
        return onReconnect
    }

    override fun observeConnectionState(): Flowable<Boolean> {
        return onSocketConnected
    }

    override fun observeSocketError(): Flowable<SocketExceptionResult> {
        return onSocketException
    }



    override fun observeSendMessageResponse(): Flowable<SendMessageResponse> {
        return onSocketSendMessage
    }

    /**
     * Returns a fresh PublishProcessor for each call. On success it carries the parsed
     * acknowledgement and then completes, while the callback learns the outcome. When the socket
     * is not connected, it starts connect and at once reports failure with a placeholder response
     * built from the current time, false and an empty string.
     */
    override fun startChat(
        startChatPostData: ChatStartChatPostData,
        callback: StartChatCallBack
    ): Flowable<StartChatResponse> {
        val responseProcessor = PublishProcessor.create<StartChatResponse>()
        if(isSocketConnected()) {

            try {
                // Converting through Gson and then JSONObject lets socket.io send the model as a
                // JSON object. The JSONObject constructor is the source of the JSONException
                // caught below.
                val postData = JSONObject(gson.toJson(startChatPostData))

                mSocket?.emit(EVENT_START_CHAT, postData, object : Ack {
                    override fun call(vararg args: Any?) {
                        try {
                            // The ack's first argument is the server reply, parsed from its
                            // toString. A parse error or an empty args array falls into the catch
                            // and is reported as failure.
                            val response = gson.fromJson(args[0].toString(), StartChatResponse::class.java)

                            responseProcessor.onNext(response)
                            responseProcessor.onComplete()

                            // The response is emitted whatever its ack value is. ack only decides
                            // which callback method runs.
                            if(response.ack) {
                                callback.onSuccess()
                            } else {
                                callback.onFailure()
                            }
                        } catch (e: Exception) {
                            val emptyResponse = StartChatResponse(Calendar.getInstance().timeInMillis, false, "")
                            responseProcessor.onNext(emptyResponse)
                            responseProcessor.onComplete()
                            callback.onFailure()
                        }
                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()

                // The placeholder matches the one in the disconnected branch, so subscribers see
                // the same shape for both failure paths.
                val emptyResponse = StartChatResponse(Calendar.getInstance().timeInMillis, false, "")
                responseProcessor.onNext(emptyResponse)
                responseProcessor.onComplete()
                callback.onFailure()
            }
        } else {
            connect()
            val emptyResponse = StartChatResponse(Calendar.getInstance().timeInMillis, false, "")
            responseProcessor.onNext(emptyResponse)
            responseProcessor.onComplete()
            callback.onFailure()
        }

        return responseProcessor
    }

    override suspend fun postReply(data: ChatReplyPostData): ChatSpaceResponse.Message {
        return mChatService.loadReply(API_KEY, data)!!
    }

    //Listens to incoming messages from Socket
    override fun observeIncomingMessages(): Flowable<String> {
        return onSocketReplyReady
    }

    /**
     * Produces one ChatClickActionResponse per call. When connected, it is the server
     * acknowledgement. Otherwise, or when serialization fails, it is a response with false and the
     * current time in milliseconds.
     */
    override fun performClickAction(param: ChatClickActionParameter): Flowable<ChatClickActionResponse>? {
        return if (isSocketConnected()) {
            val subject = PublishSubject.create<ChatClickActionResponse>()
            try {
                mSocket!!.emit(EVENT_CHAT_ACTION_CLICKED, JSONObject(gson.toJson(param)), Ack { args ->
                    param.analytics.params?.let { params ->
                        // Analytics are only logged when a label is present
                        val resultData = params["Label"]
                        if (resultData != null && resultData.length > 0) {
                            // Every params entry, not just Label, is copied into the Bundle.
                            // Logging runs inside the ack, before the response is emitted.
                            val bundle = Bundle()
                            params.forEach {
                                bundle.putString(it.key, it.value)
                            }
                            Analytic.logEventWithParams("Chat", param.analytics.event, bundle)
                        }
                    }
                    // The value is emitted and then completed, so a subscriber gets exactly one
                    // item from this path.
                    subject.onNext(gson.fromJson(args[0].toString(), ChatClickActionResponse::class.java))
                    subject.onComplete()
                })
            } catch (e: JSONException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                subject.onNext(ChatClickActionResponse(false, Calendar.getInstance().timeInMillis))
                subject.onComplete()
            }
            // BUFFER queues any value that arrives before the downstream subscriber requests it.
            subject.toFlowable(BackpressureStrategy.BUFFER)
        } else {
            Flowable.just(ChatClickActionResponse(false, Calendar.getInstance().timeInMillis))
        }
    }

    override suspend fun findChatIntent(
        path:String,
        requestBody: FindChatIntentRequestBody
    ): FindChatIntentResponse {
        return mChatService.findChatIntent(API_KEY, path,requestBody)!!
    }
    override suspend fun createSpace(data: ChatSpacePostData): ChatSpaceResponse {
        // Builds a new ChatSpacePostData from the spaceId, maxLoad, beforeDate and language of
        // data, and sends that to loadChatHistories.
        return mChatService.loadChatHistories(ChatSpacePostData(data.spaceId, data.maxLoad, data.beforeDate, data.language), "")!!
    }

    /**
     * Returns nothing. Results arrive only through observeSendMessageResponse, one per
     * acknowledgement. While disconnected, the message is dropped without calling connect.
     */
    override fun sendMessage(
        deviceId: String,
        spaceId: String,
        botId: String,
        userId: String,
        quickReplyText: String,
        payload: ChatSendMessagePayload?,
        transactionId: String
    ) {
        if(isSocketConnected()) {

            try {
                val postData =
                        JSONObject(gson.toJson(ChatSendMessagePostData(deviceId, spaceId, botId, userId,
                                quickReplyText, payload, transactionId, Integer.parseInt("47"), MainApplication.USER_GROUP)))

                mSocket?.emit(EVENT_SEND_MESSAGE, postData, object: Ack {
                    override fun call(vararg args: Any?) {
                        // The first ack argument is parsed as SendMessageResponse and then
                        // forwarded to every current subscriber of the shared processor.
                        val response = gson.fromJson(args[0].toString(), SendMessageResponse::class.java)

                        onSocketSendMessage.onNext(response)
                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
                onSocketSendMessage.onNext(null)
            }
        }
    }

    private val onError = Emitter.Listener {
    }
    private val onConnectError = Emitter.Listener {
    }
    /**
     * Uses the single ValueLessSignal value because only the fact that the event occurred matters.
     */
    private val onConnecting = Emitter.Listener {
        onSocketConnecting.onNext(ValueLessSignal.IGNORE_ME)
    }
    private val onReconnected = Emitter.Listener {
        onReconnect.onNext(ValueLessSignal.IGNORE_ME)
    }

    private val onConnect = Emitter.Listener {
        onSocketConnected.onNext(true)
    }
    private val onDisconnect = Emitter.Listener {
        onSocketConnected.onNext(false)
    }
    /**
     * Assumes the first event argument is a String. Any other type throws ClassCastException
     * inside the listener.
     */
    private val onReplyReady = Emitter.Listener {
        onSocketReplyReady.onNext(it[0] as String)
    }
    /**
     * The event payload goes through toString and Gson, then reaches subscribers of
     * observeSocketError.
     */
    private val onReceiveException = Emitter.Listener {
        val result = gson.fromJson(it[0].toString(), SocketExceptionResult::class.java)
        onSocketException.onNext(result)
    }

    /**
     * startChat reports its outcome through these methods after the acknowledgement arrives, or at
     * once when it cannot emit.
     */
    interface StartChatCallBack {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Has one constant, so the emission itself is the signal and the value carries no information.
     */
    enum class ValueLessSignal {
        IGNORE_ME
    }
}
