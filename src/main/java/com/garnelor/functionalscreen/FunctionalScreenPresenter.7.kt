/*
 * Runs a server-driven screen: it collects form input, sends requests off the main thread and
 * hands the results back to the view. A submission merges three maps into one request body,
 * fetches an Action on the IO dispatcher and then switches to Main to show either the action or
 * the error. Row edits, such as removing an image, build a new row list, store it in rows and pass
 * it to the view. Load jobs, scheduled timers and a posted dialog runnable are kept in fields so
 * that destroy can cancel all of them; destroy shuts down the executor, so it must be the last
 * call.
 */
package com.garnelor.functionalscreen

import android.os.Handler
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.firebase.auth.FirebaseAuth
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import java.io.File
import java.util.Calendar
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class FunctionalScreenPresenter : FunctionalScreenContract.Presenter, SduRequestFailed {


    /**
     * Init parameters
     */
    lateinit var screen: String
    var initialPageNum: Int? = null
    protected var defaultTrackingParams: HashMap<String, Any>? = null
    /**
     * Base map for every submitForward request; its keys are overridden by per-call params and by
     * inputData keys of the same name.
     */
    var customParams: HashMap<String, Any>
    protected var footerEvents: List<Event>? = null
    protected var inputData: HashMap<String, Any>
    /**
     * Keyed first by row id, then by image field id; onDeepLinkOpened drops the file entry of an
     * image that it removes from a row.
     */
    protected var files: HashMap<String, HashMap<String, File>>
    /**
     * The current rows; edits replace the whole list rather than changing it in place, and the
     * same list is sent to view.updateRows.
     */
    private lateinit var rows: ArrayList<Row>
    protected var hasMore: Boolean = false
    protected var currentPageNum: Int? = null
    protected var lastValidateInputTimestamp: Long = 0
    protected lateinit var firebaseAuth: FirebaseAuth
    private val scheduledExecutor: ScheduledExecutorService
    /**
     * Futures held here are cancelled with interruption and then cleared in destroy.
     */
    private lateinit var timerMap: HashMap<String, ScheduledFuture<*>>
    protected var navigateBackCount: Int = 0
    private val dialogActionHandler: Handler
    /**
     * Kept so destroy can remove it from dialogActionHandler before it runs.
     */
    private var dialogActionRunnable: Runnable? = null

    /**
     * Load screen job
     * Keep the job so that it can be cancelled when the presenter is destroyed
     */
    protected var loadScreenJob: Job? = null
    /**
     * Cancelled in destroy together with loadScreenJob.
     */
    protected var loadFooterJob: Job? = null
    protected var onScreenAppearEvent: OnScreenAppearEvent? = null
    protected var onloadEventMapReady: List<Action>
    protected var onCloseActions: List<Action>
    protected var onBackPressActions: List<Action>
    protected var loadingScreenPlaceholders: List<LinearLayoutField>

    override fun submitForward(
        form: String,
        id: String?,
        inputValue: String?,
        inputData: HashMap<String, Any>,
        params: HashMap<String, Any>?,
        actionAsync: Boolean?,
        actionId: String
    ) {
        // Later putAll calls win, so the order matters: with customParams {"a":1}, params {"a":2}
        // and inputData {"a":3}, the request sends "a"=3. Null params are skipped.
        val paramsForRequest = HashMap<String, Any>().apply {
            putAll(customParams)
            params?.let { putAll(it) }
            putAll(inputData)
        }

        // The request runs on the IO dispatcher; both the result and the failure are delivered on
        // Main, so the view code runs on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val action =
                    fetchAction(form, id, inputValue, paramsForRequest, actionId)

                withContext(Dispatchers.Main) {
                    showSubmitAction(action, actionAsync, actionId)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showSubmitError(e, actionAsync, actionId)
                }
            }
        }
    }

    /**
     * The stored rows are replaced before the view is updated, so presenter state already matches
     * what the view is about to show.
     */
    protected fun applyUpdatedRows(updateRows: List<Row>) {
        replaceRows(updateRows)

        pushRowsToView(updateRows)

        showRows(updateRows)
    }

    /**
     * Passes its arguments straight to the request; it is open so subclasses can replace how the
     * screen is fetched.
     */
    @Throws(JsonProcessingException::class)
    open suspend fun fetchFunctionalScreen(
        screenId: String,
        pageNum: Int?,
        pageSize: Int?,
        params: HashMap<String, Any?>,
        isRefresh: Boolean,
        filter: String?,
    ): FunctionalScreenResponse = fetchFunctionalScreenRequest(
        screenId,
        pageNum,
        pageSize,
        params,
        isRefresh,
        filter
    )

    @Throws(JsonProcessingException::class)
    open suspend fun fetchAction(
        form: String,
        id: String?,
        inputValue: String?,
        paramsForRequest: HashMap<String, Any>,
        actionId: String
    ): Action = fetchActionRequest(form, id, inputValue, paramsForRequest, actionId)

    open suspend fun fetchSubmitErrorResponse(
        screen: String,
        screen2: String,
        requestId: String
    ): FunctionalScreenSubmitErrorResponse =
        fetchSubmitErrorResponseRequest(screen, screen2, requestId)

    /**
     * Unlike fetchAction, this returns a nullable Action.
     */
    open suspend fun fetchActionWithFiles(
        form: String,
        id: String?,
        inputValue: String?,
        files: HashMap<String, HashMap<String, File>>,
        paramsForRequest: HashMap<String, Any>?,
        actionId: String
    ): Action? = fetchActionWithFilesRequest(form, id, inputValue, files, paramsForRequest, actionId)

    /**
     * Handles ImagesInputRow and ImagesInputRowV2 the same way: the row whose id matches is cloned
     * without the image whose id is imageFieldId, and every other row is reused unchanged.
     */
    override fun onDeepLinkOpened(rowId: String, imageFieldId: String) {
        val newRows = rows
            .map { row ->
                if (row.id == rowId && row is ImagesInputRow) {
                    // The changes go to a clone, so the row object in the old list stays as it
                    // was; images are read from that original row.
                    row
                        .cloneRow()
                        .apply {
                            val newImages = row.images
                                ?.mapNotNull { image ->
                                    if (image.id != imageFieldId) {
                                        image
                                    } else {
                                        // Removing the stored file happens as a side effect inside
                                        // the filter; if the row has no files entry, nothing
                                        // happens.
                                        files[rowId]?.apply {
                                            if (this.containsKey(imageFieldId)) {
                                                this.remove(imageFieldId)
                                            }
                                        }
                                        null
                                    }
                                }
                            // A null image list becomes empty. For example, images [a, b, c] with
                            // imageFieldId b become [a, c].
                            this.images = newImages.orEmpty().toList()
                        }
                } else if (row.id == rowId && row is ImagesInputRowV2) {
                    row
                        .cloneRow()
                        .apply {
                            val newImages = row.images
                                ?.mapNotNull { image ->
                                    if (image.id != imageFieldId) {
                                        image
                                    } else {
                                        files[rowId]?.apply {
                                            if (this.containsKey(imageFieldId)) {
                                                this.remove(imageFieldId)
                                            }
                                        }
                                        null
                                    }
                                }
                            this.images = newImages.orEmpty().toList()
                        }
                } else {
                    row
                }
            }.toList()

        // Copies the result into a new ArrayList, so the old list is not shared with the new
        // state.
        rows = ArrayList(newRows)
        view.updateRows(rows)
    }

    /**
     * With a null action nothing happens. With an empty qrCode only openWebLink runs and no form
     * is submitted.
     */
    override fun onQrCodeScanned(qrCode: String, action: ScanQrCodeAction?) {
        action?.let {
            openWebLink(action.id)
            if (qrCode.isNotEmpty()) {
                // The code is written into the shared inputData, so it also stays there for later
                // submissions.
                inputData[it.key] = qrCode
                submitForm(
                    it.form,
                    null,
                    null,
                    inputData,
                    it.params,
                    false,
                    it.id
                )
            }
        }
    }

    /**
     * When the move is not allowed, the unchanged rows are sent back so the view undoes the move;
     * otherwise adjustRows applies it.
     */
    override fun onActivityResult(fromIndex: Int, toIndex: Int) {
        if (!canMoveRow(fromIndex, toIndex)) {
            view.updateRows(rows)
        } else {
            adjustRows(rows, fromIndex, toIndex)
        }
    }

    override fun sendPostRequest(
        form: String,
        id: String?,
        inputValue: String?,
        inputData: HashMap<String, Any>,
        actionId: String
    ) {
        // Submits with no extra params and actionAsync set to false.
        submitForward(form, id, inputValue, inputData, null, false, actionId)
    }

    override fun validateInput(
        callback: ValidationCallback?,
        inputRowId: String,
        inputId: String,
        inputValue: String
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The current time in milliseconds, sent as a string with the validation body.
                val timestamp = Calendar.getInstance().timeInMillis.toString()
                val params = FunctionalScreenValidateInputBody(
                    screen2,
                    inputId,
                    inputValue,
                    timestamp
                )

                // Calls the suspend overload that takes the request body, not this method again.
                val response = validateInput(params)


                withContext(Dispatchers.Main) {
                    applyValidationResponse(response, inputRowId, callback)
                }
            } catch (e: Exception) {
                // Validation failures are ignored
            }
        }
    }

    /**
     * Coroutine jobs are cancelled first, then the executor stops accepting tasks, and then the
     * futures already scheduled are cancelled.
     */
    override fun destroy() {
        loadScreenJob?.cancel()
        loadFooterJob?.cancel()
        scheduledExecutor.shutdown()
        SDUHelper.cancelLabelTimers(screen)
        for ((_, value) in timerMap) {
            // cancel(true) also interrupts a timer task that is already running.
            value.cancel(true)
        }
        timerMap.clear()
        // Removing the callback stops a pending dialog action from running on the handler after
        // destroy.
        dialogActionRunnable?.let {
            dialogActionHandler.removeCallbacks(it)
        }
    }
}
