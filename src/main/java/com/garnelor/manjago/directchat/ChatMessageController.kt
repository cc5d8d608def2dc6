/*
 * Turns a list of chat message view models into Epoxy models, drawn either as a chat or as a
 * thread depending on chatType. Incoming messages reach rowItems in two ways. addData can merge
 * them at once, or queue them in pendingTask, which a 600 ms timer drains one message at a time.
 * Each merge copies the current rows, appends unseen ones, sorts, and recomputes per-row layout
 * flags on a background coroutine. It then swaps rowItems and requests a build on the main thread.
 * The update methods copy rowItems, replace one entry, re-sort and rebuild, and disposeDisposable
 * must be called to stop the timer.
 */
package com.garnelor.manjago.directchat

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.manjago.directchat.model.ChatMessagePendingData
import com.garnelor.manjago.directchat.model.ChatMessageViewModel
import com.garnelor.manjago.directchat.model.MessageThread
import com.garnelor.manjago.directchat.modelview.BotCarouselItemModel_
import com.garnelor.manjago.directchat.modelview.BotCarouselSingleImageModel
import com.garnelor.manjago.directchat.modelview.BotCarouselSingleImageModel_
import com.garnelor.manjago.directchat.modelview.BotCarouselSingleMixModel_
import com.garnelor.manjago.directchat.modelview.BotDatePickerModel_
import com.garnelor.manjago.directchat.modelview.BotDateTimePickerModel_
import com.garnelor.manjago.directchat.modelview.BotItemPickerModel_
import com.garnelor.manjago.directchat.modelview.BotLinearlayoutModel_
import com.garnelor.manjago.directchat.modelview.BotRichContentItemModel
import com.garnelor.manjago.directchat.modelview.BotRichContentItemModel_
import com.garnelor.manjago.directchat.modelview.BotTextOnlyModel_
import com.garnelor.manjago.directchat.modelview.BotTextWithActionModel_
import com.garnelor.manjago.directchat.modelview.BotThreadModel_
import com.garnelor.manjago.directchat.modelview.BotTimePickerModel_
import com.garnelor.manjago.directchat.modelview.BotWebModel_
import com.garnelor.manjago.directchat.modelview.ChatCarouselModel_
import com.garnelor.manjago.directchat.modelview.LoadOlderMessageModel_
import com.garnelor.manjago.directchat.modelview.LoadingModel_
import com.garnelor.manjago.directchat.modelview.NoThreadMessageModel_
import com.garnelor.manjago.directchat.modelview.ThreadBotMessageHeaderModel_
import com.garnelor.manjago.directchat.modelview.ThreadMessageModel_
import com.garnelor.manjago.directchat.modelview.ThreadUserMessageHeaderModel_
import com.garnelor.manjago.directchat.modelview.ThreadUserTextOnlyModel_
import com.garnelor.manjago.directchat.modelview.UserTextOnlyModel_
import com.garnelor.manjago.directchat.modelview.base.ChatModelListener
import com.garnelor.manjago.directchat.modelview.base.PendingTaskType
import com.garnelor.manjago.directchat.modelview.base.PickerType
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.DateUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.airbnb.epoxy.CarouselModelBuilder
import com.airbnb.epoxy.EpoxyModel
import com.garnelor.manjago.directchat.modelview.ChatCarouselModelBuilder

/**
 * rowItems is replaced with a new list on each update rather than edited in place.
 * minAutoActionTime is handed to several models and is reset after every build to the newest row
 * timestamp.
 */
class ChatMessageController constructor(
    internal var rowItems: MutableList<ChatMessageViewModel>,
    val mListener: ChatModelListener,
    val chatType: DirectChatActivity.ChatType,
    var minAutoActionTime: Long,
    val context: Context,
) :
    EpoxyController(), OnClickListener {

    /**
     * Holds the class's simple name; it is not read anywhere else in this class.
     */
    private val TAG = ChatMessageController::class.java.simpleName
    /**
     * Subscription to the pending-task timer created in init; it keeps running until
     * disposeDisposable is called.
     */
    private val taskDisposable: Disposable
    /**
     * Becomes true on the first call to requestModelBuild(String). updateWaitingForReply reads it
     * to decide whether it must trigger the first build itself.
     */
    private var initialRequestModelBuildDone = false
    /**
     * Stops the timer from starting a second queued add while one is still being merged. It is
     * cleared in the completion callback on the main thread.
     */
    internal var pendingTaskExecuting = false
    var hasOlderMessages = false
        private set
    var showLoadOlderMessages = false
        private set
    /**
     * Thread header data; in thread mode the thread model and bot headers are added only when this
     * is set.
     */
    private var threadMessage: MessageThread? = null
    /**
     * Drives the loading row in both modes and gates checkAndResendPendingChat.
     */
    private var waitingForReply = false
    /**
     * groupDate values already seen during one updateListProperties pass; it is cleared at the
     * start of each pass, so it only reflects the latest merge.
     */
    private val dateSet = HashSet<String>()
    /**
     * Serializes merges so each one reads rowItems after the previous swap.
     */
    private val mergeMutex = Mutex()
    /**
     * Ids of rows already emitted during the current build. It is cleared in buildModels, and in
     * thread mode it stops a second bot header from being added for a repeated id.
     */
    private val messageIdSet = HashSet<String>()
    /**
     * FIFO queue read only at index 0 by the timer. Only an addMessage head is processed, and its
     * entry is removed only after its merge completes.
     */
    internal val pendingTask: ArrayList<ChatMessagePendingData> = ArrayList()
    var contentMode: ContentMode = ContentMode.NewMessages
    /**
     * -1 means no sent timestamp is known yet. The value only grows, through
     * updateLastSentTimestamp or when addData pushes a queued message forward.
     */
    private var lastSentMessageTimestamp = -1L

    /**
     * Epoxy Carousel.Padding takes left, top, right, bottom and item spacing. Horizontal carousels
     * get 15dp sides, 10dp top, no bottom and 8dp between cards, converted to pixels once at
     * construction.
     */
    private val defaultCarouselPadding = Carousel.Padding(
        BitmapUtils.dpToPx(15F, context),
        BitmapUtils.dpToPx(10F, context),
        BitmapUtils.dpToPx(15F, context),
        BitmapUtils.dpToPx(0F, context),
        BitmapUtils.dpToPx(8F, context)
    )

    /**
     * Vertical rich-content carousels use the same sides but add 10dp at the bottom and no spacing
     * between items.
     */
    private val defaultVerticalCarouselPadding = Carousel.Padding(
        BitmapUtils.dpToPx(15F, context),
        BitmapUtils.dpToPx(10F, context),
        BitmapUtils.dpToPx(15F, context),
        BitmapUtils.dpToPx(10F, context),
        BitmapUtils.dpToPx(0F, context)
    )

    /**
     * Enum with all possible content modes
     */
    enum class ContentMode {
        // In the code shown, the only effect of the mode is that the load-older button can appear
        // only in NewMessages.
        NewMessages,
        MixMessages,
    }

    /**
     * The timer emits first after 300 ms and then every 600 ms. observeOn moves handling to the
     * main thread, so pendingTask and pendingTaskExecuting are only touched there by this path.
     */
    init {
        // With duplicate filtering on, Epoxy drops a model whose id repeats within one build
        // instead of failing the build.
        setFilterDuplicates(true)
        // periodically runs the first queued pending task
        val observable = Observable.interval(300L, 600L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                  taskDisposable = observable.subscribe({
                             // Each tick handles at most the head of the queue, so a burst of
                             // queued messages is merged one per tick.
                             if (pendingTask.isNotEmpty()) {
                                            val task = pendingTask[0]
                                            // If the head is still merging, or is not an
                                            // addMessage task, the tick does nothing and the head
                                            // stays.
                                            if (task.taskType == PendingTaskType.addMessage && !pendingTaskExecuting) {
                                                       pendingTaskExecuting = true
                                                       // Entries created by addData always carry a message,
                                                       // so the non-null assertion holds for them.
                                                       doAddMessagesTask(listOf(task.chatMessage!!), task.needScrollToBot, object : ChatPendingTaskAddedCallback {
                                                                  override fun onPendingTaskAdded() {
                                                                             // Removing the head only after the merge swapped
                                                                             // rowItems means the next tick merges against a list
                                                                             // that already contains this message.
                                                                             pendingTask.removeAt(0)
                                                                             pendingTaskExecuting = false
                                                                  }

                                                       })
                                            }
                             }
                  }, {
                             // An error is recorded to Crashlytics. In RxJava an onError ends the
                             // subscription, so the timer stops emitting after this point.
                             FirebaseCrashlytics.getInstance().recordException(it)
                  })

    }

    /**
     * Builds the different item views besed on their type
     */
    private fun buildModelsChat() {

        // The button appears only when all three hold. For example, hasOlderMessages true and
        // showLoadOlderMessages true still hide it in MixMessages mode.
        val showLoadMoreButtom = (hasOlderMessages && showLoadOlderMessages && contentMode == ContentMode.NewMessages)
        LoadOlderMessageModel_()
            .id("olderMessagesButton")
            .chatType(chatType)
            .listener(mListener)
            .addIf(showLoadMoreButtom, this)

        // Rows come in comparator order, ascending by time in chat mode. Each model gets its own
        // copy() of the row.
        for (chatMessage in rowItems) {
            val item = chatMessage.copy()

            // Any viewHolderType not listed produces no model, but its id is still recorded in
            // messageIdSet below.
            when (item.viewHolderType) {
                /**
                 * UserText
                 */
                2 -> {
                    // Text and action models receive minAutoActionTime, which holds the newest row
                    // timestamp from the previous build (see buildModels).
                    UserTextOnlyModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotText
                 */
                3 -> {
                    BotTextOnlyModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotText with action
                 */
                4 -> {
                    BotTextWithActionModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotCarouselSingleImage
                 */
                5 -> {
                    // Uses the plain Epoxy-style setters, unlike most branches, which use
                    // set-prefixed setters.
                    BotCarouselSingleImageModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotCarouselSingleMix
                 */
                6 -> {
                    BotCarouselSingleMixModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * ChatCarousel
                 */
                7, 8 -> {
                    // Types 7 and 8 render the same carousel. The row is skipped entirely when it
                    // has no carousel contents.
                    val models = item.chatContent.carouselContents?.carouselContents
                    if (models != null) {
                        // Child ids are their list index, so they are unique only within this
                        // carousel, while the carousel itself is keyed by the row's uniqueId.
                        val carouselModel = ChatCarouselModel_()
                        carouselModel
                            .keyed(item.uniqueId)
                            .setHasFixedSize(true)
                            .setPadding(defaultCarouselPadding)
                            .setModels(models.mapIndexed { index, carouselItem ->
                                BotCarouselItemModel_()
                                    .id(index)
                                    .chatType(chatType)
                                    .carouselItem(carouselItem)
                                    .timestamp(item.timestamp)
                                    .listener(mListener)
                            })
                        carouselModel.addTo(this)
                    }
                }
                /**
                 * BotItemPicker
                 */
                9 -> {
                    // Picker models show the row's picker content; updatePickerMessage later
                    // replaces the row to show the picked text.
                    BotItemPickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotDatePicker
                 */
                10 -> {
                    // Types 10 and 12 both build a BotDatePickerModel_.
                    BotDatePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotTimePicker
                 */
                11 -> {
                    BotTimePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotDatePicker
                 */
                12 -> {
                    BotDatePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotThread
                 */
                13 -> {
                    BotThreadModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotWeb
                 */
                14 -> {
                    // The web model's stable id is taken from minAutoActionTime, not from the
                    // message.
                    BotWebModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)

                }
                /**
                 * BotRichContent
                 */
                15 -> {

                    // Rich content is shown as a one-item-on-screen vertical carousel and is
                    // skipped when there is no list.
                    val models = item.chatContent.richContents?.richContents
                    if (models != null) {
                        // Actions are attached only to the last item, and the position enum
                        // follows from the index. With three items the result is First, Center and
                        // Last. With two it is First and Last, and a single item gets
                        // Single_First.
                        val carouselModel = VerticalCarouselModel_()
                        carouselModel
                            .id(item.uniqueId)
                            .hasFixedSize(true)
                            .numViewsToShowOnScreen(1f)
                            .padding(defaultVerticalCarouselPadding)
                            .models(models.mapIndexed { index, carouselItem ->
                                BotRichContentItemModel_()
                                    .id(index)
                                    .chatType(chatType)
                                    .actions(if (index == models.size - 1) {
                                        item.chatContent.richContents.actions
                                    } else {
                                        null
                                    })
                                    .position(if (index == 0) {
                                        if (models.size == 1) {
                                            BotRichContentItemModel.RichContentItemPosition.Single_First
                                        } else {
                                            BotRichContentItemModel.RichContentItemPosition.Multiple_First
                                        }
                                    } else if (index == models.size - 1) {
                                        BotRichContentItemModel.RichContentItemPosition.Multiple_Last
                                    } else {
                                        BotRichContentItemModel.RichContentItemPosition.Multiple_Center
                                    })
                                    .richContentItem(carouselItem)
                                    .timestamp(item.timestamp)
                                    .listener(mListener)
                            })
                        carouselModel.addTo(this)
                    }
                }

                /**
                 * BotLinearlayout
                 */
                16 -> {
                    // The controller itself is the click listener here, so taps arrive in onClick
                    // and are forwarded to mListener.onAction.
                    BotLinearlayoutModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .onClickListener(this)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
            }
            // The id is recorded even for rows that produced no model.
            messageIdSet.add(item.id)
        }

        // The loading row appears in chat mode only, while a reply is awaited, after all messages.
        // It is given the current time on every build.
        LoadingModel_()
            .id("loading")
            .chatType(chatType)
            .listener(mListener)
            .timestamp(System.currentTimeMillis())
            .addIf((chatType == DirectChatActivity.ChatType.Chat) && waitingForReply, this)
    }

    /**
     * Builds the different item views besed on their type
     */
    private fun buildModelsThread() {
        // The thread layout starts with the thread message model, added only when a thread message
        // has been set.
        ThreadMessageModel_()
            .id("threadMessage")
            .threadMessage(threadMessage)
            .addIf((threadMessage != null), this)

        // A header for the loading row is added only when both a thread message exists and a reply
        // is awaited.
        ThreadBotMessageHeaderModel_()
            .id("loadingHeader")
            .belongsToLoading(true)
            .threadMessage(threadMessage)
            .timestamp(System.currentTimeMillis())
            .addIf((threadMessage != null && waitingForReply), this)

        // Unlike chat mode, the loading row here depends only on waitingForReply, and it sits
        // above the rows.
        LoadingModel_()
            .id("loading")
            .chatType(chatType)
            .listener(mListener)
            .timestamp(System.currentTimeMillis())
            .addIf(waitingForReply, this)

        // In thread mode the comparator sorts newest first, so index 0 is the newest row.
        for ((index, item) in rowItems.withIndex()) {

            // A bot header is added for direction "O" rows when a thread message exists and the id
            // was not emitted earlier in this build. If two rows share an id, only the first one
            // gets a header.
            ThreadBotMessageHeaderModel_()
                .id("header${item.uniqueId}")
                .belongsToLoading(false)
                .belongsToFirstMessage((index == 0))
                .belongsToNewlyAdded(item.isNewData)
                .threadMessage(threadMessage)
                .timestamp(item.timestamp)
                .addIf((item.direction == "O" && !messageIdSet.contains(item.id) && (threadMessage != null)), this)


            // Rows with direction "I" get a user header instead. Both header types use the key
            // prefix "header", and a row matches only one direction, so the keys do not collide.
            ThreadUserMessageHeaderModel_()
                .id("header${item.uniqueId}")
                .timestamp(item.timestamp)
                .addIf((item.direction == "I"), this)

            when (item.viewHolderType) {

                /**
                 * Thread UserText
                 */
                2 -> {
                    // Thread-mode user text has its own model, unlike chat mode, which uses
                    // UserTextOnlyModel_.
                    ThreadUserTextOnlyModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * Thread BotText
                 */
                3 -> {
                    BotTextOnlyModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotText with action
                 */
                4 -> {
                    BotTextWithActionModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotCarouselSingleImage
                 */
                5 -> {
                    BotCarouselSingleImageModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotCarouselSingleMix
                 */
                6 -> {
                    BotCarouselSingleMixModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * ChatCarousel
                 */
                7, 8 -> {
                    val models = item.chatContent.carouselContents?.carouselContents
                    if (models != null) {
                        val carouselModel = ChatCarouselModel_()
                        carouselModel
                            .keyed(item.uniqueId)
                            .setHasFixedSize(true)
                            .setPadding(defaultCarouselPadding)
                            .setModels(models.mapIndexed { index, carouselItem ->
                                BotCarouselItemModel_()
                                    .id(index)
                                    .chatType(chatType)
                                    .carouselItem(carouselItem)
                                    .timestamp(item.timestamp)
                                    .listener(mListener)
                            })
                        carouselModel.addTo(this)
                    }
                }
                /**
                 * BotItemPicker
                 */
                9 -> {
                    BotItemPickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotDatePicker
                 */
                10 -> {
                    BotDatePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotTimePicker
                 */
                11 -> {
                    BotTimePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotDatePicker
                 */
                12 -> {
                    BotDatePickerModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .addTo(this)
                }
                /**
                 * BotThread
                 */
                13 -> {
                    BotThreadModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
                /**
                 * BotWeb
                 */
                14 -> {
                    BotWebModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)

                }
                /**
                 * BotRichContent
                 */
                15 -> {

                    // Same vertical carousel as in chat mode, but here no actions are attached to
                    // any item.
                    val models = item.chatContent.richContents?.richContents
                    if (models != null) {
                        val carouselModel = VerticalCarouselModel_()
                        carouselModel
                            .id(item.uniqueId)
                            .hasFixedSize(true)
                            .numViewsToShowOnScreen(1f)
                            .padding(defaultVerticalCarouselPadding)
                            .models(models.mapIndexed { index, richContent ->
                                BotRichContentItemModel_()
                                    .id(index)
                                    .chatType(chatType)
                                    .position(if (index == 0) {
                                        if (models.size == 1) {
                                            BotRichContentItemModel.RichContentItemPosition.Single_First
                                        } else {
                                            BotRichContentItemModel.RichContentItemPosition.Multiple_First
                                        }
                                    } else if (index == models.size - 1) {
                                        BotRichContentItemModel.RichContentItemPosition.Multiple_Last
                                    } else {
                                        BotRichContentItemModel.RichContentItemPosition.Multiple_Center
                                    })
                                    .richContentItem(richContent)
                                    .timestamp(item.timestamp)
                                    .listener(mListener)
                            })
                        carouselModel.addTo(this)
                    }
                }

                /**
                 * BotLinearlayout
                 */
                16 -> {
                    BotLinearlayoutModel_()
                        .id(item.uniqueId)
                        .chatType(chatType)
                        .message(item)
                        .listener(mListener)
                        .onClickListener(this)
                        .minAutoActionTime(minAutoActionTime)
                        .addTo(this)
                }
            }
            // A later row with the same id then gets no bot header in this build.
            messageIdSet.add(item.id)
        }

        // The empty-state row appears only when there are no rows and no reply is awaited.
        NoThreadMessageModel_()
            .id("noThreadMessage")
            .addIf((!waitingForReply && rowItems.isEmpty()), this)

    }

    /**
     * Marks only the first row of each groupDate, so a date label shows once per group. It depends
     * on rows arriving in sorted order. For dates A, A, B, A the flags come out true, false, true,
     * false.
     */
    private fun computeShowGroupDate(item: ChatMessageViewModel) {
        val dt = item.groupDate
        // The empty-set branch gives the same result as the contains check below; the first row
        // always gets a label.
        if (dateSet.isEmpty()) {
            item.showGroupDate = true
            dateSet.add(dt)
        } else {
            if (!dateSet.contains(dt)) {
                item.showGroupDate = true
                dateSet.add(dt)
            } else {
                item.showGroupDate = false
            }
        }
    }

    /**
     * Synchronized covers only launching the coroutine; merges are serialized by mergeMutex. The merge and flag
     * computation run off the main thread. The swap, the callback and the rebuild happen on Main,
     * and the callback runs before the build is requested.
     */
    @Synchronized
    private fun doAddMessagesTask(rows: List<ChatMessageViewModel>, needScrollToBot: Boolean, callback: ChatPendingTaskAddedCallback) {

        CoroutineScope(Dispatchers.Default).launch {
            mergeMutex.withLock {
                // The merge reads the current rowItems at the moment the coroutine runs.
                val allRows = mergeAndSortMessages(rows)
                updateListProperties(allRows)
                withContext(Dispatchers.Main) {
                    // The scroll hint is passed to the listener before the new rows are swapped in.
                    mListener.onEnabledChanged(needScrollToBot)
                    rowItems = allRows
                    callback.onPendingTaskAdded()
                    requestModelBuild("doAddMessagesTask - needToScrollToBot:$needScrollToBot")
                }
            }
        }
    }

    /**
     * Chat mode sorts ascending by timestamp, and thread mode sorts descending. Ties are broken by
     * id, compared as strings, in the same direction. In chat mode (5,"a") and (3,"b") sort as b
     * then a; equal times with ids "x" and "y" sort x first in chat mode and y first in thread
     * mode.
     */
    inner class ChatMessageComparator : Comparator<ChatMessageViewModel> {
        override fun compare(o1: ChatMessageViewModel, o2: ChatMessageViewModel): Int {
            return if (chatType == DirectChatActivity.ChatType.Chat) {
                if (o1.timestamp == o2.timestamp) o1.id.compareTo(o2.id) else o1.timestamp.compareTo(o2.timestamp)
            } else
                if (o2.timestamp == o1.timestamp) o2.id.compareTo(o1.id) else o2.timestamp.compareTo(o1.timestamp)
        }
    }

    /**
     * The default is true, which covers the first row and any pair where either row has type 0 or
     * any non-text content. For two adjacent text-only rows it is true only if either row's text
     * has non-empty actions. Two plain texts without actions therefore get false.
     */
    private fun needMarginTop10dp(position: Int, groups: List<ChatMessageViewModel>): Boolean {
        var result = true
        if (position > 0) {
            val itemType = groups[position].viewHolderType

            val preItemType = groups[position - 1].viewHolderType

            if (
                    preItemType != 0 &&
                    groups[position - 1].chatContent.carouselContents == null &&
                    groups[position - 1].chatContent.itempickerContent == null &&
                    groups[position - 1].chatContent.dateContent == null &&
                    groups[position - 1].chatContent.timeContent == null &&
                    groups[position - 1].chatContent.dateTimeContent == null &&
                    groups[position - 1].chatContent.threadContent == null &&
                    groups[position - 1].chatContent.richContents == null &&
                    groups[position - 1].chatContent.webContent == null &&

                    itemType != 0 &&
                    groups[position].chatContent.carouselContents == null &&
                    groups[position].chatContent.itempickerContent == null &&
                    groups[position].chatContent.dateContent == null &&
                    groups[position].chatContent.timeContent == null &&
                    groups[position].chatContent.dateTimeContent == null &&
                    groups[position].chatContent.threadContent == null &&
                    groups[position].chatContent.richContents == null &&
                    groups[position].chatContent.webContent == null) {

                val preItemTextContent = groups[position - 1].chatContent.textContent
                val currentItemTextContent = groups[position].chatContent.textContent
                result = (preItemTextContent?.actions?.isNotEmpty() == true) ||
                        (currentItemTextContent?.actions?.isNotEmpty() == true)

            }
        }
        return result
    }

    /**
     * Writes layout flags directly into the rows, which are fresh copies from
     * mergeAndSortMessages, so the shown rows are not touched.
     */
    private fun updateListProperties(allRows: MutableList<ChatMessageViewModel>) {
        dateSet.clear()

        val rowCount = allRows.size
        for (i in 0 until rowCount) {
            computeShowGroupDate(allRows[i])
            if (chatType == DirectChatActivity.ChatType.Chat) {
                // lastItem is true only for the final row of the sorted list.
                allRows[i].isLastItem = (i == allRows.size - 1)
                if (i > 0) {
                    // directionChanged is set only from the second row on; the first row keeps the
                    // value it was copied with.
                    allRows[i].directionChanged = (allRows[i].direction != allRows[i - 1].direction)
                }
                allRows[i].needMarginTop10dp = needMarginTop10dp(i, allRows)
            } else if (chatType == DirectChatActivity.ChatType.Thread) {
                // Thread mode turns off both direction and margin flags for every row.
                allRows[i].isLastItem = (i == allRows.size - 1)
                allRows[i].directionChanged = false
                allRows[i].needMarginTop10dp = false
            }
        }
    }

    /**
     * Builds the next row list. Existing rows are kept as copies marked not new, except type 1
     * rows, which are dropped. Incoming rows whose uniqueId is already present are skipped, and
     * the rest are marked new before sorting. With existing a(type 1) and b and incoming a and c,
     * the result is b(old) and c(new).
     */
    private fun mergeAndSortMessages(rows: List<ChatMessageViewModel>): MutableList<ChatMessageViewModel> {
        val resultMessages = ArrayList<ChatMessageViewModel>()
        val cachedList = HashSet<String>()
        //add cached chat message to list first
        for (chatMessage in rowItems) {
            if (chatMessage.viewHolderType != 1) {
                val item = chatMessage.copy()
                item.isNewData = false
                resultMessages.add(item)
            }
            // The uniqueId is remembered even for dropped type 1 rows, so an incoming row with the
            // same id is also left out.
            cachedList.add(chatMessage.uniqueId)
        }

        //add the new messages that are not cached yet
        for (chatMessage in rows) {
            // Duplicates are checked only against existing rows, not against other entries in the
            // incoming list.
            if (!cachedList.contains(chatMessage.uniqueId)) {
                val item = chatMessage.copy()
                item.isNewData = true
                resultMessages.add(item)
            }
        }

        Collections.sort(resultMessages, ChatMessageComparator())

        return resultMessages
    }

    /**
     * add new data to be shown
     * @param needToScrollToBot whether to scroll to the bottom after adding
     * @param queueAsPendingTask add the messages through the pending task queue
     */
    fun addData(newItems: List<ChatMessageViewModel>, needToScrollToBot: Boolean, queueAsPendingTask: Boolean) {

        for (item in newItems) {
            val uniqueId = item.uniqueId
            ("addData - uniqueId: $uniqueId")
        }

        // Looks for any item whose type is not 0. When one exists, the whole list, including type
        // 0 items, is queued or merged, and the method returns. When none exists, only a rebuild
        // happens.
        for (item in newItems) {
            if (item.viewHolderType != 0) {
                if (queueAsPendingTask) {
                    // Each message is queued separately, so the timer merges them one per tick.
                    for (message in newItems) {
                        // Keeps queued messages after the last sent one by editing the caller's
                        // objects in place. With lastSent 1000, a message at 900 becomes 1001 and
                        // lastSent becomes 1001. The next message at 950 then becomes 1002. A
                        // message newer than lastSent is queued unchanged.
                        if (lastSentMessageTimestamp != -1L && lastSentMessageTimestamp > message.timestamp) {
                            message.timestamp = lastSentMessageTimestamp + 1L
                            message.messageDate = DateUtils.formatChatSendTime(message.timestamp)
                            lastSentMessageTimestamp = message.timestamp
                        }
                        pendingTask.add(ChatMessagePendingData(message, needToScrollToBot, PendingTaskType.addMessage))
                    }
                } else {
                    // The direct path skips the queue, and its empty callback leaves
                    // pendingTaskExecuting alone.
                    doAddMessagesTask(newItems, needToScrollToBot, object : ChatPendingTaskAddedCallback {
                        override fun onPendingTaskAdded() {

                        }
                    })
                }
                return
            }
        }

        requestModelBuild("no contents found in message")
    }

    /**
     * Returns the newest timestamp among the rows. An empty list keeps the current
     * minAutoActionTime instead of resetting it.
     */
    private fun getMaxTimestamp(items: List<ChatMessageViewModel>): Long {
        if (items.isNotEmpty()) {
            return items.maxByOrNull { it.timestamp }!!.timestamp
        }

        return minAutoActionTime
    }

    /* Build the models for the current chat type */
    override fun buildModels() {
        // Cleared first so header suppression only considers rows emitted in this build.
        messageIdSet.clear()
        if (chatType == DirectChatActivity.ChatType.Chat) {
            buildModelsChat()
        } else if (chatType == DirectChatActivity.ChatType.Thread) {
            buildModelsThread()
        }
        // Updated after building, so the models built here saw the previous build's newest
        // timestamp.
        minAutoActionTime = getMaxTimestamp(rowItems)
    }

    /**
     * Resends the last user message while still waiting for a reply
     */
    fun checkAndResendPendingChat() {
        // Acts only while a reply is awaited and the last row in rowItems order has type 2.
        if (rowItems.isNotEmpty() && waitingForReply) {
            if (rowItems[rowItems.size - 1].viewHolderType == 2) {
                val content = rowItems[rowItems.size - 1].chatContent.textContent
                // Missing text content resends an empty string, along with the row's uniqueId and
                // transactionId.
                val message = content?.description ?: ""
                val uniqueId = rowItems[rowItems.size - 1].uniqueId
                val transactionId = rowItems[rowItems.size - 1].transactionId

                mListener.onChatAction(message, uniqueId, transactionId)
            }
        }
    }

    fun disposeDisposable() {
        // Must be called when the controller is discarded; otherwise the timer keeps firing.
        taskDisposable.dispose()
    }

    fun getCount(): Int {
        // Counts message rows, not Epoxy models; loading, header and button models are not
        // included.
        return rowItems.size
    }

    /**
     * Maps an adapter position to its model and formats that model's time as a date label. The
     * loading row uses its own timestamp or the current time. Carousels use their first child's
     * timestamp. Out-of-range positions, model types not listed, and carousels without children
     * all return an empty string.
     */
    fun getDateLabel(position: Int): String {

        if (position in 0 until adapter.itemCount) {
            val epoxyModel = adapter.getModelAtPosition(position)
            if (epoxyModel is LoadingModel_) {
                val timestamp = epoxyModel.timestamp ?: System.currentTimeMillis()
                return DateUtils.formatChatLabelDate(timestamp)
            } else if (epoxyModel is UserTextOnlyModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotTextOnlyModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotTextWithActionModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotItemPickerModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotDatePickerModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotTimePickerModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotDateTimePickerModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotCarouselSingleImageModel) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotCarouselSingleMixModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotThreadModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotWebModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is BotLinearlayoutModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is VerticalCarouselModel_) {
                val firstModel = epoxyModel.models.firstOrNull()
                if (firstModel != null) {
                    // The cast relies on rich-content carousels holding only
                    // BotRichContentItemModel_ children, which is how both build paths create
                    // them.
                    val timestamp = (firstModel as BotRichContentItemModel_).timestamp
                            ?: System.currentTimeMillis()
                    return DateUtils.formatChatLabelDate(timestamp)
                }
            } else if (epoxyModel is ChatCarouselModel_) {
                val firstModel = epoxyModel.models.firstOrNull()
                if (firstModel != null) {
                    val timestamp = (firstModel as BotCarouselItemModel_).timestamp
                            ?: System.currentTimeMillis()
                    return DateUtils.formatChatLabelDate(timestamp)
                }
            } else if (epoxyModel is ThreadMessageModel_) {
                // The thread model is added only when threadMessage is non-null, so the assertion
                // holds for models from this controller.
                return DateUtils.formatChatLabelDate(epoxyModel.threadMessage!!.latestTimestamp
                        ?: System.currentTimeMillis())
            } else if (epoxyModel is ThreadUserTextOnlyModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.message.timestamp)
            } else if (epoxyModel is ThreadUserMessageHeaderModel_) {
                // Header timestamps are asserted non-null here.
                return DateUtils.formatChatLabelDate(epoxyModel.timestamp!!)
            } else if (epoxyModel is ThreadBotMessageHeaderModel_) {
                return DateUtils.formatChatLabelDate(epoxyModel.timestamp!!)
            } else if (epoxyModel is NoThreadMessageModel_) {
                return DateUtils.formatChatLabelDate(System.currentTimeMillis())
            }
        }
        return ""
    }

    fun getFirstItemTimeStamp(): Long {
        // With no rows this falls back to the current time. getLastItemTimestamp falls back to 0
        // instead.
        return if (rowItems.isNotEmpty()) {
            rowItems[0].timestamp
        } else {
            System.currentTimeMillis()
        }
    }

    fun getLastItemTimestamp(): Long {
        return if (rowItems.isNotEmpty()) {
            rowItems[rowItems.size - 1].timestamp
        } else {
            0L
        }
    }

    /**
     * Scans from the end for the last row with direction "I" and stops there. Its index is
     * returned only if it is newer than timeStamp, and -1 otherwise. For I@100, O@200, I@300 and
     * O@400, 250 gives 2 and 350 gives -1.
     */
    fun getLatestSentMessagePosition(timeStamp: Long): Int {
        var position = -1
        for (i in rowItems.size - 1 downTo 0) {
            if (rowItems[i].direction == "I") {
                if (rowItems[i].timestamp > timeStamp) {
                    position = i
                }
                break
            }
        }

        return position
    }

    fun handleSendMessageFailed(sentUniqueId: String, transactionId: String?) {
        "handleSendMessageFailed, sentUniqueId:$sentUniqueId; transactionId:$transactionId"
        // A non-empty transactionId takes priority. uniqueId is used only when transactionId is
        // null or empty, and a transactionId with no match does not fall back to uniqueId.
        if (transactionId != null && transactionId.isNotEmpty()) {
            for (chatMessage in rowItems) {
                if (chatMessage.transactionId == transactionId) {
                    val item = chatMessage.copy()
                    // Only the first match is marked, through a copy passed to updateData, which
                    // rebuilds the list.
                    item.sendFailed = true
                    updateData(item)
                    break
                }
            }
        } else if (sentUniqueId.isNotEmpty()) {
            for (chatMessage in rowItems) {
                if (chatMessage.uniqueId == sentUniqueId) {
                    val item = chatMessage.copy()
                    item.sendFailed = true
                    updateData(item)
                    break
                }
            }
        }
    }

    override fun onClick(id: String, action: Action, data: TrackClickEvent?, modelListener: Tracking?) {
        // Only the id and action are passed on; the tracking arguments are not forwarded.
        mListener.onAction(id, action)
    }

    fun requestModelBuild(message: String) {
        // Marks that a build has been requested, so updateWaitingForReply will no longer trigger
        // the initial build.
        initialRequestModelBuildDone = true
        "requestModelBuild - $message"
        requestModelBuild()
    }

    /**
     * Replaces all rows with sorted copies of the input. It does not run updateListProperties, so
     * flags such as showGroupDate and lastItem are used as given.
     */
    fun setData(mItems: List<ChatMessageViewModel>) {
        val oldSize: Int = mItems.size
        "setData - size:$oldSize"
        val messages: MutableList<ChatMessageViewModel> = ArrayList()
        for (msg in mItems) {
            messages.add(msg.copy())
        }
        Collections.sort(messages, ChatMessageComparator())
        rowItems = messages
        requestModelBuild("setData")
    }

    fun setIsShown(isShown: Boolean) {
        "isShown: $isShown"
    }

    fun setThreadMessage(threadMessage: MessageThread) {
        // Stored without a rebuild; it takes effect on the next build.
        this.threadMessage = threadMessage
    }

    /**
     * Show load more button
     * @param hasMoreMessages whether to show the load more button or not
     */
    fun showLoadMessagesButton(hasMoreMessages: Boolean) {
        // Does nothing when the value is unchanged. Otherwise it sends a no-scroll hint and
        // rebuilds.
        if (showLoadOlderMessages != hasMoreMessages) {
            showLoadOlderMessages = hasMoreMessages
            mListener.onEnabledChanged(false)
            requestModelBuild("showLoadMessagesButton")
        }
    }

    /**
     * Rebuilds the list with a copy of updatedItem in place of every row sharing its uniqueId, and
     * copies of all other rows. It re-sorts because the timestamp may have changed. Layout flags
     * are not recomputed, and with no match the list is rebuilt unchanged.
     */
    fun updateData(updatedItem: ChatMessageViewModel) {
        val messages = ArrayList<ChatMessageViewModel>()
        for (msg in rowItems) {
            if (msg.uniqueId == updatedItem.uniqueId) {
                // This writes into the old row object, which is then replaced in the new list.
                msg.timestamp = updatedItem.timestamp
                messages.add(updatedItem.copy())
            } else {
                messages.add(msg.copy())
            }
        }
        val oldSize = rowItems.size
        val newSize = messages.size
        "updateData - oldSize:$oldSize; newSize:$newSize"
        Collections.sort(messages, ChatMessageComparator())
        rowItems = messages

        requestModelBuild("updateData")
    }

    fun updateHasOlderMessages(hasOlderMessages: Boolean) {
        // Stored without a rebuild; the load button reflects it on the next build.
        this.hasOlderMessages = hasOlderMessages
    }

    fun updateLastSentTimestamp(newTimestamp: Long) {
        // Keeps the value from going backwards. With 2000 stored, 1500 is ignored and 2500
        // replaces it.
        if (newTimestamp > lastSentMessageTimestamp) {
            lastSentMessageTimestamp = newTimestamp
        }
    }

    /**
     * Updates the timestamp of a message, in the pending tasks or otherwise in the shown messages.
     */
    fun updateMessageTimestamp(uniqueId: String, timestamp: Long) {
        "updateMessageTimestamp - start - uniqueId:$uniqueId; timestamp:$timestamp"
        // An empty uniqueId changes nothing.
        if (uniqueId.isNotEmpty()) {
            //first search in pending task
            for (pendingTask in pendingTask) {
                var isIdMatched = pendingTask.chatMessage?.uniqueId.equals(uniqueId)
                val oldTimeStamp = pendingTask.chatMessage?.timestamp
                "updateMessageTimestamp - pendingTask- id match:$isIdMatched  original time: $oldTimeStamp  new time: $timestamp"
                // A queued message is edited in place, including its group and send-time labels,
                // and the method returns without a rebuild. The new time is used when the timer
                // merges that message.
                if (pendingTask.chatMessage?.uniqueId == uniqueId) {
                    pendingTask.chatMessage!!.timestamp = timestamp
                    pendingTask.chatMessage!!.groupDate = DateUtils.formatChatGroupDate(timestamp)
                    pendingTask.chatMessage!!.messageDate = DateUtils.formatChatSendTime(timestamp)
                    return
                }
            }
            //otherwise search in row items
            for (chatMessage in rowItems) {
                var isIdMatched = chatMessage.uniqueId.equals(uniqueId)
                "updateMessageTimestamp - rowItems- id match:$isIdMatched"
                // Otherwise the first shown row with that id is copied with the new time and
                // labels, and updateData re-sorts and rebuilds.
                if (chatMessage.uniqueId == uniqueId) {
                    val item = chatMessage.copy()
                    item.timestamp = timestamp
                    item.groupDate = DateUtils.formatChatGroupDate(timestamp)
                    item.messageDate = DateUtils.formatChatSendTime(timestamp)
                    updateData(item)
                    break
                }
            }
        }
    }

    /**
     * Finds the first row with the given uniqueId and writes selectedText into the picker content
     * matching the type. deepCopy keeps the edit off the current row's nested content. If that
     * content is null, the row is still replaced, unchanged, which triggers a rebuild.
     */
    fun updatePickerMessage(uniqueId: String, selectedText: String, type: PickerType) {
        var itemViewModel: ChatMessageViewModel? = null
        //search in row items
        for (chatMessage in rowItems) {
            if (chatMessage.uniqueId == uniqueId) {
                when (type) {
                    PickerType.ItemPicker -> {
                        val item = chatMessage.deepCopy()
                        item.chatContent.itempickerContent?.pickedText = selectedText
                        itemViewModel = item
                    }
                    PickerType.DatePicker -> {
                        val item = chatMessage.deepCopy()
                        item.chatContent.dateContent?.pickedText = selectedText
                        itemViewModel = item
                    }
                    PickerType.TimePicker -> {
                        val item = chatMessage.deepCopy()
                        item.chatContent.timeContent?.pickedText = selectedText
                        itemViewModel = item
                    }
                    PickerType.DateTimePicker -> {
                        val item = chatMessage.deepCopy()
                        item.chatContent.dateTimeContent?.pickedText = selectedText
                        itemViewModel = item
                    }
                }
                break
            }
        }

        // No rebuild happens when no row has the id.
        if (itemViewModel != null) {
            updateData(itemViewModel)
        }
    }

    fun updateWaitingForReply(isFirstTime: Boolean) {
        val isInitialBuildDone = initialRequestModelBuildDone
        "updateWaitingForReply: $isFirstTime  initialRequestModelBuildDone:$isInitialBuildDone"
        // The parameter sets waitingForReply directly.
        waitingForReply = isFirstTime
        // Only the first call before any build triggers one. Later calls store the flag, which
        // then appears on the next build.
        if (!initialRequestModelBuildDone) {
            requestModelBuild("initial requestModelBuild")
        }
    }

}

/*
 * Extension helpers let an EpoxyController add carousel models through a builder lambda: each
 * creates a fresh generated model, applies the caller's settings and adds it to the controller.
 */

fun EpoxyController.buildVerticalCarousel(modelInitializer: VerticalCarouselModelBuilder.() -> Unit) {
    VerticalCarouselModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.buildChatCarousel(modelInitializer: ChatCarouselModelBuilder.() -> Unit) {
    ChatCarouselModel_().apply(modelInitializer).addTo(this)
}

/**
 * Maps every item to one model in list order and sets that list as the carousel's models; an empty
 * list gives an empty carousel.
 */
fun <T> CarouselModelBuilder.addModelsToCarousel(
    items: List<T>,
    modelBuilder: (T) -> EpoxyModel<*>
) {
    models(items.map { modelBuilder.invoke(it) })
}
