/*
 * Loads this screen's rows on a background coroutine, one page at a time or as a full reload. It
 * reports load failures on the main thread, and reports errors through a second request whose
 * response is shown on the main thread. On progress changes it moves pending close actions into
 * the action queue. `screen` must be assigned before loading or reporting, and the action
 * collections must exist before progress changes.
 */
package com.garnelor.functionalscreen

import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class FunctionalScreenPresenter : FunctionalScreenContract.Presenter, SduRequestFailed {

    /**
     * Lateinit: reading it before assignment throws UninitializedPropertyAccessException, so every
     * load and error report depends on it.
     */
    internal lateinit var screen: String
    private var currentPageNum: Int? = null
    private var hasMore = true
    private var isLoading = false
    private var navigateBackCount = 0
    /**
     * Always null, so onPageChanged requests pages without a size.
     */
    private val pageSize: Int? = null
    private var loadScreenJob: Job? = null

    private lateinit var customParams: HashMap<String, Any>
    private lateinit var queueActions: Queue<Action>
    private lateinit var onCloseActions: MutableList<Action>

    override fun onPageChanged(pageNum: Int?) {
        loadRows(pageNum = pageNum, pageSize = pageSize, isReloadAll = false)
    }

    /**
     * Synchronized so that two callers cannot both pass the hasMore/isLoading check and start
     * duplicate loads.
     */
    @Synchronized
    open fun loadRows(
        pageNum: Int?,
        pageSize: Int?,
        isReloadAll: Boolean,
        actionId: String? = null
    ) {
        // A full reload always runs; a paged load only when more rows remain and none is in flight.
        if (isReloadAll || hasMore && !isLoading) {
            val currentNumPage = pageNum
            currentPageNum = currentNumPage
            isLoading = true
            SDUHelper.cancelLabelTimers(screen)

            // Each call builds a new scope on Dispatchers.Default, and only the newest job is kept
            // in loadScreenJob.
            loadScreenJob = CoroutineScope(Dispatchers.Default).launch {
                try {
                    val response = fetchFunctionalScreen(
                        getScreen2(),
                        pageNum,
                        pageSize,
                        getCustomParams(),
                        isPaginateLoadFooter(),
                        actionId
                    )
                    // Runs on the Default dispatcher, not Main, unlike the failure path below.
                    setupContent(response, pageNum)
                } catch (e: Exception) {
                    // Failures are handed to onLoadRowsFailure on the main thread.
                    withContext(Dispatchers.Main) {
                        onLoadRowsFailure(e)
                    }
                }
            }
        }
    }

    override fun onError(error: Throwable) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val response = fetchSubmitErrorResponse(
                    getScreen2(),
                    error.javaClass.simpleName,
                    error.localizedMessage ?: ""
                )
                withContext(Dispatchers.Main) {
                    showSubmitErrorResponse(response)
                }
            } catch (e: Exception) {
                // Reporting the error is best effort; a failure here is dropped.
            }
        }
    }

    override fun onProgressChanged(progress: Int) {
        // Stores the progress value as the navigate-back count.
        navigateBackCount = progress
        // Move the pending close actions into the queue and run the next one.
        onCloseActions.forEach {
            queueActions.add(it)
        }
        // Clearing stops the same actions from being queued twice; for example, a queue [c] plus
        // close actions [a, b] becomes [c, a, b] with an empty close list.
        onCloseActions.clear()
        startNextQueueAction()
    }
}
