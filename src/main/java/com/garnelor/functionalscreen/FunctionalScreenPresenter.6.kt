/*
 * Drives a server-described screen: it turns incoming actions into router navigation, view updates
 * or form submissions, and keeps the screen's rows, entered input and picked files. User taps,
 * toolbar setup, footer and refresh events all go through onActionClicked into processBaseAction,
 * which dispatches on the action type. Chained actions are followed recursively through
 * nextAction. Submissions merge customParams, extra params and input data, run the request on the
 * IO dispatcher and hand the result back on the main thread. Image picks are size-checked, then
 * rebuild the rows list and record files before the view is updated. The view must be assigned
 * before any action is handled.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.net.Uri
import com.google.firebase.auth.FirebaseAuth
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.BackAction
import com.garnelor.functionalscreen.model.CloseAction
import com.garnelor.functionalscreen.model.CollapseAction
import com.garnelor.functionalscreen.model.CopyAction
import com.garnelor.functionalscreen.model.CopyToClipboardAction
import com.garnelor.functionalscreen.model.EnqueuedAction
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FloatingActionButton
import com.garnelor.functionalscreen.model.FormRefreshAction
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.OnFooterShownEvent
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.QueueAction
import com.garnelor.functionalscreen.model.RefreshAction
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.ScheduleAction
import com.garnelor.functionalscreen.model.SelectableRowsRow
import com.garnelor.functionalscreen.model.SelectableRowsSubmitAction
import com.garnelor.functionalscreen.model.SendEventAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.ShowToastAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.model.SubmitDataAction
import com.garnelor.functionalscreen.model.ToastDataAction
import com.garnelor.functionalscreen.model.UpdateSessionAction
import java.io.File
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class FunctionalScreenPresenter(
    private val requestInterface: AbstractRequestsInterface,
    private val router: FunctionalScreenContract.Router,
    private val context: Context,
    protected var screen: String,
    private val pageSize: Int?
) : FunctionalScreenContract.Presenter, SduRequestFailed {
    /**
     * Must be assigned before any action, render or image callback runs; every path here reaches
     * it, and reading it earlier throws.
     */
    protected lateinit var view: FunctionalScreenContract.View
    protected lateinit var firebaseAuth: FirebaseAuth
    protected var currentPageNum: Int? = null
    open val tag: String = FunctionalScreenPresenter::class.java.simpleName

    /**
     * Replaced wholesale by RefreshAction and ScheduleAction, and merged first into every
     * submitData request, so any other source can override its keys.
     */
    var customParams: HashMap<String, Any> = HashMap()
        protected set

    /**
     * The same map instance is passed to the router and to submitData, so both see whatever
     * renderRows has put into it.
     */
    private var inputData = HashMap<String, Any>()
    /**
     * Keyed by row id, then by field id or a generated image id, so one row can hold several
     * files.
     */
    protected var files = HashMap<String, HashMap<String, File>>()
        private set
    private var rows: ArrayList<Row> = arrayListOf()
    protected var hasMore = false
        private set
    protected var defaultTrackingParams: HashMap<String, Any>? = null
    /**
     * FIFO queue of toolbar actions; startNextQueueAction takes them from the head one at a time.
     */
    private var queueActions: Queue<Action> = LinkedList()
    private var onCloseActions: List<Action> = ArrayList()
    private var footerEvents: List<Event>? = null
    private var onScreenAppearEvent: OnScreenAppearEvent? = null

    override fun setToolbarActions(onFloatingActionButtonActions: List<Action>) {
        // Actions whose actionAsync flag is true run right away; all others are queued and wait
        // for startNextQueueAction.
        onFloatingActionButtonActions.forEach { action ->
            val isEnqueued: Boolean = when (action) {
                is SubmitDataAction -> action.actionAsync
                is SubmitAction -> action.actionAsync
                is ShowDialogAction -> action.actionAsync
                else -> false
            }
            if (isEnqueued) {
                onActionClicked(action, null)
            } else {
                queueActions.add(action)
            }
        }
        // Starts only the first queued action; the rest stay queued until something calls
        // startNextQueueAction again.
        startNextQueueAction()
    }

    override fun submitData(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, map: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String) {
        // Merge order sets precedence: customParams first, then map, then inputData, so later
        // sources overwrite earlier keys. Example: customParams {page=1} and inputData {page=2}
        // send page=2.
        val paramsForRequest = HashMap<String, Any>()
        paramsForRequest.putAll(customParams)
        map?.let {
            paramsForRequest.putAll(it)
        }
        paramsForRequest.putAll(inputData)

        "submitData - form:$form id:$id inputValue:$inputValue  paramsForRequest:$paramsForRequest"

        // Use coroutines for async operations
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The request runs on the IO dispatcher; both the result and any exception are
                // switched to Main, so submitDataResult and submitDataError can touch the view.
                val result = requestSubmitData(form, id, inputValue, paramsForRequest, actionId)
                withContext(Dispatchers.Main) {
                    submitDataResult(result, actionAsync, actionId)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    submitDataError(e, actionAsync, actionId)
                }
            }
        }
    }

    override fun onScreenShown() {
        // Only the first OnFooterShownEvent is used, and the haptic feedback fires before its
        // action runs; the action still passes the isBackEnabled gate in onActionClicked.
        footerEvents?.find { it is OnFooterShownEvent }?.let { onFooterShown ->
            // Apply haptic feedback if specified
            onFooterShown.hapticFeedback?.let { hapticFeedback ->
                SDUHelper.performHapticFeedback(context, hapticFeedback)
            }

            onActionClicked(onFooterShown.action, null)
        }
    }


    private fun processBaseAction(action: Action, contextId: String?) {
        // When defaultTrackingParams is set, the elvis returns that same map, so the
        // custom_context entry is written into the shared tracking params.
        val reqContext = defaultTrackingParams ?: HashMap()
        val actionContext = action.context
        if(actionContext != null){
            reqContext["custom_context"] = actionContext
            action.apply {
                servIndex = actionContext
            }
        }
        when (action) {
            is SubmitDataAction -> {
                // Async submits switch the presenter's screen to the action's screen before the
                // request; non-async ones navigate with the current input instead.
                if (action.actionAsync) {
                    screen=action.screen
                    submitData(action.service, action.screen, action.form, action.httpParams, inputData, true, action.id)
                } else {
                    router.openNextScreen(action, inputData)
                }
            }
            is BackAction -> {
                // Clears input, files, rows and the queue before going back; customParams and
                // screen are left unchanged.
                clearState()
                router.back()
            }
            is CloseAction -> {
                router.close()
            }
            is CollapseAction -> {
                val rowId = action.rowId
                val params = action.params
                // Launched on the main dispatcher so the collapse reaches the view on the UI
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    view.collapseRow(rowId, params)
                }
            }
            is ToastDataAction -> {
                view.showToast(action.text)
            }
            is RefreshAction -> {
                screen=action.screen
                // A null params map resets customParams to empty rather than keeping the previous
                // values.
                customParams = action.params ?: HashMap()
                router.reset(action)
            }
            is SubmitAction -> {
                if (action.actionAsync) {
                    screen=action.screen
                    submitData(action.service, action.screen, action.form, action.httpParams, inputData, true, action.id)
                }
            }
            is SendEventAction -> {
                // The event is sent first, then its nextAction runs at once, without waiting for
                // the request to finish.
                submitData(action.name, null, null, action.httpParams, inputData)
                action.nextAction?.let { nextAction ->
                    processBaseAction(nextAction, contextId)
                }
            }
            is CopyAction -> {
                view.copyText(action.text)
                action.nextAction?.let { nextAction ->
                    processBaseAction(nextAction, contextId)
                }
            }
            is ShareAction -> {
                view.share(action.text)
            }
            is ShowDialogAction -> {
                if (action.actionAsync) {
                    val httpParams = action.httpParams ?: HashMap()
                    // The request is made only in the accept callback, and contextId, not the
                    // action's own id, is passed as the action id.
                    view.showAlertDialog(action.title, action.message, action.acceptTitle, action.cancelTitle,{
                        submitData(action.service, action.screen, action.form, httpParams, inputData, true, contextId.orEmpty())
                    })
                } else {
                    router.openNextScreen(action, inputData)
                }
            }
            is FormRefreshAction -> {
                val httpParams = action.httpParams ?: HashMap()
                // The toast appears about three seconds after the temporary fields are cleared;
                // the submit below starts at once and does not wait for that delay.
                CoroutineScope(Dispatchers.Main).launch {
                    view.clearTemporarilyRenderedFields()
                    delay(3000)
                    view.showToast(action.text)
                }
                submitData(action.service, action.screen, action.form, httpParams, inputData, true)
            }
            is UpdateSessionAction -> {
                router.updateSession(action.guest_password)
            }
            is SelectableRowsSubmitAction -> {
                // Opens the next screen once when at least one SelectableRowsRow is held: with none
                // nothing happens.
                if (rows.any { it is SelectableRowsRow }) {
                    router.openNextScreen(action, inputData)
                }
            }

            is ShowToastAction -> {
                view.showToast(action.message)
            }
            is CopyToClipboardAction -> {
                view.copyText(action.text)
            }
            is QueueAction -> {
            }
            is ScheduleAction -> {
                screen=action.screen
                // toMutableMap yields a LinkedHashMap, which is a HashMap, so the cast holds and
                // customParams becomes a fresh copy of the action's params.
                customParams = action.httpParams.toMutableMap() as HashMap<String, Any>?  ?: HashMap()
                router.rescheduleWithActionId(action)
            }

            else -> {
                // Every action type not matched above is treated as navigation.
                router.openNextScreen(action, inputData)
            }
        }
        (action as? EnqueuedAction)?.nextAction?.let { nextAction ->
            processBaseAction(nextAction, contextId)
        }
    }



    override fun onActionClicked(action: Action, contextId: String?) {
        // While the view reports back as disabled, actions are dropped, not deferred; a queued
        // action already polled is lost.
        if (view.isBackEnabled()) {
            processBaseAction(action, contextId)
        }
    }

    /**
     * Only clears the collections listed; customParams, screen, footer events and tracking params
     * survive.
     */
    private fun clearState(){
        inputData = HashMap()
        files = HashMap()
        rows = arrayListOf()
        queueActions = LinkedList<Action>()

    }


    // Handles an image picked for an image input row, checking it against the configured size limit
    override fun onImageSelected(uri: Uri?, rowId: String) {
        "onImageInputRowImageSelected - rowId: $rowId, uri: $uri"

        // Without a view model for this screen and row the pick is ignored completely: no rows,
        // files or binding change.
        val viewModel = SDUHelper.getImageInputRowViewModel(screen,rowId)
        if (viewModel == null) {
            "onImageInputRowImageSelected - ImageInputRowViewModel is null for rowId: $rowId"
            return
        }

        // Validate image size against sizeLimit
        var shouldClearImage = false
        if (uri != null) {
            "  rowId: $rowId"
            "  URI: $uri"

            val imageQualityValue = viewModel.imageQualityValue
            "    imageQuality: $imageQualityValue (0-100, higher = better quality)"

            val compressSizeValue = viewModel.compressSizeValue
            "    compressSize: ${compressSizeValue?.let { "${it.toInt()} KB" } ?: "null"} (target size for compression)"

            val sizeLimitValue = viewModel.sizeLimitValue
            "    sizeLimit: $sizeLimitValue KB (maximum allowed size)"


            // Check sizeLimit (maximum allowed size)
            val sizeLimitKB = viewModel.sizeLimitValue
            // A sizeLimit of zero or less turns the check off.
            if (sizeLimitKB > 0) {
                val sizeLimitBytes = viewModel.sizeLimitValue * 1024L
                // If the size can't be read it counts as zero bytes, so the image passes. Example:
                // limit 500 KB gives 512000 bytes; a 600000-byte image fails and shows as 585 KB
                // after integer division.
                val imageSizeBytes = getImageSize(uri) ?: 0L
                val imageSizeKB = imageSizeBytes / 1024

                "  Image size: $imageSizeBytes bytes ($imageSizeKB KB)"
                "  sizeLimit: ${viewModel.sizeLimitValue} KB ($sizeLimitBytes bytes)"

                if (imageSizeBytes > sizeLimitBytes) {
                    "onImageInputRowImageSelected - ⚠️ FAILED: Image exceeds sizeLimit: $imageSizeKB KB > ${viewModel.sizeLimitValue} KB"
                    shouldClearImage = true
                } else {
                    "onImageInputRowImageSelected - ✅ PASSED: Image meets sizeLimit: $imageSizeKB KB <= ${viewModel.sizeLimitValue} KB"
                }
            }
        }

        // A rejected image only produces the toast; rows and files stay as they were.
        if (shouldClearImage) {
            // Tell the user that the image is over the size limit
            showFileSizeToast(viewModel.sizeLimitValue)
        }

        // Update the rows list to keep it in sync with the ViewModel (only if size validation passed)
        if (uri!=null && !shouldClearImage) {
            // Create a list to hold the updated rows
            val updatedRows = mutableListOf<Row>()

            // Builds a new list in which only the row with a matching id and image type is
            // replaced by a deep copy; every other row is kept as the same instance.
            rows.forEach { row ->
                when {
                    // Handle ImageInputRow (existing single image)
                    row.id == rowId && row is ImageInputRow -> {
                        // Create a copy of the row with the updated imageUri
                        val updatedRow = row.deepCopy()
                        updatedRow.imageUri = uri

                        // Get the actual image field ID from the Image object
                        val imageFieldId = row.image?.id ?: "image-input-row"

                        // The file is keyed by the image field id from the row, or by the literal
                        // fallback when the row has no image.
                        addUriToFiles(rowId, uri, imageFieldId)
                        updatedRows.add(updatedRow)
                    }

                    // Handle ImageInputRowV2 (existing single image)
                    row.id == rowId && row is ImageInputRowV2 -> {
                        "onImageInputRowImageSelected - updating ImageInputRowV2: $rowId with uri: $uri"

                        // Drop files previously added for this row
                        files[rowId]?.clear()

                        // Create a new row with updated imageUri using deepCopy
                        val updatedRow = row.deepCopy()
                        // Unlike the first row type, previous files for this row were cleared
                        // above, so only the newly picked file remains for it.
                        updatedRow.imageUri = uri

                        // Use the SAME pattern as ImageInputRow - the image field ID from JSON
                        val imageFieldId = row.image?.id ?: "image-input-row"
                        "onImageInputRowImageSelected - ImageInputRowV2 using imageFieldId: $imageFieldId (same pattern as V1)"

                        addUriToFiles(rowId, uri, imageFieldId)
                        updatedRows.add(updatedRow)
                    }

                    // Handle ImagesInputRow (multiple images)
                    row.id == rowId && row is ImagesInputRow -> {
                        // Create a new row with updated images using deepCopy
                        val updatedRow = row.deepCopy()

                        // New list for the row's images
                        val updatedImages = mutableListOf<ImageField>()

                        // Add all existing images
                        row.images?.forEach { existingImage ->
                            updatedImages.add(existingImage)
                        }

                        // Generate unique ID for the new image
                        val uniqueId = UUID.randomUUID().toString()

                        // Create a deep copy of the selectedImage for the new image
                        val newImage = row.selectedImage.deepCopy()
                        // A random UUID key lets each pick add a new entry instead of replacing an
                        // earlier image's file.
                        newImage.id = uniqueId        // Set the unique ID
                        newImage.imageUri = uri       // Set the URI

                        // Add the new image to the images list
                        updatedImages.add(newImage)

                        // Add the new image URI to files using the unique ID
                        addUriToFiles(rowId, uri, uniqueId)

                        // Update the row with the new images list
                        updatedRow.images = updatedImages
                        updatedRows.add(updatedRow)
                    }

                    // Handle ImagesInputRowV2 (multiple images)
                    row.id == rowId && row is ImagesInputRowV2 -> {
                        "onImageInputRowImageSelected - updating ImagesInputRowV2: $rowId with uri: $uri"

                        // Create a new row with updated images using deepCopy
                        val updatedRow = row.deepCopy()

                        // New list for the row's images
                        val updatedImages = mutableListOf<ImageField>()

                        // Add all existing images
                        row.images?.forEach { existingImage ->
                            updatedImages.add(existingImage)
                        }

                        // Generate unique ID for the new image
                        val uniqueId = UUID.randomUUID().toString()

                        // Create a deep copy of the selectedImage for the new image
                        val newImage = row.selectedImage.deepCopy()
                        // Same append pattern as ImagesInputRow: existing images are kept and the
                        // new copy of selectedImage gets a fresh UUID.
                        newImage.id = uniqueId        // Set the unique ID
                        newImage.imageUri = uri       // Set the URI

                        // Add the new image to the images list
                        updatedImages.add(newImage)

                        // Add the new image URI to files using the unique ID
                        addUriToFiles(rowId, uri, uniqueId)

                        // Update the row with the new images list
                        updatedRow.images = updatedImages
                        updatedRows.add(updatedRow)
                    }

                    // Keep other rows unchanged
                    else -> {
                        updatedRows.add(row)
                    }
                }
            }

            // Update the rows list with the new rows
            rows = ArrayList(updatedRows)
            // Update the view to reflect the changes
            view.updateRows(rows)
        }

        // Runs on every call, including a null uri or a rejected image, so the view model is
        // always rebound.
        bindImageInput(viewModel)
    }

    override fun onFloatingButtonClicked(floatingActionButton: FloatingActionButton) {
        view.showFloatingButton(floatingActionButton)
    }

    protected fun showMap(map: MapContent) {
        view.showMap(map)
    }

    override fun refresh() {
        onScreenAppearEvent?.let { onScreenEvent ->
            onActionClicked(onScreenEvent.action, onScreenEvent.id)
        }
    }

    /**
     * Appends a page of rows, re-derives input data for all held rows and works out whether
     * another page may exist.
     */
    protected fun renderRows(r: List<Row>, isUpdating: Boolean) {
        "renderRows - isUpdating: $isUpdating"
        if (r.isNotEmpty()) {
            // New rows are appended, but the loop walks every held row, so earlier pages are
            // passed to populateInputData again.
            rows.addAll(r)
            rows.forEach { row ->
                if (row is InputRow) {
                    populateInputData(row.fields, isUpdating)
                } else if (row is LinearLayoutRow) {
                    // Fields of a linear layout are both populated and propagated to its items.
                    val fields = row.layout.items
                    populateInputData(fields, isUpdating)
                    propagateToItems(fields, isUpdating)
                }

            }
            "loadRows done - total:${rows.size}"
        }
        // The view is refreshed even when the page is empty.
        view.updateRows(rows)
        // A full page means more may follow. Example: pageSize 20 with 20 rows gives true, with 15
        // rows false; a null pageSize always gives false.
        hasMore = (pageSize != null && r.size >= pageSize)
        view.hideKeyboard()
    }


    override fun uploadFiles(rowId: String, uris : HashMap<String, Uri>) {
        // Each map key becomes the field id under which that file is stored for the row.
        uris.forEach { uri ->
            val key = uri.key
            val value  = uri.value
            addUriToFiles(rowId, value, key)
        }
    }

    protected fun getFooterEvents(): List<Event>? {
        return footerEvents
    }

    override fun getToolbarActions(): List<Action> {
        // Returns onCloseActions, which starts as an empty list.
        return onCloseActions
    }

    /**
     * Open so subclasses can change how row content is fetched; by default it just delegates to
     * fetchRowContent.
     */
    open suspend fun loadRowContent(url: String, params: HashMap<String, Any>): RowContent? {
        return fetchRowContent(url, params)
    }


    /**
     * Synchronized on the presenter so two callers can't poll the same head; an empty queue gives
     * null and nothing runs.
     */
    @Synchronized
    protected fun startNextQueueAction() {
        val underAction = queueActions.poll()
        if (underAction != null) {
            onActionClicked(underAction, null)
        }
    }


}
