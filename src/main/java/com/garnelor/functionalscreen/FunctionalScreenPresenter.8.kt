/*
 * Runs a server-described screen. onCreate shows a cached placeholder layout or a progress dialog,
 * then loads the first rows. User events then turn into form submissions or row updates: switch
 * toggles, image picks, file deletions and location fixes. The presenter keeps the current rows,
 * the collected input and the picked files, plus a FIFO of pending actions whose current and next
 * entries are tracked by id. Network work runs on IO coroutines, and footer results switch back to
 * the main thread before reaching the view.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.location.Location
import com.garnelor.functionalscreen.base.FusedLocationCallback
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LoadingType
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.QueueActionsStatus
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.RowType
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.repository.FunctionalScreenRepository
import java.io.File
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The class is open, and repository and view are open, so subclasses can replace them. pageSize
 * may be null and is passed unchanged to loadRows.
 */
open class FunctionalScreenPresenter(
    var screen: String,
    val pageSize: Int?,
    open val repository: FunctionalScreenRepository,
    private val context: Context,
    protected open val view: FunctionalScreenContract.View,
    protected val paginateLoadFooter: Boolean
) : FunctionalScreenContract.Presenter, SduRequestFailed {

    /**
     * Defaults to the runtime class name, so subclasses log under their own name unless they
     * override it.
     */
    open var TAG: String = this::class.java.name

    /**
     * This private field is only read in onCreate, so the first loadRows call receives null as its
     * page number.
     */
    private var initialPageNum: Int? = null

    private var inputData: HashMap<String, Any> = HashMap()
    /**
     * Keyed first by row id, then by file path. onFileDeleted removes entries by that path.
     */
    private var files: HashMap<String, HashMap<String, File>> = HashMap()

    /**
     * onFileDeleted replaces this list as a whole rather than editing it in place, so the view
     * always receives a fresh list.
     */
    protected var rows: ArrayList<Row> = ArrayList()
    protected var loadingScreenPlaceholders: List<LinearLayoutField> = emptyList()
    protected val scheduledExecutor = Executors.newSingleThreadScheduledExecutor()

    protected var isLoading = false

    /**
     * Pending actions in FIFO order. openWebLink starts the next one only while this queue is
     * non-empty.
     */
    protected var queueActions: Queue<Action> = LinkedList()
    protected var onloadEventMapReady: List<Action> = emptyList()
    protected var onCloseActions: List<Action> = emptyList()
    protected var onBackPressActions: List<Action> = emptyList()
    /**
     * Holds the status of the current action and the next one. openWebLink matches an action id
     * against these two entries.
     */
    private var lastQueueActionsStatus: QueueActionsStatus = QueueActionsStatus()
    protected var navigateBackCount = 0


    protected var onScreenAppearEvent: OnScreenAppearEvent? = null

    private var loadFooterJob: Job? = null

    override fun onRequestFailed(params: CrashlyticsParams) {
        view.logCrashParams(params)
    }

    override fun sendGetRequest(
        form: String,
        formId: String?,
        formKey: String?,
        inputData: HashMap<String, Any>,
        actionId: String
    ) {
        // Uses the shared submitRequest path, passing null and false for its fifth and sixth
        // arguments.
        submitRequest(form, formId, formKey, inputData, null, false, actionId)
    }

    open suspend fun validateInput(body: FunctionalScreenValidateInputBody): FunctionalScreenValidateInputResponse? {
        // Always validates against the current screen. A null response from the repository is
        // returned unchanged.
        return repository.validateInput(screen, body)
    }

    override fun onSwitchToggled(id: String, value: Boolean, inputRowId: String) {
        Timber.d("onInputSingleSelectDataChanged - id:$id  value:$value")
        // The toggled row may sit in any section, so the same update is applied to Content, Header
        // and Footer in that order.
        updateSingleSelection(id, value, inputRowId, RowType.Content)
        updateSingleSelection(id, value, inputRowId, RowType.Header)
        updateSingleSelection(id, value, inputRowId, RowType.Footer)
    }


    override fun onImageInputRequested(source: ImageSource, row: Row) {

        when(row){
            is ImageInputRow -> {
                // The row is stored in SDUHelper before the lookup, so the view model lookup can
                // find it by screen and row id. If the lookup returns null, no picker opens.
                SDUHelper.putImageInputRow(screen, row)
                val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, row.id)
                imageInputRowViewModel?.let {
                    (view as FunctionalScreenFragment).pickImage(source, imageInputRowViewModel)
                }
            }
            is ImagesInputRow -> {
                SDUHelper.putImagesInputRow(screen, row)
                val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, row.id)
                imageInputRowViewModel?.let {
                    (view as FunctionalScreenFragment).pickImage(source, imageInputRowViewModel)
                }
            }
            is ImageInputRowV2 -> {
                SDUHelper.putImageInputRowV2(screen, row)

                // V2 rows send gallery picks straight to the view with the row itself. Camera
                // picks go through the view model, and any other source does nothing.
                if (source == ImageSource.GALLERY){
                    (view as FunctionalScreenFragment).pickImageFromGallery(row)
                }else if (source == ImageSource.CAMERA){
                    val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, row.id)
                    imageInputRowViewModel?.let {
                        (view as FunctionalScreenFragment).pickImage(source, imageInputRowViewModel)
                    }
                }
            }
            is ImagesInputRowV2 -> {
                SDUHelper.putImagesInputRowV2(screen, row)

                if (source == ImageSource.GALLERY){
                    (view as FunctionalScreenFragment).pickImagesFromGallery(row)
                }else if (source == ImageSource.CAMERA){
                    val imageInputRowViewModel = SDUHelper.getImageInputRowViewModel(screen, row.id)
                    imageInputRowViewModel?.let {
                        (view as FunctionalScreenFragment).pickImage(source, imageInputRowViewModel)
                    }
                }
            }
        }
    }

    override fun requestCurrentLocation(action: GetCurrentLocationAction) {
        // The location arrives asynchronously through the callback, so this method returns before
        // any submission happens.
        SDUHelper.getLocationWithFusedLocation(context, object : FusedLocationCallback {
            override fun onLocationChanged(location: Location) {

                // submit location
                val data = hashMapOf<String, Any>(
                    "lat" to location.latitude,
                    "lng" to location.longitude
                )

                // Sends {"lat", "lng"} to the action's form, tagged with the action id.
                submitForm(action.form, data, action.id)

            }

            override fun onError(errDesc: String) {
                // On failure the error is only logged, so nothing is submitted and the action is
                // not retried.
                Timber.tag(TAG).d("submitCurrentLocation failed - getLocationWithFusedlocation failed: $errDesc")
            }

        })
    }

    override fun submitFile(
        formType: String?,
        formId: String?,
        formKey: String?,
        files: HashMap<String, HashMap<String, File>>,
        map: HashMap<String, Any>?,
        actionId: String) {

        Timber.d("submitFile - file size: ${files.size}")
        // Builds a new map with the collected input plus the optional extra params. For example,
        // input {"a":1} with map {"b":2} gives {"a":1, "params":{"b":2}}.
        val data = HashMap<String, Any>()
        data.putAll(inputData)
        map?.let { data["params"] = it }

        CoroutineScope(Dispatchers.IO).launch {
            // Runs on an IO thread and passes this presenter in as the failure callback.
            submitFile(files, this@FunctionalScreenPresenter, formType, formId, formKey, data, actionId)
        }
    }

    override fun openWebLink(actionId: String) {

        // updated in queue
        if (lastQueueActionsStatus.actionStatus.id == actionId) lastQueueActionsStatus.actionStatus.completed = true
        else if (lastQueueActionsStatus.nextActionStatus.id == actionId) lastQueueActionsStatus.nextActionStatus.completed = true


        Timber.d("updateLastQueueActionStatus - queueActions size:${queueActions.size}")
        if (queueActions.isNotEmpty()) queueActions.forEach { Timber.d("updateLastQueueActionStatus - queueAction - ${it.type}") }

        // On this non-null queue this check is the same as isNotEmpty, so the next action starts
        // only when one is pending.
        if (!queueActions.isNullOrEmpty()){
            startNextQueueAction()
        }
    }

    override fun loadFooter(params: HashMap<String, Any>?) {
        // Null params become an empty map. Any exception from the fetch or the apply step is
        // logged and dropped, so the footer stays as it was.
        loadFooterJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val row = fetchRowContent(screen, params ?: hashMapOf())

                // The row is fetched on IO but applied on Main, because loading the footer content
                // updates the view.
                withContext(Dispatchers.Main){
                    loadFooterContent(this@FunctionalScreenPresenter, row)
                }

            } catch (e: Exception) {
                Timber.tag(TAG).e("loadFooter failed - ${e.localizedMessage}")
            }
        }
    }

    override fun onCreate() {
        // Tab and normal fragments use the deeplink placeholder and fall back to a progress
        // dialog. Tab child fragments use the screen-params placeholder and show nothing when it
        // is absent. In both cases a placeholder with an action bar becomes a preview page, and
        // one without an action bar is shown as a plain layout.
        when (view.getFragmentType()) {
            FunctionalScreenFragment.FragmentType.TAB_FRAGMENT,
            FunctionalScreenFragment.FragmentType.NORMAL_FRAGMENT -> {


                val loadingScreenActionBar: ActionBar? = SDUHelper.takeDeeplinkLoadingScreenActionBar(screen)
                val loadingScreen: LinearLayoutField? = SDUHelper.takeDeeplinkLoadingScreen(screen)
                if (loadingScreen != null) {
                    if (loadingScreenActionBar != null) {
                        setupPreviewPage(loadingScreen, loadingScreenActionBar)
                    } else {
                        view.setLinearLayout(loadingScreen, null)
                    }
                } else {
                    view.showDialogMessage(LoadingType.progressDialog.toString(), "progressBarFromOnCreate", "Loading...")
                }

            }

            FunctionalScreenFragment.FragmentType.TAB_CHILD_FRAGMENT -> {
                val loadingScreenActionBar: ActionBar? = SDUHelper.takeScreenParamsLoadingScreenActionBar(screen)
                val loadingScreen: LinearLayoutField? = SDUHelper.takeScreenParamsLoadingScreen(screen)
                if (loadingScreen != null) {
                    if (loadingScreenActionBar != null) {
                        setupPreviewPage(loadingScreen, loadingScreenActionBar)
                    } else {
                        view.setLinearLayout(loadingScreen, null)
                    }
                }
            }
        }

        // Runs after the placeholder step for every fragment type.
        loadRows(initialPageNum, pageSize, false, null)
    }

    override fun onFileDeleted(filePath: String, rowId: String) {
        // An empty row id is ignored, so no row changes and the view is not refreshed.
        if (rowId.isNotEmpty()){
            // delete file from corresponding files row
            var updated = false
            val newRows = rows.map { row ->
                if (row is FilesInputRow && row.id == rowId){
                    updated = true

                    // The matching row is cloned, so the old row object in the previous list is
                    // left untouched.
                    val filesInputRow = row.clone()
                    // remove the corresponding item
                    if (!filesInputRow.fileNames.isNullOrEmpty()){
                        if (filesInputRow.fileNames?.remove(filePath) == true) Timber.tag(TAG).d("onFileDeleted - file removed successfully: $filePath")
                        else Timber.tag(TAG).d("onFileDeleted - file removal failed: $filePath")


                        // Removes the same path from the picked-file map for this row. For
                        // example, deleting "/x.jpg" from row "r1" drops files["r1"]["/x.jpg"].
                        if (files.containsKey(rowId)) files[rowId]?.remove(filePath)
                    }

                    filesInputRow
                }else row
            }

            // The flag is set as soon as a matching row is found, even when the removal fails, so
            // the view is refreshed whenever such a row exists.
            if (updated) {
                rows = ArrayList(newRows)
                view.updateRows(rows)
            }
        }
    }
}
