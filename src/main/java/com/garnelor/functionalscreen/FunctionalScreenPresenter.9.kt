/*
 * Drives a screen described by a server response. It pushes the response's action bar, header,
 * footer and content to the view, and turns the response's events into actions. Actions run one at
 * a time through queueActions. lastQueueActionsStatus gates that queue, so a new action is polled
 * only after the running action and its declared nextAction are both marked completed.
 * customParams collects row orderings and action results, and the same map is handed to tab
 * content. The lateinit fields must be assigned before any method here runs, or reading them
 * throws UninitializedPropertyAccessException.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ContentType
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.OnCloseEvent
import com.garnelor.functionalscreen.model.OnFooterHiddenEvent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.OnLoadEvent
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.OnTimerTriggerEvent
import com.garnelor.functionalscreen.model.QueueActionStatus
import com.garnelor.functionalscreen.model.QueueActionsStatus
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.util.DateUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar
import java.util.Calendar
import java.util.Queue
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class FunctionalScreenPresenter : FunctionalScreenContract.Presenter,
    SduRequestFailed {

    /**
     * Handed back unchanged by getFormInputs.
     */
    private var defaultTrackingParams: HashMap<String, Any>? = null
    /**
     * Footer events from the latest first-page response; onRetry searches them for an
     * OnFooterHiddenEvent.
     */
    protected var footerEvents: List<Event>? = null
    /**
     * Cleared in setupContent on the main thread as soon as a response is applied.
     */
    protected var isLoading = false

    /**
     * Keyed by row id for item orderings, or by whatever keys onActionResult delivers; later
     * writes to a key overwrite earlier ones.
     */
    private lateinit var customParams: HashMap<String, Any>
    private lateinit var context: Context
    protected open lateinit var view: FunctionalScreenContract.View
    private lateinit var screen: String
    protected open lateinit var userId: String
    /**
     * Replaced by a new ArrayList when a file is accepted, so anyone still holding the old list
     * keeps the old rows.
     */
    private lateinit var rows: ArrayList<Row>

    private var hasMore = false

    /**
     * FIFO of pending actions; poll returns null once it is empty.
     */
    private lateinit var queueActions: Queue<Action>
    /**
     * Rebuilt from the action bar's click events on each first-page response; loadContent
     * re-queues these actions.
     */
    private lateinit var onBackPressActions: MutableList<Action>
    /**
     * Holds the ids and completion flags of the running action and of its nextAction.
     */
    private lateinit var lastQueueActionsStatus: QueueActionsStatus
    /**
     * Keyed by timer event id, so each id has at most one live entry once handleTimerTrigger has
     * replaced it.
     */
    protected lateinit var timerMap: HashMap<String, ScheduledFuture<*>> // Stores each timers

    /**
     * Passed to view.setProgress whenever the queue is found empty.
     */
    private var navigateBackCount = 0

    /**
     * onItemMoved reorders the stored object in place, and only when that object is an ArrayList.
     */
    override fun setInitialOrders(rowId: String, orders: List<String>) {
        Log.d(tag, "setInitialOrders - rowId: $rowId, orders: $orders")
        customParams[rowId] = orders
    }

    override fun onSelectionChanged(movingRowId: String, shiftingRowId: String) {
        swapRows(rows, movingRowId, shiftingRowId)
    }

    /**
     * The back-press actions are appended behind anything already queued; if an action is still
     * running, startNextQueueAction only logs and they wait.
     */
    override fun loadContent() {
        onBackPressActions.forEach { action -> queueActions.add(action) }
        startNextQueueAction()
    }

    override fun onItemMoved(
        rowId: String,
        from: Int,
        to: Int,
        events: List<OnGridItemOrderChangedEvent>?
    ) {
        // The safe cast yields null for a missing key or a non-ArrayList value, and the next check
        // treats that like an empty list.
        @Suppress("UNCHECKED_CAST")
        val itemsList = customParams[rowId] as? ArrayList<String>

        if(itemsList.isNullOrEmpty()) {
            Log.d(tag, "onItemMoved - no list founded or empty list under key: $rowId")
            return
        }

        // An index at or past the end stops the move; with size 3, to = 3 returns early.
        if(itemsList.size <= from || itemsList.size <= to) {
            Log.d(tag, "onItemMoved - invalid from($from) or to($to) values, list size:${itemsList.size}")
            return
        }

        val fromValue: String = itemsList[from]
        val toValue: String = itemsList[to]

        // Values are compared, not positions, so equal strings at different indices also count as
        // no move.
        if(fromValue == toValue) {
            Log.d(tag, "onItemMoved - from and to interchanges are the same from($from) to($to)")
            return
        }

        // Move the item to its new position
        itemsList.removeAt(from)
        // Removing first shifts later items left before the insert: for [a,b,c,d], from 0 to 2
        // gives [b,c,a,d].
        itemsList.add(to, fromValue)

        Log.d(tag, "onItemMoved - new order: $itemsList")

        // These run only after the list is reordered, each through onActionClicked with this row
        // id.
        events?.forEach { event ->
            Log.d(tag, "onItemMoved - processing OnGridItemOrderChangedEvent - action:${event.action.type}")
            onActionClicked(event.action, rowId)
        }
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun onRetry() {
        // Only the first OnFooterHiddenEvent is used; with no footer events, retry does nothing.
        footerEvents?.find { event -> event is OnFooterHiddenEvent }?.let { event ->
            event.hapticFeedback?.let {
                SDUHelper.performHapticFeedback(context, it)
            }
            executeAction(event.action)
        }
    }

    override fun onActionResult(result: HashMap<String, Any>?) {
        // A null result is ignored, and keys already present are overwritten.
        result?.let { customParams.putAll(it) }
    }

    override fun scanQrCode() {
        view.resetTabs()
    }

    override fun onFileSelected(action: SelectFileAction, uri: Uri) {
        // These flags are set inside the map lambda below and read after it finishes.
        var isUriAdded = false
        var sizeExceeded = false
        var maxFilesExceeded = false

        if (action.rowId.isNotEmpty()) {
            // Map over the rows and update the specified row if it is a FilesInputRow
            val updatedRows = rows.map { row ->
                if (row is FilesInputRow && row.id == action.rowId) {
                    // Get the size of the file in KB
                    val imageSize = getImageSize(uri) ?: 0L
                    // Integer division truncates: with sizeLimit 100, a file of 103,423 bytes
                    // becomes 100 KB, which is not over the limit. An unknown size counts as 0 and
                    // always passes.
                    val imageSizeInKb = imageSize / 1024  // Convert bytes to kilobytes

                    // Check if the file size exceeds the limit
                    if (row.sizeLimit != null && imageSizeInKb > row.sizeLimit!!) {
                        Log.d(tag, "Image size exceeds sizeLimit: $imageSizeInKb KB > ${row.sizeLimit} KB")
                        sizeExceeded = true
                    }

                    // Check if maxFiles limit has been reached
                    if (row.maxFiles != null && row.fileNames != null && row.fileNames!!.size >= row.maxFiles!!) {
                        maxFilesExceeded = true
                    }

                    // Proceed only if neither error condition is met
                    if (sizeExceeded || maxFilesExceeded) {
                        // Handle the rejected file on the main dispatcher
                        CoroutineScope(Dispatchers.Main).launch {
                            // The error is shown from a coroutine on the main dispatcher, while
                            // the unchanged row is returned at once.
                            showFileSelectionError(sizeExceeded, row, maxFilesExceeded)
                        }
                        row  // Return the original row if conditions are exceeded
                    } else {
                        // Mark that the uri was added
                        isUriAdded = true

                        // Create a copy of the row and update the fileNames list
                        val updatedRow = row.copy().apply {
                            // The new uri string is appended to the copy's fileNames, and a list
                            // is created first when it was null.
                            fileNames = (fileNames ?: ArrayList()).apply {
                                add(uri.toString())  // Add URI as a string to fileNames
                            }
                        }

                        // The uri is also registered under the row id, with its string form as the
                        // name.
                        addUriToFiles(action.rowId, uri, uri.toString())
                        updatedRow
                    }
                } else {
                    row  // Return the row as-is if it's not a FilesInputRow or doesn't match the rowId
                }
            }

            // Update rows only if a URI has been added
            if (isUriAdded) {
                // Rows are replaced and the view refreshed only when a file was accepted; a
                // rejection leaves both untouched.
                rows = ArrayList(updatedRows)
                view.updateRows(rows)
            }
        }
    }

    override fun getFormInputs(): HashMap<String, Any>? {
        return defaultTrackingParams
    }

    fun reportException(urlPath: String, e: Throwable, showProgress: Boolean) {
        view.let {
            // Nothing is reported unless the view is a Fragment that MiscUtils.isFragmentReady
            // accepts.
            if (it !is Fragment || !MiscUtils.isFragmentReady(it))
                return
            if (showProgress) {
                view.showProgress()
            }
            // The report carries the screen, the path, the throwable and the local time formatted
            // as day/month/year with a 24-hour clock.
            onRequestFailed(
                CrashlyticsParams(
                    screen = screen,
                    urlPath = urlPath,
                    throwable = e,
                    date = DateUtils.formatTimestamp(
                        "dd/MM/yyyy HH:mm:ss",
                        Calendar.getInstance().timeInMillis
                    )
                )
            )
            e.printStackTrace()
            onError(e)
        }
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    protected suspend fun setupContent(response: FunctionalScreenResponse?, pageNo: Int?) {
        withContext(Dispatchers.Main) {
            isLoading = false
            // A null or first page triggers full screen setup; later pages only refresh the footer
            // when isPaginateLoadFooter is set, then apply content.
            if (pageNo == null || pageNo == 1) {
                response?.softInputMode?.let(view::openUrl)

                // Apply the loading placeholders if there are any
                response?.placeholders?.let { placeholders ->
                    Log.d(tag, "setupContent - screen: $screen2 | placeholders:${placeholders.size}")
                    setLoadingScreenPlaceholders(placeholders)
                }

                if (response?.actionBar != null) {
                    view.setActionBar(
                        ViewModelActionBar(
                            title = response.actionBar?.title ?: "",
                            actionBarColor = response.actionBar?.actionBarColor,
                            actionBarTextColor = response.actionBar?.textColor,
                            allowBackPressed = response.actionBar?.allowBackPressed
                                ?: false,
                            icon = response.actionBar?.icon,
                            icons = response.actionBar?.icons,
                            logo = response.actionBar?.logo,
                            backLogo = response.actionBar?.backLogo,
                            badge = response.actionBar?.badge,
                        )
                    )
                    // Back-press actions are rebuilt only from OnClickEvent entries; other event
                    // types are dropped. A response without an action bar leaves the previous list
                    // in place.
                    onBackPressActions.clear()
                    if(response.actionBar?.backPressEvents.isNullOrEmpty().not()){
                        response.actionBar?.backPressEvents?.forEach { event->
                            if(event is OnClickEvent) {
                                onBackPressActions.add(event.action)
                            }
                        }
                    }
                } else {
                    view.resetScreen()
                }

                view.setFooter(response?.footer)
                footerEvents = response?.footer?.events
                view.setHeader(response?.header)
                response?.floatingActionButton?.let(::onFloatingButtonClicked)
                // Close actions and the screen-appear event are reset before reading events, so
                // only this response's events apply.
                onCloseActions2.clear()
                setOnScreenAppearEvent(null)
                if (!response?.events.isNullOrEmpty()) {
                    // Events are handled in response order, and each may add haptic feedback after
                    // its own handling.
                    response?.events?.forEach { consumer ->
                        when (consumer) {
                            is OnLoadEvent -> {
                                // If the screen content is a map
                                if (response.content is MapContent) {
                                    // and the map is ready we can run the action
                                    if (isViewReady) {
                                        // OnLoad actions for map content are queued only once the
                                        // view is ready; otherwise they wait in
                                        // onloadEventMapReady.
                                        queueActions.add(consumer.action)
                                        startNextQueueAction()
                                    } else {
                                        // Wait until the map is ready to run the action
                                        onloadEventMapReady.add(consumer.action)
                                    }
                                } else {
                                    queueActions.add(consumer.action)
                                    startNextQueueAction()
                                }
                            }

                            is OnCloseEvent -> onCloseActions2.add(consumer.action)

                            is OnTimerTriggerEvent -> handleTimerTrigger(consumer)
                            is OnScreenAppearEvent -> {
                                setOnScreenAppearEvent(consumer)
                            }
                        }
                        consumer.hapticFeedback?.let {
                            SDUHelper.performHapticFeedback(context, it)
                        }
                    }
                }
            } else if (isPaginateLoadFooter) {
                view.setFooter(response?.footer)
            }

            (response?.content)?.let { content ->
                when (content) {
                    is RowContent -> {
                        view.setContentType(ContentType.RowsContent)
                        view.setScreenTitle(content.backgroundColor)
                        view.setProgressVisible(content.pullToRefresh)
                        view.setBackgroundImage(content.backgroundImage)
                        setRows(content.rows)
                    }
                    is MapContent -> {
                        view.setContentType(ContentType.MapContent)
                        view.setProgressVisible(false)
                        showMap(content)
                    }
                    is TabContent -> {
                        view.setContentType(ContentType.TabContent)
                        view.setProgressVisible(false)
                        view.showTab(content, customParams)
                    }
                }
            }

            // These final view calls run after the content on every page.
            view.showProgress()
            view.clearScreen()
        }
    }

    protected fun handleTimerTrigger(event: OnTimerTriggerEvent) {
        // Cancelling first means a repeated trigger with the same id replaces the running timer
        // instead of adding a second one.
        cancelTimer(event.id)
        addTimer(event)
    }

    /**
     * Synchronized on the presenter, so two callers can never poll the queue at the same time.
     */
    @Synchronized
    protected fun startNextQueueAction() {
        Log.d(tag, "checkAndStartNextQueueAction - queueActions size:${queueActions.size}")
        // Both flags must be true. After action A with nextAction B starts, the status is
        // (A,false),(B,false), and nothing else runs until both are marked completed.
        if (lastQueueActionsStatus.actionStatus.completed &&
            lastQueueActionsStatus.nextActionStatus.completed
        ) {
            val action = queueActions.poll()
            if (action != null) {
                // Without a nextAction, this slot starts out completed, so only the action's own
                // status blocks the queue.
                val nextAction = QueueActionStatus("", true)
                action.nextAction?.let { nextAction.id = it.id
                    nextAction.completed = false }
                lastQueueActionsStatus = QueueActionsStatus(QueueActionStatus(action.id, false), nextAction)
                executeAction(action)
            } else {
                // An empty queue means all queued work has finished, so the view receives
                // navigateBackCount.
                view.setProgress(navigateBackCount)
            }
        } else {
            // Waiting leaves the queue untouched; another call is needed after the statuses
            // complete.
            Log.d(tag, "checkAndStartNextQueueAction - waiting - action: ${lastQueueActionsStatus.actionStatus.id}   nextAction:${lastQueueActionsStatus.nextActionStatus.id}")
        }
    }
}
