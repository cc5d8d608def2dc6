/*
 * Drives one chat screen. It subscribes to the repository's socket event streams (connected,
 * reconnecting, reconnected, reply ready, send acknowledgement, socket exception) and turns each
 * event into calls on the view. It also starts a chat session, and the session's result supplies
 * the space id that history loading and message sending depend on. The flags hasChatStarted and
 * isChatStarting gate startChatSession so that only one start request runs at a time. Failed
 * starts reset those flags and retry after 1000 ms. History, bot replies and thread messages load
 * in IO coroutines through DirectChatViewUtil helpers, which receive this presenter as an
 * argument. start() must run first to wire the streams, pause() clears pending work, and stop2()
 * tears everything down.
 */
package com.garnelor.manjago.directchat

import android.content.Context
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.R
import com.garnelor.manjago.directchat.model.Analytics
import com.garnelor.manjago.directchat.model.ChatActionPayloadViewModel
import com.garnelor.manjago.directchat.model.ChatClickActionParameter
import com.garnelor.manjago.directchat.model.ChatMessageFactory
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.ChatSendMessagePayload
import com.garnelor.manjago.directchat.model.ChatSpaceResponse
import com.garnelor.manjago.directchat.model.ChatStartChatPostData
import com.garnelor.manjago.directchat.model.ChatWebContentViewModel
import com.garnelor.manjago.directchat.model.ReturnFromWeb
import com.garnelor.manjago.directchat.model.SendMessageResponse
import com.garnelor.manjago.directchat.model.SocketExceptionResult
import com.garnelor.manjago.directchat.model.StartChatResponse
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink
import com.garnelor.manjago.directchat.modelview.base.ChatActionType
import com.garnelor.manjago.directchat.repository.DirectChatRemoteDataSource
import com.garnelor.manjago.directchat.repository.DirectChatRepository
import com.garnelor.manjago.messaging.repository.BotRepository
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DeepLinkUtils
import com.garnelor.manjago.utils.MiscUtils
import com.garnelor.manjago.utils.SharedPreferencesUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When chatRepository is null, every subscription, send and start request below is skipped without
 * error. Every start path reads startChatMessage.chatContent.textContent with !!, so that text
 * content must be present or starting the chat throws.
 */
@Suppress("ComplexCondition", "ComplexMethod", "LargeClass", "LongMethod", "LongParameterList", "TooManyFunctions")
class DirectChatPresenter(
    val deviceId: String,
    private val chatRepository: DirectChatRepository?,
    val view: DirectChatContract.View,
    val context: Context,
    val userId: String,
    val botId: String,
    val startChatMessage: ChatMessageViewModel,
    val chatType: DirectChatActivity.ChatType,
    val threadId: String?,
    val vibrator: Vibrator,
    val botName: String
) : DirectChatContract.Presenter,
    DirectChatRemoteDataSource.StartChatCallBack {
    /**
     * Each stream keeps its own disposable so that its subscribe method can drop the previous
     * subscription before subscribing again. Without this, repeated start()/onStart() calls would
     * attach duplicate handlers.
     */
    private var onSocketReceiveExceptionDisposable: Disposable? = null
    private var onSocketSendMessageDisposable: Disposable? = null
    private var onStartChatDisposable: Disposable? = null
    private var onSocketReconnectedDisposable: Disposable? = null
    private var onSocketReconnectingDisposable: Disposable? = null
    private var onSocketConnectedDisposable: Disposable? = null
    private var onSocketReplyReadyDisposable: Disposable? = null

    /**
     * Stays null until a start-chat acknowledgement carries a non-empty space id. While it is
     * null, postMessage sends nothing and loadMessagesBeforeTime does not page.
     */
    private var spaceId: String? = null

    private val TAG = DirectChatPresenter::class.java.simpleName

    /**
     * Holds the retry and placeholder timers, the bot fetch and the reply-ready subscription.
     * pause() clears it, and the bag can still be reused afterwards. stop2() disposes it, and
     * under RxJava rules anything added after that is disposed at once.
     */
    private var disposableBag = CompositeDisposable()

    private var addedMockData: Boolean = false

    /**
     * Set to true only by onChatStarted. Together with isChatStarting it makes startChatSession
     * return early.
     */
    private var hasChatStarted = false

    /**
     * True from the moment a start request is issued until onChatStarted or a reset from an error
     * or socket timeout.
     */
    private var isChatStarting = false

    /**
     * Holds the unique id of the last typed message or postback, or the start message's ticket id.
     * showConfirmDialog receives it when a send is not acknowledged or the socket reports error
     * code 1.
     */
    private var latestSendMessageUniqueId: String = ""

    /**
     * Maps the unique id of each typed message to the payload it was sent with. A later postback
     * that quotes that id resends the same payload; an unknown id yields null.
     */
    private var messageIdPayloadMap: HashMap<String, ChatSendMessagePayload?> = hashMapOf()

    /**
     * Copied from the last history response. loadMessagesBeforeTime only requests an older page
     * while this is true.
     */
    internal var hasMore = false

    /**
     * Set before a history request and cleared when its result is handled, so that scrolling
     * cannot start overlapping page loads.
     */
    internal var isLoadingMessages = false

    /**
     * Set only when a start acknowledgement arrives without a space id. Feeds hasMoreMessages.
     */
    internal var isInitialHistoryReceived = false

    /**
     * Set by the first reply-ready event, or by an error on that stream. It also decides whether
     * an empty history result is reported as an error.
     */
    private var isInitialReplyReceived = false

    // Screen width in dp, less 67 dp
    internal val webviewWidthDp: Int =
        (BitmapUtils.pxToDp(context.resources.displayMetrics.widthPixels, context) - 67).toInt()

    /**
     * Tags where an error came from, so handleChatErrorInternal can choose the reaction. Tags that
     * fall into the empty branch are only recorded to Crashlytics.
     */
    enum class CHAT_EXCEPTION_TYPE {
        initConnectedDisposables,
        initReconnectingDisposable,
        initReconnectedDisposable,
        handleSuccessReconnected,
        initReplyReadyDisposable,
        initSendMessageDisposable,
        initReceiveExceptionDisposable,
        handleSuccessConnected,
        loadHistoryMessages,
        startChat,
        getBotReply,
        getThreadMessage,
        findIntent
    }

    /**
     * Always disposes the previous subscription first; disposing an already disposed one does
     * nothing. A null transaction id becomes "", which skips loading a reply but still marks the
     * initial reply as received.
     */
    private fun subscribeSocketReplyReady() {
        onSocketReplyReadyDisposable?.dispose()

        this.chatRepository?.observeIncomingMessages()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                handleSuccessReplyReady(it ?: "")
            },
            {
                handleChatErrorInternal(it, CHAT_EXCEPTION_TYPE.initReplyReadyDisposable)
            }
        )?.also {
            onSocketReplyReadyDisposable = it
            disposableBag.add(it)
        }
    }

    /**
     * Wires every socket stream first and only then shows the starting message. The session itself
     * is not started here: that happens when the connected stream emits true.
     */
    override fun start() {
        subscribeSocketConnected()
        subscribeSocketReconnecting()
        subscribeSocketReconnected()
        subscribeSocketReplyReady()
        subscribeSendMessage()
        subscribeSocketReceiveException()
        initStartChatMessage()
    }

    /**
     * An event whose ack is false opens the resend confirmation for the latest message. A null
     * event is only logged.
     */
    private fun subscribeSendMessage() {
        onSocketSendMessageDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        this.chatRepository?.observeSendMessageResponse()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            {
                handleSuccessSendMessage(it)
            },
            {
                handleChatErrorInternal(it, CHAT_EXCEPTION_TYPE.initSendMessageDisposable)
            }
        )?.also {
            onSocketSendMessageDisposable = it
        }
    }

    /**
     * One-shot timer whose tick value is ignored. The retry reuses the stored start message and
     * the current spaceId, and it does nothing unless both start flags are false when it fires.
     * Example: on a startChat error the flags are reset first, so the retry 1000 ms later gets
     * past the guard.
     */
    private fun scheduleStartChatRetry(delayMillis: Long) {
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe {
                resendStartChatMessage(it)
            }.also {
                disposableBag.add(it)
            }
    }

    /**
     * After a fixed 5500 ms delay, appends the PlaceSearch placeholder messages and scrolls to the
     * end.
     */
    private fun scheduleNoReplyPlaceholder() {
        Observable.timer(5500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe {
                showPlaceSearchPlaceholder(it)
            }.also {
                disposableBag.add(it)
            }
    }

    /**
     * The space id is stored before loading so that sends and paging have it. The first page is
     * requested up to the current time and scrolls to the end.
     */
    private fun startWithSpace(spaceId: String) {
        this.spaceId = spaceId
        loadHistoryMessages(spaceId, Calendar.getInstance().timeInMillis, true)
    }

    /**
     * Loads the bot and shows it. A null bot makes !! throw, and that ends in the error handler.
     * An UnknownHostException is recorded but not shown; any other error shows its localized
     * message.
     */
    override fun onResume(context: Context, botId: String) {
        BotRepository.Shared.getInstance(context).getBot(botId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                view.showBot(
                    com.garnelor.manjago.messaging.viewModel
                        .Bot(it!!)
                )
            },
            {
                if (it !is UnknownHostException) {
                    view.showMessage2(it.localizedMessage ?: "")
                }
                FirebaseCrashlytics.getInstance().recordException(it)
            }
        ).also {
            disposableBag.add(it)
        }
    }

    private fun resendStartChatMessage(id: Long?) {
        startChatSession(
            userId,
            botId,
            spaceId,
            startChatMessage.chatContent.textContent!!.description,
            startChatMessage.uniqueId,
            startChatMessage.transactionId
        )
    }

    private fun showPlaceSearchPlaceholder(id: Long?) {
        view.showMessages(
            ChatMessageFactory.getMessages(
                ChatMessageFactory.EmitType
                    .PlaceSearch
            ),
            true,
            true
        )
    }

    /**
     * For a Thread chat, the starting message is fetched in an IO coroutine. For a Chat that has
     * not started and is not starting, input is enabled and the start message is appended, unless
     * its text is null or empty. Other chat types do nothing here.
     */
    private fun initStartChatMessage() {
        if (chatType == DirectChatActivity.ChatType.Thread) {
            chatRepository?.let {
                CoroutineScope(Dispatchers.IO).launch {
                    DirectChatViewUtil.fetchThreadStartMessage(it, this@DirectChatPresenter)
                }
            }
        } else if (chatType == DirectChatActivity.ChatType.Chat && !hasChatStarted && !isChatStarting) {
            view.setInputEnabled(true)

            if (startChatMessage.chatContent.textContent?.description.isNullOrEmpty()) {
                return
            }
            view.appendMessages(mutableListOf(startChatMessage))
        }
    }

    /**
     * Runs in an IO coroutine, so the helper must switch back to the main thread before touching
     * the view.
     */
    private fun loadBotReply(replyReadyTransactionId: String) {
        this.chatRepository?.let {
            CoroutineScope(Dispatchers.IO).launch {
                DirectChatViewUtil.fetchBotReply(it, replyReadyTransactionId, this@DirectChatPresenter)
            }
        }
    }

    /**
     * Every error is recorded before the per-type reaction. The startChat branch clears both start
     * flags before scheduling a retry; if it did not, the guard in startChatSession would block
     * that retry. A reply-ready error marks the initial reply as received, so hasMoreMessages can
     * still become true.
     */
    internal fun handleChatErrorInternal(
        exception: Throwable,
        exceptionType: CHAT_EXCEPTION_TYPE
    ) {
        FirebaseCrashlytics.getInstance().recordException(exception)
        when (exceptionType) {
            CHAT_EXCEPTION_TYPE.initConnectedDisposables,
            CHAT_EXCEPTION_TYPE.initReconnectingDisposable,
            CHAT_EXCEPTION_TYPE.initSendMessageDisposable,
            CHAT_EXCEPTION_TYPE.initReceiveExceptionDisposable,
            CHAT_EXCEPTION_TYPE.handleSuccessConnected,
            CHAT_EXCEPTION_TYPE.initReconnectedDisposable,
            CHAT_EXCEPTION_TYPE.handleSuccessReconnected,
            CHAT_EXCEPTION_TYPE.getThreadMessage,
            CHAT_EXCEPTION_TYPE.findIntent -> {
            }
            CHAT_EXCEPTION_TYPE.initReplyReadyDisposable -> {
                isInitialReplyReceived = true
                view.setInputEnabled(false)
                view.showError("handleError - initReplyReadyDisposable")
            }
            CHAT_EXCEPTION_TYPE.loadHistoryMessages -> {
                view.showError("handleError - loadHistoryMessages")
                view.setOnlineStatus(false)
            }
            CHAT_EXCEPTION_TYPE.startChat -> {
                hasChatStarted = false
                isChatStarting = false
                scheduleStartChatRetry(1000)
                view.setInputEnabled(false)
                view.showError("handleError - startChat")
                view.setOnlineStatus(false)
            }
            CHAT_EXCEPTION_TYPE.getBotReply -> {
                view.setInputEnabled(false)
                view.showError("handleError - getBotReply")
            }
        }
    }

    /**
     * A null message is ignored. Otherwise the body is processed off the main thread.
     */
    internal fun handleSuccessBotReply(
        result: ChatSpaceResponse.Message?
    ) {
        result?.let {
            CoroutineScope(Dispatchers.IO).launch {
                handleBotReplySuccess(it, this@DirectChatPresenter)
            }
        }
    }

    /**
     * An emitted false is ignored. On true, a fresh session is started. If a session is already
     * started or starting, for example after a reconnect, the empty state is shown instead.
     */
    private fun handleSuccessConnected(result: Boolean) {
        if (result) {
            if (!hasChatStarted && !isChatStarting) {
                startChatSession(
                    userId,
                    botId,
                    spaceId,
                    startChatMessage.chatContent.textContent!!.description,
                    startChatMessage.uniqueId,
                    startChatMessage.transactionId
                )
            } else {
                view.showEmptyState()
            }
        }
    }

    /**
     * hasMore and isLoadingMessages are updated before any rendering so paging can resume.
     * Messages with null or empty contents are dropped. Web content heights are computed on IO
     * before showMessages runs on Main, so items are laid out with their heights known. A null
     * message list shows an error only once the initial reply has arrived.
     */
    internal suspend fun handleSuccessLoadHistoryMessages(
        result: ChatSpaceResponse,
        scrollToEnd: Boolean
    ) {
        hasMore = result.haveMore

        isLoadingMessages = false

        result.messages?.let { messages ->
            val newMessages = ArrayList(
                ChatMessageViewModel.convertToViewModelList(messages.filterNot { it.contents.isNullOrEmpty() })
            )
            withContext(Dispatchers.Main) {
                updateWebViewPreCalculateHeight(newMessages)
                view.showMessages(newMessages, scrollToEnd, false)
            }
        } ?: kotlin.run {
            withContext(Dispatchers.Main) {
                if (isInitialReplyReceived) {
                    view.showError("handleSuccessLoadHistoryMessages")
                }
            }
        }
    }

    /**
     * Error code 1 asks to confirm a resend of the latest message with the server's transactionId.
     * Code 0 shows a generic error. Code 2 clears the start flags and starts a fresh session right
     * away. A missing code shows the server message. Any other code is ignored.
     */
    private fun handleSocketException(result: SocketExceptionResult?) {
        result?.let {
            when (it.errorCode?.toInt()) {
                1 -> {
                    view.showConfirmDialog(latestSendMessageUniqueId, it.transactionId)
                }
                0 -> {
                    FirebaseCrashlytics.getInstance().recordException(Throwable("CHAT_SOCKET - GENERIC_EXCEPTION"))
                    view.showMessage2(context.getString(R.string.view_error_generic_description))
                }
                2 -> {
                    FirebaseCrashlytics
                        .getInstance()
                        .recordException(
                            Throwable(
                                "CHAT_SOCKET - SEND_REPLY_TIMEOUT_EXCEPTION"
                            )
                        )
                    view.setOnlineStatus(true)
                    view.hideKeyboard()
                    hasChatStarted = false
                    isChatStarting = false
                    startChatSession(
                        userId,
                        botId,
                        spaceId,
                        startChatMessage.chatContent.textContent!!.description,
                        startChatMessage.uniqueId,
                        startChatMessage.transactionId
                    )
                }
                null ->
                    view.showMessage2(it.message ?: "")
                else -> {
                }
            }
        }
    }

    /**
     * Suspends the caller until every height is set, because the history handler renders right
     * after this returns.
     */
    internal suspend fun updateWebViewPreCalculateHeight(
        viewModels: List<ChatMessageViewModel>
    ) {
        withContext(Dispatchers.IO) {
            measureWebViewHeights(viewModels, this@DirectChatPresenter)
        }
    }

    /**
     * A reconnection calls setOnlineStatus(false) and then shows the reconnected notice.
     */
    private fun handleSocketReconnected() {
        view.setOnlineStatus(false)
        view.showMessage2(context.getString(R.string.socket_reconnected))
    }

    /**
     * Waits timeout ms without blocking a thread, then vibrates once for duration ms at the
     * default amplitude. VibrationEffect needs API 26 or later.
     */
    internal suspend fun vibratePhone(timeout: Long, duration: Long) {
        delay(timeout)
        vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    private fun showSocketConnecting() {
        view.showMessage2(context.getString(R.string.socket_connecting))
    }

    /**
     * An empty id means there is nothing to fetch, but the initial reply still counts as received.
     */
    private fun handleSuccessReplyReady(replyReadyTransactionId: String) {
        if (replyReadyTransactionId.isNotEmpty()) {
            loadBotReply(replyReadyTransactionId)
        }
        isInitialReplyReceived = true
    }

    private fun handleSuccessSendMessage(result: SendMessageResponse?) {
        if (result != null) {
            if (!result.ack) {
                view.showConfirmDialog(latestSendMessageUniqueId, null)
            }
        } else {
            FirebaseCrashlytics.getInstance().log("handleSuccessSendMessage - result == null")
        }
    }

    /**
     * An acknowledgement with a space id leads to history loading. An acknowledgement without one
     * resets paging and marks the initial history as received. A missing acknowledgement or a null
     * result schedules another start 1000 ms later.
     */
    private fun handleSuccessStartChat(result: StartChatResponse?) {
        if (result != null) {
            if (result.ack) {
                if (!result.spaceId.isNullOrEmpty()) {
                    startWithSpace(result.spaceId)
                } else {
                    resetHistoryState()
                    isInitialHistoryReceived = true
                }
            } else {
                scheduleStartChatRetry(1000)
            }
        } else {
            scheduleStartChatRetry(1000)
        }
    }

    /**
     * The emitted Boolean is unwrapped with !!, so a null value ends in the error handler tagged
     * initConnectedDisposables.
     */
    private fun subscribeSocketConnected() {
        this.onSocketConnectedDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        chatRepository?.observeConnectionState()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    handleSuccessConnected(it!!)
                },
                {
                    handleChatErrorInternal(
                        it,
                        CHAT_EXCEPTION_TYPE.initConnectedDisposables
                    )
                }
            )?.also {
                onSocketConnectedDisposable = it
            }
    }

    /**
     * Every socket exception event is routed to handleSocketException on the main thread. Errors
     * on the stream itself are only recorded.
     */
    private fun subscribeSocketReceiveException() {
        this.onSocketReceiveExceptionDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        chatRepository?.observeSocketError()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    handleSocketException(
                        it
                    )
                },
                {
                    handleChatErrorInternal(
                        it,
                        CHAT_EXCEPTION_TYPE.initReceiveExceptionDisposable
                    )
                }
            )?.also {
                onSocketReceiveExceptionDisposable = it
            }
    }

    /**
     * Every reconnected event shows the reconnection notice. A stream error is only recorded.
     */
    private fun subscribeSocketReconnected() {
        this.onSocketReconnectedDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        chatRepository?.observeSocketDisconnected()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    handleSocketReconnected()
                },
                {
                    handleChatErrorInternal(
                        it,
                        CHAT_EXCEPTION_TYPE.initReconnectedDisposable
                    )
                }
            )?.also {
                onSocketReconnectedDisposable = it
            }
    }

    /**
     * Each reconnecting event shows the connecting notice again; the notices are not deduplicated.
     */
    private fun subscribeSocketReconnecting() {
        this.onSocketReconnectingDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        chatRepository?.observeSocketConnected()?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    showSocketConnecting()
                },
                {
                    handleChatErrorInternal(
                        it,
                        CHAT_EXCEPTION_TYPE.initReconnectingDisposable
                    )
                }
            )?.also {
                onSocketReconnectingDisposable = it
            }
    }

    /**
     * The reply-ready disposable is not listed here because it sits in disposableBag, which is
     * disposed first.
     */
    override fun stop2() {
        disposableBag.dispose()
        onSocketReconnectingDisposable?.dispose()
        onSocketConnectedDisposable?.dispose()
        onSocketReconnectedDisposable?.dispose()
        onStartChatDisposable?.dispose()
        onSocketSendMessageDisposable?.dispose()
        onSocketReceiveExceptionDisposable?.dispose()
    }

    /**
     * Returns true only once both the initial history and the initial reply have arrived.
     */
    override fun hasMoreMessages(): Boolean = isInitialHistoryReceived && isInitialReplyReceived

    /**
     * Paired with onStop. Both subscribe methods drop any previous subscription, so calling this
     * after start() does not double the handlers.
     */
    override fun onStart() {
        subscribeSocketReplyReady()
        subscribeSocketReceiveException()
    }

    override fun onStop() {
        onSocketReplyReadyDisposable?.dispose()
        onSocketReceiveExceptionDisposable?.dispose()
    }

    /**
     * clear() rather than dispose(), so that later timers and fetches can still be added to the
     * bag.
     */
    override fun pause() {
        disposableBag.clear()
    }

    /**
     * Has no effect while a session is started or starting.
     */
    override fun resume() {
        startChatSession(
            userId,
            botId,
            spaceId,
            startChatMessage.chatContent.textContent!!.description,
            startChatMessage.uniqueId,
            startChatMessage.transactionId
        )
    }

    /**
     * Called when the session is established; from then on startChatSession refuses new starts
     * until an error resets the flags.
     */
    override fun onSuccess() {
        hasChatStarted = true
        isChatStarting = false
    }

    /**
     * Both flags are cleared before the timer is scheduled so that the delayed start passes the
     * guard.
     */
    override fun onFailure() {
        hasChatStarted = false
        isChatStarting = false
        scheduleStartChatRetry(1000)
    }

    /**
     * The field is copied to a local so the null check holds. Nothing is requested before a space
     * exists, after the server reports no more pages, or while a page is still loading.
     */
    override fun loadMessagesBefore(earliestTime: Long) {
        val currentSpaceId = spaceId
        if (currentSpaceId != null && hasMore && !isLoadingMessages) {
            loadHistoryMessages(currentSpaceId, earliestTime, false)
        }
    }

    /**
     * A postback adds no local bubble. Its payload is the one recorded for uniqueId when that
     * message was typed, or null if none was recorded.
     */
    override fun sendPostback(
        quickReplyText: String,
        uniqueId: String,
        transactionId: String
    ) {
        postMessage(quickReplyText, true, uniqueId, messageIdPayloadMap[uniqueId], transactionId)
    }

    /**
     * Sends as a new typed message with a fresh local bubble; the sequence id and postback
     * transaction id are unused here.
     */
    override fun sendMessage(quickReplyText: String, payload: ChatSendMessagePayload?) {
        postMessage(quickReplyText, false, "", payload, null)
    }

    /**
     * Launched on IO; the helper receives the repository, this presenter, the thread id and the
     * toggle state.
     */
    override fun onInputChanged(threadId: String, enabled: Boolean) {
        chatRepository?.let { repo ->
            CoroutineScope(Dispatchers.IO).launch {
                DirectChatViewUtil.updateNotificationToggle(repo, this@DirectChatPresenter, threadId, enabled)
            }
        }
    }

    /**
     * The click analytics are sent before the action type is checked, so every tap is reported,
     * even a null or unknown type. Each branch checks the payload fields it needs and only logs
     * when one is missing.
     */
    override fun performAction(
        actionId: String,
        label: String?,
        actionType: String?,
        payload: ChatActionPayloadViewModel?
    ) {
        val payloadMap = HashMap<String, String>()
        payloadMap["Bot"] = botName
        payloadMap["Label"] = label ?: ""

        sendChatClickAction(botId, userId, actionId, Analytics("Bot_TapAction", payloadMap))
        if (actionType == null) {
            FirebaseCrashlytics.getInstance().log("$TAG onActionClick type == null")
            return
        }

        when (ChatActionType.fromValue(actionType)) {
            null -> {
                FirebaseCrashlytics.getInstance().log("$TAG onActionClick unknown type: $actionType")
            }
            ChatActionType.REPLY -> {
                if (payload != null) {
                    if (payload.replyText != null) {
                        sendMessage(payload.replyText!!, null)
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_REPLY text == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_REPLY payload == null")
                }
            }
            ChatActionType.OPEN_LINK -> {
                val paramsLog = Bundle()
                paramsLog.putString("Bot", botName)
                paramsLog.putString("Link", payload?.linkUrl ?: "")
                Analytic.logEvent("Chat", "Chat_Details_TapForMore", paramsLog)
                if (payload != null) {
                    if (payload.linkUrl != null) {
                        routeLinkUrl(
                            payload.linkUrl!!,
                            payload.inputReturned,
                            payload.webTitle,
                            payload.webShare,
                            payload.webActionBar,
                            payload.webZoom,
                            payload.returnFromWeb
                        )
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OPEN_LINK url == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OPEN_LINK payload == null")
                }
            }
            ChatActionType.PLACE_PICKER -> {
                view.showQuickLink(payload?.searchText ?: "", payload?.replyText ?: "", null, null)
            }
            ChatActionType.ENABLE_PERMISSION -> {
                if (payload != null) {
                    if (payload.permissionType != null) {
                        view.showErrorMessage(payload.permissionType!!)
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_ENABLE_PERMISSION permissionType == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG onActionClick type == null")
                }
            }
            ChatActionType.MENU_ACTION -> {
                if (payload != null) {
                    if (payload.actions != null) {
                        view.showContentActions(payload.actions!!)
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_MENU_ACTION actions == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_MENU_ACTION payload == null")
                }
            }
            ChatActionType.NEWS_TOPIC_PICKER -> {
                view.showLoading()
            }
            ChatActionType.OAUTH2 -> {
                if (payload != null) {
                    if (payload.linkUrl != null) {
                        view.showCarousel(label ?: "", payload.linkUrl!!)
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OAUTH2 linkUrl == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_OAUTH2 payload == null")
                }
            }
            ChatActionType.VIEW_THREAD -> {
                if (payload != null) {
                    if (payload.replyText != null) {
                        payload.threadId?.let {
                            view.openChatOfType(userId, botId, payload.replyText!!, DirectChatActivity.ChatType.Thread, it)
                        } ?: run {
                            FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD threadId == null")
                        }
                    } else {
                        FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD replyText == null")
                    }
                } else {
                    FirebaseCrashlytics.getInstance().log("$TAG CHAT_ACTION_TYPE_VIEW_THREAD payload == null")
                }
            }
        }
    }

    /**
     * Links with the kumpool prefix are matched against known deep-link paths in order, so the
     * first path contained in the URL wins. A functionalscreen link goes to showImage only when
     * inputReturned is true. Every other URL opens as a web deep link with top-to-bottom animation
     * and the given web options.
     */
    private fun routeLinkUrl(
        url: String,
        inputReturned: Boolean,
        webTitle: Boolean,
        webShare: Boolean,
        webActionBar: Boolean,
        webZoom: Boolean,
        returnFromWeb: ReturnFromWeb?
    ) {
        if (url.startsWith("kumpool")) {
            when {
                url.contains(DeepLinkUtils.PathType.publictransport_place_search.pathString) -> {
                    view.showImage(url)
                }
                url.contains(DeepLinkUtils.PathType.botlist.pathString) -> {
                    view.showImage(url)
                }
                url.contains(DeepLinkUtils.PathType.functionalscreen.pathString) -> {
                    if (inputReturned) {
                        view.showImage(url)
                    } else {
                        view.openUrl(url)
                    }
                }
                else -> {
                    view.openUrl(url)
                }
            }
        } else {
            view.openWebDeeplink(
                ViewModelWebDeeplink(url, AnimationType.TOP_TO_BOTTOM, returnFromWeb, true, false, webTitle, webShare, webActionBar, webZoom)
            )
        }
    }

    /**
     * Does nothing when the repository is null; the result of the send is not observed.
     */
    fun sendChatClickAction(
        botId: String,
        userId: String,
        actionId: String,
        analytics: Analytics
    ) {
        chatRepository?.performClickAction(
            ChatClickActionParameter(
                botId,
                userId,
                actionId,
                analytics
            )
        )
    }

    /**
     * A typed message creates a user bubble whose ids become the latest id and the transaction id,
     * and its payload is recorded. A postback reuses the given ids and shows an empty list. The
     * message goes to the server only when both the repository and spaceId are present; otherwise
     * it appears locally but is not sent.
     */
    private fun postMessage(
        text: String,
        bypassStackMessage: Boolean,
        sequenceId: String,
        payload: ChatSendMessagePayload?,
        transactionIdPostback: String?
    ) {
        val messages = ArrayList<ChatMessageViewModel>()
        var transactionId = ""
        if (!bypassStackMessage) {
            val special = ChatMessageViewModel.createUserTextMessage(text)
            transactionId = special.transactionId
            latestSendMessageUniqueId = special.uniqueId
            messageIdPayloadMap[special.uniqueId] = payload
            messages.add(special)
        } else {
            latestSendMessageUniqueId = sequenceId
            transactionId = transactionIdPostback ?: ""
        }
        view.setInputEnabled(true)

        view.showMessages(messages, true, true)

        chatRepository?.let { repo ->
            spaceId?.let {
                repo.sendMessage(deviceId, it, botId, userId, text, payload, transactionId)
            }
        }
    }

    /**
     * Synchronized on the presenter so that two callers cannot both pass the flag check. The
     * accessToken parameter receives userId from every caller here. This presenter is passed as
     * the StartChatCallBack, and the ticket id becomes the latest unique id.
     */
    @Synchronized
    private fun startChatSession(
        accessToken: String?,
        botId: String?,
        spaceId: String?,
        defaultMessage: String?,
        ticketId: String,
        transactionId: String?
    ) {
        if (hasChatStarted || isChatStarting) {
            return
        }
        this.onStartChatDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }

        this.chatRepository?.let {
            latestSendMessageUniqueId = ticketId

            isChatStarting = true

            onStartChatDisposable =
                it.startChat(ChatStartChatPostData(deviceId, accessToken.orEmpty(), botId.orEmpty(), spaceId, defaultMessage.orEmpty(), transactionId.orEmpty(), MiscUtils.getDeviceLanguage()), this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            handleSuccessStartChat(it)
                        },
                        {
                            handleChatErrorInternal(it, CHAT_EXCEPTION_TYPE.startChat)
                        }
                    )
        }
    }

    /**
     * Used when a session has no space, so no older pages are offered.
     */
    private fun resetHistoryState() {
        hasMore = false
        isLoadingMessages = false
    }

    /**
     * The flag is set before the coroutine launches, so a second call from loadMessagesBeforeTime
     * is rejected right away.
     */
    private fun loadHistoryMessages(spaceId: String, earliestTime: Long, scrollToEnd: Boolean) {
        isLoadingMessages = true

        chatRepository?.let {
            CoroutineScope(Dispatchers.IO).launch {
                DirectChatViewUtil.loadHistoryMessagesInBackground(it, spaceId, earliestTime, this@DirectChatPresenter, scrollToEnd)
            }
        }
    }

    /**
     * Measured heights are cached in shared preferences under the URL. A cached value is parsed
     * and applied directly; an empty value starts a background measurement instead.
     */
    internal suspend fun measureAndUpdateHeight(
        item: ChatWebContentViewModel,
        context: Context,
        url: String
    ) {
        val measurements = SharedPreferencesUtils
            .getWebviewHeight(context, url)
        if (measurements.isEmpty()) {
            withContext(Dispatchers.IO) {
                DirectChatViewUtil.measureHeightInBackground(context, item, this@DirectChatPresenter, url)
            }
        } else {
            item.preCalculateHeight = measurements.toInt()
        }
    }
}
