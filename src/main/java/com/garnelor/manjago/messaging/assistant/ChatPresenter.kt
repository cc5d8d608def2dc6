/*
 * Drives a bot chat screen: it starts a chat session through DirectChatRepository, sends the
 * user's messages, shows bot replies and history, routes tapped actions and links to the view, and
 * builds typing suggestions from the bot's intents and entities. Socket streams from the
 * repository are subscribed in start(), and their handlers start the chat once the socket is
 * connected, mark the latest posted message sent or failed, and fetch a bot reply when a message
 * id is ready. The start-chat handshake is guarded by hasChatStarted and isChatStarting and is
 * retried after RETRY_DELAY_MS when it fails. Its response supplies spaceId, which later sends and
 * history loads need, and a clock offset that is applied to local message timestamps. Suggestions
 * come from text pushed through onInputTextChanged and matched against intent patterns such as
 * "book @place at @time", with the entity values picked so far kept in selectedEntityMap.
 */
package com.garnelor.manjago.messaging.assistant

import android.content.Context
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.FindPermissionAction
import com.garnelor.functionalscreen.model.HideDialogAction
import com.garnelor.functionalscreen.model.HideLoadingAction
import com.garnelor.functionalscreen.model.NavigateBackAction
import com.garnelor.functionalscreen.model.ReloadAction
import com.garnelor.functionalscreen.model.RequestPermissionAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.ShowLoadingAction
import com.garnelor.functionalscreen.model.ShowMenuAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.model.SubmitDataAction
import com.garnelor.functionalscreen.model.SubmitInputAction
import com.garnelor.functionalscreen.model.ToastAction
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.DirectChatActivity
import com.garnelor.manjago.directchat.DirectChatPresenter
import com.garnelor.manjago.directchat.model.Analytics
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatClickActionParameter
import com.garnelor.manjago.directchat.model.ChatEntities
import com.garnelor.manjago.directchat.model.ChatMessageFactory
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ChatReplyPostData
import com.garnelor.manjago.directchat.model.ChatSpacePostData
import com.garnelor.manjago.directchat.model.ChatSpaceResponse
import com.garnelor.manjago.directchat.model.ChatStartChatPostData
import com.garnelor.manjago.directchat.model.ChatSuggestType
import com.garnelor.manjago.directchat.model.ChatSuggestViewModel
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.directchat.model.FindChatIntentRequestBody
import com.garnelor.manjago.directchat.model.ReturnFromWeb
import com.garnelor.manjago.directchat.model.SendMessageResponse
import com.garnelor.manjago.directchat.model.SocketExceptionResult
import com.garnelor.manjago.directchat.model.StartChatResponse
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.directchat.modelview.base.ChatActionType
import com.garnelor.manjago.directchat.repository.DirectChatRemoteDataSource
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.functionalscreen.model.BluetoothFunctionAction
import com.garnelor.manjago.functionalscreen.model.BluetoothStartScanAction
import com.garnelor.manjago.functionalscreen.model.BluetoothStopScanAction
import com.garnelor.manjago.functionalscreen.model.PlacePickerAction
import com.garnelor.manjago.functionalscreen.model.ReturnInputsAction
import com.garnelor.manjago.functionalscreen.model.ReturnItemAction
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DateUtils
import com.garnelor.manjago.utils.DeepLinkUtils
import com.garnelor.manjago.utils.MiscUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes itself to chatRepository.startChat as the StartChatCallBack, so the repository's
 * onChatStarted call is what marks the handshake finished. Constructor values such as userId,
 * botId and startChatMessage are reused on every start-chat attempt.
 */
class ChatPresenter(
        val deviceId: String,
        private val chatRepository: DirectChatRepository,
        val view: ChatContract.View,
        val context: Context,
        val userId: String,
        val botId: String,
        val startChatMessage: ChatMessageViewModel,
        val chatType: DirectChatActivity.ChatType,
        val threadId: String?,
        val vibrator: Vibrator,
        val botName: String
) : ChatContract.Presenter, DirectChatRemoteDataSource.StartChatCallBack {

    companion object {
        /**
         * Wait before a new start-chat attempt. It is used after a start error, a null response, a
         * negative ack, and retryStartChat.
         */
        private const val RETRY_DELAY_MS = 1000L
    }

    private val TAG = ChatPresenter::class.java.simpleName
    private val disposableBag = CompositeDisposable()
    /**
     * Chat space from a successful start-chat response. It stays null until then, and while it is
     * null postChatMessage sends nothing and loadMessagesBefore does nothing.
     */
    private var spaceId: String? = null

    /**
     * Id of the bubble that socket acks and send failures are applied to. It holds the start
     * message while the chat is starting, then each message posted by postChatMessage, so
     * responses are matched to the most recent send rather than by their own id.
     */
    private var latestSendMessageUniqueId: String = ""
    /**
     * Payload of every message posted through sendMessage, null included, keyed by the message's
     * uniqueId so sendPostback can resend the same payload for that bubble. Entries are not
     * removed anywhere in this class.
     */
    private var messageIdPayloadMap: HashMap<String, ChatSendMessagePayload?> = hashMapOf()

    /**
     * Together with isChatStarting, this gates initStartChatDisposable: a request goes out only
     * when both are false. isChatStarting is set when a request goes out, onChatStarted flips the
     * pair, and start errors, reply timeouts and retryStartChat clear both.
     */
    private var hasChatStarted = false
    private var isChatStarting = false
    /**
     * Server timestamp minus the local clock at the moment the start request was made; it is added
     * to the timestamp of each new user message. It stays 0 until the first start-chat response
     * arrives.
     */
    private var localTimestampOffset: Long = 0L
    /**
     * Width handed to BitmapUtils.measureWebViewHeight. It is derived once at construction from
     * the display width converted by pxToDp, minus 67, and truncated to Int.
     */
    private val webviewWidthDp: Int = (BitmapUtils.pxToDp(context.resources.displayMetrics.widthPixels, context) - 67).toInt()

    /**
     * Socket and start-chat subscriptions are held one by one, so each subscribe method can
     * replace its own subscription and destroy can dispose them individually.
     */
    private var onStartChatDisposable: Disposable? = null
    private var onSocketReplyReadyDisposable: Disposable? = null
    private var onSocketSendMessageDisposable: Disposable? = null
    private var onSocketReceiveExceptionDisposable: Disposable? = null
    private var onSocketReconnectingDisposable: Disposable? = null
    private var onSocketConnectedDisposable: Disposable? = null
    private var onSocketReconnectedDisposable: Disposable? = null

    /**
     * Receives every input text change; start() feeds it into the suggestion pipeline with a 500
     * ms argument.
     */
    private var onEditTextChanged: PublishProcessor<String> = PublishProcessor.create()

    // entity name -> (intent part position -> selected entity value)
    private val selectedEntityMap: HashMap<String, HashMap<Int, String>> = hashMapOf()

    /**
     * Copied from the last history response's haveMore; loadMessagesBefore only pages further back
     * while it is true.
     */
    private var hasMore: Boolean = false
    /**
     * Set when a paged history load begins and cleared when its result or error arrives, so
     * scrolling cannot start a second, overlapping page load.
     */
    private var isLoadingMessages: Boolean = false
    private var addedMockData = false


    /**
     * Subscribes the socket streams first, then shows the start or thread messages, then wires the
     * suggestion stream.
     */
    override fun start() {
        subscribeAllSocketEvents()
        initStartChatMessage()

        // Each text value emitted here is looked up in a coroutine launched on Dispatchers.IO and
        // matched against every intent of the bot on Dispatchers.Main. The combined list from all
        // intents is shown through
        // view.showSuggestions inside a Dispatchers.Main context. Stream errors go to handleError
        // with the findIntent type, which only records them.
        disposableBag.add(
                onEditTextChanged
                        .debounce(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { text ->
                                    CoroutineScope(Dispatchers.IO).launch {
                                        // Every intent contributes its own suggestions, so an
                                        // intent without '@' always adds one full-sentence entry,
                                        // whatever the text is.
                                        val response = try {
                                            chatRepository.findChatIntent(userId, FindChatIntentRequestBody(botId, text))
                                        } catch (e: Exception) {
                                            null
                                        }
                                        val entities = response?.entities ?: hashMapOf()
                                        withContext(Dispatchers.Main) {
                                            val suggestions = (response?.intents ?: mutableListOf()).flatMap { intent ->
                                                findSuggestions(text, intent, entities)
                                            }
                                            view.showSuggestions(suggestions)
                                        }
                                    }
                                },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.findIntent) }
                        )
        )
    }

    /**
     * Only touches disposableBag; the separately held socket and start-chat subscriptions stay in
     * place until destroy.
     */
    override fun stop2() {
        disposableBag.clear()
    }

    override fun pause() {}

    /**
     * Each resume attempts the start-chat handshake. initStartChatDisposable ignores the call when
     * the chat has started or a start is in flight, so repeated resumes send at most one request
     * at a time.
     */
    override fun resume() {
        initStartChatDisposable(
                userId = userId,
                botId = botId,
                spaceId = spaceId,
                startText = startChatMessage.chatContent.textContent!!.description,
                uniqueId = startChatMessage.uniqueId,
                transactionId = startChatMessage.transactionId
        )
    }

    /**
     * Tells the repository this bot's source is gone, then releases disposableBag and the
     * separately held subscriptions.
     */
    override fun destroy() {
        chatRepository.onSourceRemoved(botId)
        disposableBag.dispose()

        // The reply-ready subscription was also passed to disposableBag in
        // subscribeSocketReplyReady; the others are disposed here one by one.
        onSocketReconnectingDisposable?.dispose()
        onSocketConnectedDisposable?.dispose()
        onSocketReconnectedDisposable?.dispose()
        onStartChatDisposable?.dispose()
        onSocketSendMessageDisposable?.dispose()
        onSocketReceiveExceptionDisposable?.dispose()
    }

    override fun refresh() {
        chatRepository.onSourceUpdated(botId)
    }

    /**
     * Called back by the repository through StartChatCallBack. From here on,
     * handleSuccessConnected reports reconnections instead of starting a new chat.
     */
    fun onChatStarted() {
        hasChatStarted = true
        isChatStarting = false
    }

    override fun onSuccess() {
        onChatStarted()
    }

    /** A refused start leaves no start in flight, so the next attempt may go out. */
    override fun onFailure() {
        isChatStarting = false
    }

    fun sendChatClickAction(botId: String, userId: String, actionId: String, analytics: Analytics) {
        chatRepository.performClickAction(ChatClickActionParameter(botId, userId, actionId, analytics))
    }

    /**
     * Every tap is first reported with performClickAction, labelled with actionTxt or an empty
     * string, and only then dispatched on its type. A type that ChatActionType.fromValue does not
     * recognise reaches the null branch, and a null type is only logged.
     */
    override fun performAction(actionId: String, actionTxt: String?, type: String?, actionPayload: ChatActionPayloadViewModel?) {
        sendChatClickAction(botId, userId, actionId, Analytics("Bot_TapAction", hashMapOf(
                "Bot" to botName,
                "Label" to (actionTxt ?: "")
        )))

        type?.let { typeValue ->
            when (ChatActionType.fromValue(typeValue)) {
                // Sends the payload's replyText as a new user message with no payload; a missing
                // payload or missing text is only logged.
                ChatActionType.REPLY -> {
                    if (actionPayload != null) {
                        val text = actionPayload.replyText
                        if (text != null) {
                            sendMessage(text, null)
                        } else {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_REPLY text == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_REPLY payload == null")
                    }
                }
                // The tap is logged to Analytic before the payload is checked, with an empty Link
                // when there is no payload. The link itself goes through routeLinkUrl together
                // with the payload's web flags.
                ChatActionType.OPEN_LINK -> {
                    Analytic.logEventWithParams("Chat", "Chat_Details_TapForMore", Bundle().apply {
                        putString("Bot", botName)
                        putString("Link", actionPayload?.linkUrl ?: "")
                    })

                    if (actionPayload != null) {
                        val linkUrl = actionPayload.linkUrl
                        if (linkUrl != null) {
                            routeLinkUrl(
                                    url = linkUrl,
                                    inputReturned = actionPayload.inputReturned,
                                    webTitle = actionPayload.webTitle,
                                    webShare = actionPayload.webShare,
                                    webActionBar = actionPayload.webActionBar,
                                    webZoom = actionPayload.webZoom,
                                    returnFromWeb = actionPayload.returnFromWeb
                            )
                        } else {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OPEN_LINK url == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OPEN_LINK payload == null")
                    }
                }
                // Opens the picker even without a payload, passing empty search and reply text.
                ChatActionType.PLACE_PICKER -> {
                    view.showQuickLink(actionPayload?.searchText ?: "", actionPayload?.replyText ?: "", null, null)
                }
                // A missing payload falls through to the "type == null" log below
                ChatActionType.ENABLE_PERMISSION -> actionPayload?.let { payload ->
                    val permissionType = payload.permissionType
                    if (permissionType != null) {
                        view.onPTypeSelected(permissionType)
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_ENABLE_PERMISSION permissionType == null")
                    }
                }
                // Hands the payload's action list to the view as a menu; nothing is shown if the
                // payload or the list is missing.
                ChatActionType.MENU_ACTION -> {
                    if (actionPayload != null) {
                        val actions = actionPayload.actions
                        if (actions != null) {
                            view.showContentActions(actions)
                        } else {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_MENU_ACTION actions == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_MENU_ACTION payload == null")
                    }
                }
                ChatActionType.NEWS_TOPIC_PICKER -> {
                    view.openNewsTopicPicker()
                }
                // Passes actionTxt, or an empty string, together with the payload's linkUrl; each
                // missing piece is logged on its own.
                ChatActionType.OAUTH2 -> {
                    if (actionPayload != null) {
                        val url = actionPayload.linkUrl
                        if (url != null) {
                            view.openWebLink(actionTxt ?: "", url)
                        } else {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OAUTH2 linkUrl == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OAUTH2 payload == null")
                    }
                }
                // Opens a Thread-type chat for the same user and bot only when both replyText and
                // threadId are present; each missing piece is logged separately.
                ChatActionType.VIEW_THREAD -> {
                    if (actionPayload != null) {
                        val replyText = actionPayload.replyText
                        if (replyText != null) {
                            val threadId = actionPayload.threadId
                            if (threadId != null) {
                                view.openChatOfType(userId, botId, replyText, DirectChatActivity.ChatType.Thread, threadId)
                            } else {
                                FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD threadId == null")
                            }
                        } else {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD replyText == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD payload == null")
                    }
                }
                // fromValue found no match for the raw type string, which is logged as it is.
                null -> {
                    FirebaseCrashlytics.getInstance().log("$TAG onActionClick unknown type: $typeValue")
                }
            }
        } ?: FirebaseCrashlytics.getInstance().log("$TAG onActionClick type == null")
    }

    /**
     * New user message: postChatMessage creates a bubble for it and stores payload for later
     * postbacks.
     */
    override fun sendMessage(quickReplyText: String, payload: ChatSendMessagePayload?) {
        postChatMessage(text = quickReplyText, isUIUpdated = false, payload = payload, updateUIUniqueId = "", updateUITransactionId = null)
    }

    /**
     * Resends for an existing bubble. No new bubble is added, the payload stored for uniqueId is
     * reused (null if none was stored), and the given transactionId is sent again.
     */
    override fun sendPostback(quickReplyText: String, uniqueId: String, transactionId: String) {
        postChatMessage(text = quickReplyText, isUIUpdated = true, payload = messageIdPayloadMap[uniqueId], updateUIUniqueId = uniqueId, updateUITransactionId = transactionId)
    }

    override fun clearSelectedEntityMap() {
        selectedEntityMap.clear()
    }

    /**
     * Pages older history only when a chat space exists, the server reported more messages and no
     * page load is running. The scroll flag is false, so the list is not moved to the bottom.
     */
    override fun loadMessagesBefore(beforeTimeStamp: Long) {
        spaceId?.let {
            if (hasMore && !isLoadingMessages) loadHistoryMessages(spaceId = it, beforeTimeStamp = beforeTimeStamp, needScrollToBot = false)
        }
    }

    /**
     * Only DeeplinkAction and ToastAction do anything here. The other listed action types are
     * accepted and ignored, and any other type shows its type name in the header.
     */
    override fun performAction(action: Action, id: String) {
        when (action) {
            is ShowDialogAction -> { }
            is HideDialogAction -> { }
            is DeeplinkAction -> {
                routeLinkUrl(
                        url = action.deeplinkURL,
                        inputReturned = action.inputReturned,
                        webTitle = action.webTitle,
                        webShare = action.webShare,
                        webActionBar = action.webActionBar,
                        webZoom = action.webZoom,
                        returnFromWeb = action.returnFromWeb?.let {
                            // Copies the action's return-from-web fields into the chat model, so
                            // routeLinkUrl receives the same kind of input as it does for a chat
                            // link.
                            ReturnFromWeb(
                                    it.scriptNameAndroid,
                                    it.scriptNameIOS,
                                    it.form,
                                    it.replyText
                            )
                        }
                )
            }
            is ToastAction -> {
                // A missing duration falls back to "short".
                view.showHeader(action.text, action.duration ?: "short")
            }
            is SubmitDataAction -> { }
            is SubmitInputAction -> { }
            is ShowMenuAction -> { }
            is FindPermissionAction -> { }
            is RequestPermissionAction -> { }
            is ReloadAction -> { }
            is PlacePickerAction -> { }
            is BluetoothStartScanAction -> { }
            is BluetoothStopScanAction -> { }
            is BluetoothFunctionAction -> { }
            is ShowLoadingAction -> { }
            is HideLoadingAction -> { }
            is ReturnInputsAction -> { }
            is ReturnItemAction -> { }
            is NavigateBackAction -> { }
            is ShareAction -> { }
            is SubmitAction -> { }
            else -> {
                view.showHeader("Unknown action type : ${action.type}", "short")
            }
        }
    }

    /**
     * Clears both start flags so the scheduled attempt is not blocked by a start that is still
     * marked as in flight.
     */
    override fun retryStartChat() {
        hasChatStarted = false
        isChatStarting = false
        scheduleStartChatRetry(RETRY_DELAY_MS)
    }

    /**
     * Records entityValue for entityName at nextIntentPartPos. The inner map is created on first
     * use, and any value already stored at that position is overwritten. getContentText reads
     * these values back when it builds the text a suggestion inserts.
     */
    override fun updateEntitySelectedMap(entityName: String, nextIntentPartPos: Int, entityValue: String) {
        if (selectedEntityMap.containsKey(entityName)) {
            val entityTextMap = selectedEntityMap[entityName] ?: HashMap()
            entityTextMap[nextIntentPartPos] = entityValue
            selectedEntityMap[entityName] = entityTextMap
        } else {
            selectedEntityMap[entityName] = hashMapOf(nextIntentPartPos to entityValue)
        }
    }

    /**
     * Feeds the suggestion pipeline set up in start(); a PublishProcessor passes values only to
     * current subscribers, so text pushed before start is not matched.
     */
    override fun onInputTextChanged(text: String) {
        onEditTextChanged.onNext(text)
    }


    /**
     * For a thread, the thread's messages are loaded and shown with the scroll flag set, and
     * failures are only recorded through handleError. For a plain chat that has not started, the
     * start message is shown locally at once, before any server round trip.
     */
    private fun initStartChatMessage() {
        if (chatType == DirectChatActivity.ChatType.Thread) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    handleSuccessLoadHistoryMessages(chatRepository.createSpace(ChatSpacePostData(threadId ?: "", 15, Calendar.getInstance().timeInMillis, MiscUtils.getDeviceLanguage()))!!, true)
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        handleError(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.getThreadMessage)
                    }
                }
            }
        } else if (chatType == DirectChatActivity.ChatType.Chat && !hasChatStarted && !isChatStarting) {
            // A start message with null or empty text is not shown.
            if (!startChatMessage.chatContent.textContent?.description.isNullOrEmpty()) {
                val messages = mutableListOf(startChatMessage)
                view.showChatMessages(messages)
            }
        }
    }


    /**
     * Called from start(). Every subscribe method except the send-message one disposes a live
     * previous subscription before subscribing again.
     */
    private fun subscribeAllSocketEvents() {
        subscribeSocketConnected()
        subscribeSocketReconnecting()
        subscribeSocketReconnected()
        subscribeSocketReplyReady()
        subscribeSendMessage()
        subscribeSocketReceiveException()
    }

    /**
     * Disposes any live previous subscription first, so a second start() does not leave two
     * handlers behind. Each Boolean from observeConnectionState goes to handleSuccessConnected,
     * and throwables go to handleError.
     */
    private fun subscribeSocketConnected() {
        if (onSocketConnectedDisposable != null && !onSocketConnectedDisposable!!.isDisposed) {
            onSocketConnectedDisposable!!.dispose()
        }
        onSocketConnectedDisposable =
                chatRepository.observeConnectionState()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { handleSuccessConnected(it) },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initConnectedDisposables) }
                        )
    }

    private fun subscribeSocketReconnecting() {
        if (onSocketReconnectingDisposable != null && !onSocketReconnectingDisposable!!.isDisposed) {
            onSocketReconnectingDisposable!!.dispose()
        }
        // Each emission from observeSocketConnected shows the socket_connecting status text.
        onSocketReconnectingDisposable =
                chatRepository.observeSocketConnected()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { handleSuccessReconnecting() },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReconnectingDisposable) }
                        )
    }

    private fun subscribeSocketReconnected() {
        if (onSocketReconnectedDisposable != null && !onSocketReconnectedDisposable!!.isDisposed) {
            onSocketReconnectedDisposable!!.dispose()
        }
        // Each emission from observeSocketDisconnected shows the socket_reconnected status text.
        onSocketReconnectedDisposable =
                chatRepository.observeSocketDisconnected()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { handleSocketReconnected() },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReconnectedDisposable) }
                        )
    }

    private fun subscribeSocketReplyReady() {
        // The previous reply-ready subscription is disposed unconditionally; the new one is kept
        // in the field and also passed to disposableBag. A null message id becomes an empty
        // string, which handleSuccessReplyReady ignores.
        onSocketReplyReadyDisposable?.dispose()
        val disposable =
                chatRepository.observeIncomingMessages()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { handleSuccessReplyReady(it ?: "") },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReplyReadyDisposable) }
                        )
        onSocketReplyReadyDisposable = disposable
        disposableBag.add(disposable)
    }

    private fun subscribeSendMessage() {
        // Unlike the other socket streams, a live send-response subscription is kept, and it is
        // only replaced once it is null or disposed.
        if (onSocketSendMessageDisposable == null || onSocketSendMessageDisposable!!.isDisposed) {
            onSocketSendMessageDisposable =
                    chatRepository.observeSendMessageResponse()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { handleSuccessSendMessage(it) },
                                    { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initSendMessageDisposable) }
                            )
        }
    }

    private fun subscribeSocketReceiveException() {
        if (onSocketReceiveExceptionDisposable != null && !onSocketReceiveExceptionDisposable!!.isDisposed) {
            onSocketReceiveExceptionDisposable!!.dispose()
        }
        // SocketExceptionResult values, which may be null, go to handleSocketException.
        onSocketReceiveExceptionDisposable =
                chatRepository.observeSocketError()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { handleSocketException(it) },
                                { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReceiveExceptionDisposable) }
                        )
    }


    private suspend fun vibratePhone(delayTime: Long, vibrateTime: Long) {
        delay(delayTime)
        vibrator.vibrate(VibrationEffect.createOneShot(vibrateTime, VibrationEffect.DEFAULT_AMPLITUDE))
    }


    private fun addMockMessages() {
        disposableBag.add(
                Observable.timer(5500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            view?.showMessages(ChatMessageFactory.getMessages(ChatMessageFactory.EmitType.LinearLayout), true, true)
                        }
        )
    }


    // Builds the suggestion list for one intent pattern, e.g. "book @place"
    private fun findSuggestions(input: String, intent: String, entities: HashMap<String, ChatEntities>): List<ChatSuggestViewModel> {
        // Surrounding spaces are trimmed before matching, so "book " matches like "book"; inner
        // spaces are kept.
        val trimmedInput = input.trim()
        // An intent without '@' has no entities, so it always yields its whole text as one
        // full-sentence suggestion.
        return if (!intent.contains('@')) {
            createSimpleSuggestion(trimmedInput, intent)
        } else {
            suggestForIntentWithEntities(trimmedInput, intent, entities)
        }
    }

    private fun suggestForIntentWithEntities(input: String, intent: String, entities: HashMap<String, ChatEntities>): List<ChatSuggestViewModel> {
        val intentParts = splitIntentParts(intent)
        if (intentParts.isEmpty()) {
            return emptyList()
        }
        val intentName = intentParts[0]
        return if (intentName.contains(input, ignoreCase = true)) {
            suggestForEntityOnly(input, intentParts, entities, intentName)
        } else if (input.contains(intentName, ignoreCase = true)) {
            buildIntentWithEntitySuggestions(input, intentParts, entities, intentName)
        } else {
            createIntentSuggestion(input, intentName)
        }
    }

    /**
     * Text equal to the intent name, ignoring case, lists every value of the entity named by the
     * second part. For example, "Book" with place values Paris and Park gives "... Paris"
     * inserting "book Paris " and "... Park" inserting "book Park ". These are marked full
     * sentence only when the pattern has exactly two parts. A partial name such as "bo" gets a
     * single intent suggestion at part 0 inserting "book ", and an unknown entity name yields an
     * empty list.
     */
    private fun suggestForEntityOnly(input: String, intentParts: List<String>, intents: HashMap<String, ChatEntities>, intentName: String): List<ChatSuggestViewModel> {
        val suggestList: MutableList<ChatSuggestViewModel> = mutableListOf()
        if (intentName.equals(input, ignoreCase = true)) {
            val entityName = intentParts.get(1).removePrefix("@")
            val entities = intents.get(entityName)
            entities?.values?.forEach { entityValue ->
                suggestList.add(
                        ChatSuggestViewModel(
                                ChatSuggestType.Entity,
                                input,
                                ArrayList(intentParts),
                                1,
                                entities,
                                "... $entityValue",
                                "$intentName $entityValue ",
                                intentParts.size - 1 == 1
                        )
                )
            }
        } else {
            suggestList.add(
                    ChatSuggestViewModel(
                            ChatSuggestType.Intent,
                            input,
                            ArrayList(intentParts),
                            0,
                            null,
                            "$intentName ...",
                            "$intentName ",
                            false
                    )
            )
        }
        return suggestList
    }

    // Walks the intent parts after the intent name, consuming the typed text word by word
    private fun buildIntentWithEntitySuggestions(input: String, intentParts: List<String>, intents: HashMap<String, ChatEntities>, intentName: String): List<ChatSuggestViewModel> {
        // Strips the intent name from the text and walks the remaining parts, consuming matched
        // entity values and one word per literal part. As soon as the text runs out, it returns
        // suggestions for what follows. Example: pattern "book @place at @time" with place values
        // Paris and Park. "book paris" consumes Paris at part 1, so the suggestions are "... at
        // ..." inserting "book Paris at " and "... Park" inserting "book Park ".
        var inputCopy = removeIgnoreCase(input, intentName)
        val intentSelectedEntityList: MutableList<String> = mutableListOf()

        intentParts.forEachIndexed { entityIndex, intentEntityName ->
            if (entityIndex != 0) {
                var isEntityFound = false

                if (intentEntityName.contains("@")) {
                    val key = intentEntityName.removePrefix("@")
                    val entities = intents[key]

                    if (entities != null) {
                        var lastEntitySelected = ""
                        // Stops at the first entity value that matches, in the iteration order of
                        // entities.values.
                        for (entityValue in entities.values) {
                            if (isEntityFound) {
                                break
                            }
                            // The text starts with this value. An exact match is recorded as
                            // selected at this part, which later lets
                            // buildIntentSuggestionsForEntities move past it; a longer text stores
                            // the value at the next position instead. Either way, the whole value
                            // is then stripped from the text.
                            if (inputCopy.lowercase(Locale.getDefault()).startsWith(entityValue.lowercase(Locale.getDefault()))) {
                                if (inputCopy.lowercase(Locale.getDefault()) == entityValue.lowercase(Locale.getDefault())) {
                                    intentSelectedEntityList.add(entityValue)
                                    updateEntitySelectedMap(key, entityIndex, entityValue)
                                } else {
                                    updateEntitySelectedMap(key, entityIndex + 1, entityValue)
                                }
                                lastEntitySelected = entityValue
                            } else if (entityValue.lowercase(Locale.getDefault()).startsWith(inputCopy.lowercase(Locale.getDefault()))) {
                                updateEntitySelectedMap(key, entityIndex, inputCopy)
                                lastEntitySelected = inputCopy
                            } else {
                                continue
                            }
                            isEntityFound = true
                        }

                        if (isEntityFound) {
                            inputCopy = removeIgnoreCase(inputCopy, lastEntitySelected)
                        }
                    }

                    // No value matched. The text after the first space is stored at the next
                    // position and one word is dropped, so the walk moves on to the next part; for
                    // example, "xyz noon" stores "noon" and leaves "noon".
                    if (!isEntityFound) {
                        if (intentEntityName.startsWith("@")) {
                            val firstEntityWord: String = if (inputCopy.contains(" ")) {
                                inputCopy.substring(inputCopy.indexOf(" ")).trim()
                            } else {
                                inputCopy
                            }
                            updateEntitySelectedMap(key, entityIndex + 1, firstEntityWord)
                        }
                        inputCopy = stripFirstWord(inputCopy)
                    }

                } else {
                    // A literal word of the pattern, such as "at", consumes one typed word,
                    // whatever that word is.
                    if (inputCopy.trim().isNotEmpty()) {
                        inputCopy = stripFirstWord(inputCopy)
                    }
                }

                // The text is used up. If the part just processed matched an entity, suggestions
                // start at that same part, with prefix text up to the part before it. Otherwise
                // they start at the next part, with prefix text up to this one; with "book xyz
                // at", the walk ends on the literal "at", so suggestions start at @time.
                if (inputCopy.trim().isEmpty()) {
                    var intentPartPos = entityIndex
                    var exactEntityIndex = entityIndex + 1
                    if (isEntityFound) {
                        exactEntityIndex = entityIndex
                        intentPartPos = entityIndex - 1
                    }
                    val suggestions = ArrayList<ChatSuggestViewModel>()
                    buildIntentSuggestionsForEntities(
                            suggestions = suggestions,
                            intentEntityList = intents,
                            input = input,
                            intents = ArrayList(intentParts),
                            intentPartPos = intentPartPos,
                            index = exactEntityIndex,
                            isFullSentence = exactEntityIndex == (intentParts.size - 1),
                            intentSelectedEntityList = intentSelectedEntityList
                    )
                    return suggestions
                }
            }
        }

        // Typing more words than the pattern can absorb leaves text over after the last part, and
        // the intent then gets no suggestions.
        return emptyList()
    }

    /**
     * Pattern without entities: the whole intent is both shown and inserted, with a trailing
     * space, and flagged as a full sentence.
     */
    private fun createSimpleSuggestion(input: String, intentName: String): List<ChatSuggestViewModel> {
        return arrayListOf(
                ChatSuggestViewModel(
                        ChatSuggestType.Intent,
                        input,
                        arrayListOf(intentName),
                        0,
                        null,
                        intentName,
                        "$intentName ",
                        true
                )
        )
    }

    /**
     * Text unrelated to the intent name: the name alone is offered at part 0, shown as "name ..."
     * and not marked as a full sentence.
     */
    private fun createIntentSuggestion(input: String, intentName: String): List<ChatSuggestViewModel> {
        return arrayListOf(
                ChatSuggestViewModel(
                        ChatSuggestType.Intent,
                        input,
                        arrayListOf(intentName),
                        0,
                        null,
                        "$intentName ...",
                        "$intentName ",
                        false
                )
        )
    }

    private fun splitIntentParts(input: String): ArrayList<String> {
        val intentParts = arrayListOf<String>()
        val intentParts0 = input.split('@')
        val intentParts1 = arrayListOf<String>()

        intentParts0.forEachIndexed { index, part ->
            if (index != 0) {
                intentParts1.add("@$part".trim())
            } else {
                intentParts1.add(part.trim())
            }
        }

        intentParts1.forEach {
            if (it.contains("@") && it.trim().contains(" ")) {
                intentParts.addAll(it.trim().split(" "))
            } else {
                intentParts.add(it.trim())
            }
        }
        return ArrayList(intentParts)
    }

    /**
     * Adds suggestions for the part at index, with intentPartPos being the last part whose text
     * goes into the inserted prefix. An entity part yields one Entity suggestion per value, except
     * that a value the user already typed in full triggers a recursive call for the next part, one
     * position further on. A literal part yields a single Intent suggestion, and isFullSentence
     * marks the last part of the pattern.
     */
    private fun buildIntentSuggestionsForEntities(
            suggestions: MutableList<ChatSuggestViewModel>,
            intentEntityList: HashMap<String, ChatEntities>,
            input: String,
            intents: ArrayList<String>,
            intentPartPos: Int,
            index: Int,
            isFullSentence: Boolean,
            intentSelectedEntityList: List<String>) {

        // Past the last part there is nothing left to suggest; this also ends the recursion.
        if (index >= intents.size) {
            return
        }
        val entityName = intents.get(index)

        if (entityName.startsWith("@")) {
            val entities = intentEntityList.get(entityName.removePrefix("@"))

            if (entities != null) {
                for (entityValue: String in entities.values) {
                    // An entity value typed out in full moves the suggestion on to the next intent part
                    if (intentSelectedEntityList.contains(entityValue)) {
                        val nextIndex = index + 1
                        buildIntentSuggestionsForEntities(
                                suggestions = suggestions,
                                intentEntityList = intentEntityList,
                                input = input,
                                intents = ArrayList(intents),
                                intentPartPos = intentPartPos + 1,
                                index = nextIndex,
                                isFullSentence = nextIndex == intents.size - 1,
                                intentSelectedEntityList = intentSelectedEntityList)
                        continue
                    }
                    addEntitySuggestion(suggestions, entities, input, ArrayList(intents), intentPartPos, index, isFullSentence, entityValue)
                }
            }

        } else {
            // A literal part is shown between ellipses, such as "... at ...", except that part 0
            // gets no leading ellipsis.
            val displayText = (if (index > 0) "... " else "") + entityName + (if (index < intents.size - 1) " ..." else "")

            // The inserted text is the prefix rebuilt by getContentText plus this word; for the
            // pattern above, "book Paris" + " at ".
            val realText = getContentText(intents, intentPartPos) + " " + entityName + " "

            suggestions
                    .add(
                            ChatSuggestViewModel(
                                    ChatSuggestType.Intent,
                                    input,
                                    ArrayList(intents),
                                    index,
                                    null,
                                    displayText,
                                    realText,
                                    isFullSentence))
        }
    }

    /**
     * Entity value suggestion: shown as "... value", and inserting the prefix rebuilt up to
     * intentPartPos followed by the value, such as "book" + " Park ".
     */
    private fun addEntitySuggestion(suggestions: MutableList<ChatSuggestViewModel>, entities: ChatEntities, input: String, intents: ArrayList<String>, intentPartPos: Int, index: Int, isFullSentence: Boolean, entityValue: String) {
        val displayText = "... $entityValue"
        val realText = getContentText(intents, intentPartPos) + " $entityValue "
        val suggestion = ChatSuggestViewModel(
                ChatSuggestType.Entity,
                input,
                ArrayList(intents),
                index,
                entities,
                displayText,
                realText,
                isFullSentence
        )
        suggestions.add(suggestion)
    }

    // Joins the intent parts up to nextIntentPartPos, with entities replaced by their selected values
    private fun getContentText(intents: List<String>, nextIntentPartPos: Int): String {
        // Literal parts are copied as they are. An entity part contributes only the value stored
        // for it under the key nextIntentPartPos, not under its own index, and is left out when
        // none is stored. For example, parts book, @place, at with place → {1: Paris} and
        // nextIntentPartPos 1 give "book Paris".
        var intentNamePrefix = ""
        intents.forEachIndexed { index, intentName ->
            if (index <= nextIntentPartPos) {
                if (intentName.startsWith("@")) {
                    val givenNameSelected = selectedEntityMap.get(intents.get(index).removePrefix("@"))
                    val selectedName = givenNameSelected?.get(nextIntentPartPos)
                    when (index) {
                        0 -> {
                            if (selectedName != null) {
                                intentNamePrefix += selectedName
                            }
                        }
                        else -> {
                            if (selectedName != null) {
                                intentNamePrefix += " $selectedName"
                            }
                        }
                    }
                } else {
                    when (index) {
                        0 -> {
                            intentNamePrefix += "${intentName}"
                        }
                        else -> {
                            intentNamePrefix += " ${intentName}"
                        }
                    }
                }
            }
        }
        return intentNamePrefix
    }

    /**
     * Removes the first case-insensitive occurrence of search anywhere in str, not just at the
     * start, and trims the rest; a string that does not contain it comes back unchanged. For
     * example, ("Book Paris", "book") gives "Paris".
     */
    private fun removeIgnoreCase(str: String, search: String): String {
        val lowerStr = str.lowercase(Locale.getDefault())
        val lowerSearch = search.lowercase(Locale.getDefault())
        val start = lowerStr.indexOf(lowerSearch)
        if (start < 0) {
            return str
        } else {
            val end = start + search.length
            return str.replaceRange(start, end, "").trim()
        }
    }

    /**
     * Drops everything up to the first space and trims, so "at noon" gives "noon"; a single word
     * gives an empty string.
     */
    private fun stripFirstWord(input: String): String {
        if (input.contains(" ")) {
            return input.substring(input.indexOf(" ")).trim()
        } else {
            return ""
        }
    }


    /**
     * Every error is recorded to Crashlytics first. Only reply-ready, start-chat, history and
     * bot-reply failures change the screen, and start-chat failures also reset the handshake and
     * schedule a retry.
     */
    private fun handleError(throwable: Throwable, chatExceptionType: DirectChatPresenter.CHAT_EXCEPTION_TYPE) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
        when (chatExceptionType) {
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initConnectedDisposables -> {

            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReconnectingDisposable -> {

            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReconnectedDisposable -> {

            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReplyReadyDisposable -> {
                view.setInputEnabled(false)
                view.showErrorMessage("handleError - initReplyReadyDisposable")
            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initSendMessageDisposable -> {

            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.initReceiveExceptionDisposable -> {

            }
            // Both flags are cleared before scheduling, so the retry is not blocked by the start
            // that is still marked as in flight.
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.startChat -> {
                hasChatStarted = false
                isChatStarting = false
                scheduleStartChatRetry(RETRY_DELAY_MS)

                view.setInputEnabled(false)
                view.showErrorMessage("handleError - startChat")
            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.loadHistoryMessages -> {
                view.showErrorMessage("handleError - loadHistoryMessages")
            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.getBotReply -> {
                view.setInputEnabled(false)
                view.showErrorMessage("handleError - getBotReply")
            }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.getThreadMessage -> { }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.handleSuccessConnected -> { }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.handleSuccessReconnected -> { }
            DirectChatPresenter.CHAT_EXCEPTION_TYPE.findIntent -> { }
        }
    }


    /**
     * A false value is ignored. When connected with no start done or in flight, the handshake is
     * started; otherwise the view is told the chat reconnected.
     */
    private fun handleSuccessConnected(isConnected: Boolean) {
        if (isConnected) {
            if (!hasChatStarted && !isChatStarting) {
                initStartChatDisposable(
                        userId = userId,
                        botId = botId,
                        spaceId = spaceId,
                        startText = startChatMessage.chatContent.textContent!!.description,
                        uniqueId = startChatMessage.uniqueId,
                        transactionId = startChatMessage.transactionId)
            } else {
                view.showEmptyState()
            }
        }
    }


    private fun handleSuccessReconnecting() {
        view.showInfoMessage(context.getString(R.string.socket_connecting))
    }


    /**
     * Null results, null codes and codes other than 0, 1 and 2 are ignored.
     */
    private fun handleSocketException(socketException: SocketExceptionResult?) {
        if (socketException != null) {
            val errorCode = socketException.errorCode
            if (errorCode != null) {
                when (errorCode.toInt()) {
                    // generic socket error
                    0 -> {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("CHAT_SOCKET - GENERIC_EXCEPTION"))
                        view.showInfoMessage(context.getString(R.string.view_error_generic_description))
                    }
                    // sending the last message failed
                    1 -> {
                        // Applies to the most recently posted message, using the transaction id
                        // carried by the socket error.
                        view.showConfirmDialog(latestSendMessageUniqueId, socketException.transactionId)
                    }
                    // reply timed out: start the chat again
                    2 -> {
                        FirebaseCrashlytics.getInstance().recordException(Throwable("CHAT_SOCKET - SEND_REPLY_TIMEOUT_EXCEPTION"))
                        view.showLoading()
                        hasChatStarted = false
                        isChatStarting = false
                        // Both flags were just cleared, so the guard in initStartChatDisposable
                        // lets a new start request go out.
                        initStartChatDisposable(
                                userId = userId,
                                botId = botId,
                                spaceId = spaceId,
                                startText = startChatMessage.chatContent.textContent!!.description,
                                uniqueId = startChatMessage.uniqueId,
                                transactionId = startChatMessage.transactionId)
                    }
                }
            }
        }
    }


    private fun handleSocketReconnected() {
        view.showInfoMessage(context.getString(R.string.socket_reconnected))
    }


    /**
     * An ack marks the latest posted message as sent, with the server timestamp; no ack marks it
     * failed, with no transaction id. A null response is only logged.
     */
    private fun handleSuccessSendMessage(result: SendMessageResponse?) {
        result?.apply {
            if (ack) {
                view.showTypingIndicator(latestSendMessageUniqueId, timestamp)
            } else {
                view.showConfirmDialog(latestSendMessageUniqueId, null)
            }
        } ?: run {
            FirebaseCrashlytics.getInstance().log("handleSuccessSendMessage - result == null")
        }
    }

    private fun handleSuccessReplyReady(messageId: String) {
        // Fetches the reply only for a non-empty message id.
        if (messageId.isNotEmpty()) {
            getBotReply(messageId)
        }
    }


    /**
     * Works in two modes. A new message (isUIUpdated false) creates a user bubble, shifts its
     * timestamp by localTimestampOffset, remembers its id and payload, and displays it. A resend
     * (isUIUpdated true) reuses the given bubble id and transaction id, using an empty string when
     * no transaction id is given. Both modes show the typing indicator, and both send only when
     * spaceId is known.
     */
    private fun postChatMessage(text: String, isUIUpdated: Boolean, payload: ChatSendMessagePayload?, updateUIUniqueId: String, updateUITransactionId: String?) {
        val messages = arrayListOf<ChatMessageViewModel>()

        val transactionId: String

        if (!isUIUpdated) {
            val message = ChatMessageViewModel.createUserTextMessage(text)
            // Aligns the local time with the server's; for example, a local 10000 with an offset
            // of 250 is stored and shown as 10250.
            message.timestamp = message.timestamp + localTimestampOffset
            message.messageDate = DateUtils.formatChatSendTime(message.timestamp)
            transactionId = message.transactionId

            latestSendMessageUniqueId = message.uniqueId
            messageIdPayloadMap[message.uniqueId] = payload

            messages.add(message)
        } else {
            latestSendMessageUniqueId = updateUIUniqueId
            transactionId = updateUITransactionId ?: ""
        }

        view.setInputEnabled(true)

        // Called with an empty list on a resend.
        displayMessages(messages, true, false)

        if (messages.size > 0) {
            view.showTimestamp(messages[0].timestamp)
        }

        // Before the chat space is known, the bubble is shown but nothing is sent.
        spaceId?.let {
            chatRepository.sendMessage(deviceId, it, botId, userId, text, payload, transactionId)
        }
    }


    /**
     * Paged load used by loadMessagesBefore. The loading flag is cleared by
     * handleSuccessLoadHistoryMessages on success, or here on failure.
     */
    private fun loadHistoryMessages(spaceId: String, beforeTimeStamp: Long, needScrollToBot: Boolean) {
        isLoadingMessages = true
        CoroutineScope(Dispatchers.IO).launch {
            try {
                handleSuccessLoadHistoryMessages(chatRepository.createSpace(ChatSpacePostData(spaceId, 15, beforeTimeStamp, MiscUtils.getDeviceLanguage()))!!, needScrollToBot)
            } catch (e: Throwable) {
                isLoadingMessages = false
                withContext(Dispatchers.Main) {
                    handleError(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.loadHistoryMessages)
                }
            }
        }
    }

    /**
     * Gives every message with web content a preCalculateHeight before it is displayed.
     */
    private suspend fun updateWebViewPreCalculateHeight(messages: List<ChatMessageViewModel>) {
        withContext(Dispatchers.IO) {
            messages.forEach { message ->
                val webContent = message.chatContent.webContent
                if (webContent != null) {
                    measureAndUpdateHeight(webContent, context, webContent.description)
                }
            }
        }
    }

    /**
     * Heights are cached per url as text through SharedPreferencesUtils. When getWebviewHeight
     * returns an empty string, the page is measured at webviewWidthDp and the result is saved
     * under the url; otherwise the stored text is parsed with toInt.
     */
    private suspend fun measureAndUpdateHeight(webviewContent: ChatWebContentViewModel, context: Context, url: String) {
        val preCalculateHeight = SharedPreferencesUtils.getWebviewHeight(context, url)

        if (preCalculateHeight.isEmpty()) {
            withContext(Dispatchers.IO) {
                val height = BitmapUtils.measureWebViewHeight(context, url, webviewWidthDp)
                SharedPreferencesUtils.setWebviewHeight(context, url, height.toString())
                webviewContent.preCalculateHeight = height
            }
        } else {
            webviewContent.preCalculateHeight = preCalculateHeight.toInt()
        }
    }


    /**
     * Fetches the message for messageId. A thrown error goes to handleError with getBotReply,
     * which hides the typing indicator and shows the error view.
     */
    private fun getBotReply(messageId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                handleSuccessBotReply(chatRepository.postReply(ChatReplyPostData(messageId)))
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    handleError(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.getBotReply)
                }
            }
        }
    }


    private fun displayMessages(messages: List<ChatMessageViewModel>, isAtTop: Boolean, isWelcome: Boolean) {
        view.showMessages(messages, isAtTop, isWelcome)
    }


    /**
     * The only place a start request is sent. It runs only when neither start flag is set. It
     * disposes any live previous start subscription and points latestSendMessageUniqueId at the
     * start message, so the server's ack marks that message as sent. It also records the local
     * start time used for the clock offset. It is reached from resume, connection events, socket
     * errors and retry timers, and is synchronized on the presenter.
     */
    @Synchronized
    private fun initStartChatDisposable(userId: String, botId: String, spaceId: String?, startText: String, uniqueId: String, transactionId: String) {

        if (!hasChatStarted && !isChatStarting) {

            if (onStartChatDisposable != null && !onStartChatDisposable!!.isDisposed) {
                onStartChatDisposable!!.dispose()
            }

            latestSendMessageUniqueId = uniqueId

            // Set before the request goes out, so a later caller finds a start in flight and sends
            // nothing.
            isChatStarting = true

            val startMillis = Calendar.getInstance().timeInMillis

            onStartChatDisposable =
                    chatRepository.startChat(
                            ChatStartChatPostData(
                                    deviceId,
                                    userId,
                                    botId,
                                    spaceId,
                                    startText,
                                    transactionId,
                                    MiscUtils.getDeviceLanguage()
                            ),
                            this@ChatPresenter
                    )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { handleSuccessStartChat(it, startMillis) },
                                    { handleError(it, DirectChatPresenter.CHAT_EXCEPTION_TYPE.startChat) }
                            )
        }
    }

    /**
     * The clock offset is taken from any non-null response, acknowledged or not; for example, a
     * request made at local 1000 and answered with timestamp 1250 sets localTimestampOffset to
     * 250. An acked response with a space id opens the space, while an acked one without it only
     * resets paging. A negative ack or a null response schedules a retry.
     */
    private fun handleSuccessStartChat(startChatResponse: StartChatResponse?, startTimeMillis: Long) {
        if (startChatResponse != null) {
            val endMillis = startChatResponse.timestamp
            val timeOffset = endMillis - startTimeMillis
            localTimestampOffset = timeOffset
            if (startChatResponse.ack) {
                val responseSpaceId = startChatResponse.spaceId
                if (responseSpaceId.isNullOrEmpty()) {
                    resetHistoryState()
                } else {
                    handleChatSpaceReady(responseSpaceId, startChatResponse.timestamp)
                }
            } else {
                scheduleStartChatRetry(RETRY_DELAY_MS)
            }
        } else {
            scheduleStartChatRetry(RETRY_DELAY_MS)
        }
    }

    /**
     * After delayMs, attempts the start again with the constructor's user, bot and start message.
     * The attempt is skipped by the start guard if a start is done or in flight by then.
     */
    private fun scheduleStartChatRetry(delayMs: Long) {
        disposableBag.add(
                Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            initStartChatDisposable(
                                    userId = userId,
                                    botId = botId,
                                    spaceId = spaceId,
                                    startText = startChatMessage.chatContent.textContent!!.description,
                                    uniqueId = startChatMessage.uniqueId,
                                    transactionId = startChatMessage.transactionId
                            )
                        }
        )
    }


    /**
     * Initial history load for a fresh space, anchored at the current local time and scrolled to
     * the bottom. Unlike loadHistoryMessages, it does not set isLoadingMessages.
     */
    private fun checkHistoryMessages(spaceId: String, currentClientTimestamp: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                handleSuccessLoadHistoryMessages(chatRepository.createSpace(ChatSpacePostData(spaceId, 15, currentClientTimestamp, MiscUtils.getDeviceLanguage()))!!, true)
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    handleError(e, DirectChatPresenter.CHAT_EXCEPTION_TYPE.loadHistoryMessages)
                }
            }
        }
    }


    /**
     * Marks the start message as sent with the server timestamp, stores the space so sends and
     * paging can proceed, then loads the space's history.
     */
    private fun handleChatSpaceReady(spaceId: String, timestamp: Long) {
        view.showTypingIndicator(latestSendMessageUniqueId, timestamp)
        this.spaceId = spaceId
        checkHistoryMessages(spaceId, Calendar.getInstance().timeInMillis)
    }

    /**
     * Updates the paging state, drops messages with null or empty contents, sizes their web
     * content and shows the rest. A response with no message list shows the error view instead.
     */
    private suspend fun handleSuccessLoadHistoryMessages(result: ChatSpaceResponse, needScrollToBot: Boolean) {
        hasMore = result.haveMore
        isLoadingMessages = false

        val resultMessages = result.messages
        if (resultMessages != null) {
            val messages = resultMessages.filter { !it.contents.isNullOrEmpty() }
            val messageVmList = ChatMessageViewModel.convertToViewModelList(messages).toMutableList()

            withContext(Dispatchers.Main) {
                updateWebViewPreCalculateHeight(messageVmList)
                displayMessages(messageVmList, needScrollToBot, false)
            }
        } else {
            withContext(Dispatchers.Main) {
                view.showErrorMessage("handleSuccessLoadHistoryMessages")
            }
        }
    }

    /**
     * Only messages whose sender id equals botId are shown, after the typing indicator is hidden;
     * any other sender is reported as a getBotReply error. A null message leaves the screen
     * unchanged.
     */
    private fun handleSuccessBotReply(message: ChatSpaceResponse.Message?) {
        if (message != null) {
            if (message.sender.id == botId) {
                CoroutineScope(Dispatchers.IO).launch {
                    val messageVmList = ChatMessageViewModel.convertToViewModelList(listOf(message)).toMutableList()
                    updateWebViewPreCalculateHeight(messageVmList)
                    withContext(Dispatchers.Main) {
                        view.setInputEnabled(false)
                        displayMessages(messageVmList, true, false)
                    }
                }
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    handleError(
                            Throwable("Message not belong to this bot. Sender id: ${message.sender.id}  botId: $botId"),
                            DirectChatPresenter.CHAT_EXCEPTION_TYPE.getBotReply
                    )
                }
            }
        }
    }

    /**
     * Links starting with "manjago" are matched against DeepLinkUtils path strings, and the
     * functional screen path matches only when inputReturned is set. Matched links go to
     * view.openDeeplink, and unmatched ones go to view.openUriInBrowser. Every other url opens
     * as a web deeplink, with a top-to-bottom animation, the given web flags and the
     * return-from-web data.
     */
    private fun routeLinkUrl(url: String, inputReturned: Boolean, webTitle: Boolean, webShare: Boolean, webActionBar: Boolean, webZoom: Boolean, returnFromWeb: ReturnFromWeb?) {
        if (url.startsWith("manjago")) {
            when {
                url.contains(DeepLinkUtils.PathType.publictransport_place_search.pathString) -> {
                    view.openDeeplink(url)
                }
                url.contains(DeepLinkUtils.PathType.botlist.pathString) -> {
                    view.openDeeplink(url)
                }
                url.contains(DeepLinkUtils.PathType.functionalscreen.pathString) && inputReturned -> {
                    view.openDeeplink(url)
                }
                else -> {
                    view.openUriInBrowser(url)
                }
            }
        } else {
            view.openWebDeeplink(
                    ViewModelWebDeeplink(
                            url,
                            AnimationType.TOP_TO_BOTTOM,
                            returnFromWeb,
                            true,
                            false,
                            webTitle,
                            webShare,
                            webActionBar,
                            webZoom
                    )
            )
        }
    }

    /**
     * Used when an acknowledged start carries no space id: no further pages are requested and no
     * load is marked as running.
     */
    private fun resetHistoryState() {
        hasMore = false
        isLoadingMessages = false
    }

}
