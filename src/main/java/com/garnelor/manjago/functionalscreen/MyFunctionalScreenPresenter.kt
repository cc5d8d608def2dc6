/*
 * Presenter for a server-driven screen that extends the shared functional-screen presenter. It
 * loads screens and footers through the repository, sending the screen size in dp with each
 * request. It routes server actions to the view or to a process-wide BLE beacon manager. Form
 * submissions and multipart uploads run on background coroutines, and any action the server
 * returns is fed back into processAction on the main thread. Beacon callbacks from the manager are
 * submitted as form data under the id of the last start-scan action, failures are reported to the
 * server through onError, and a lifecycle pause releases the BLE manager.
 */
package com.garnelor.manjago.functionalscreen

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.fasterxml.jackson.core.JsonProcessingException
import com.freshchat.consumer.sdk.Freshchat
import com.garnelor.functionalscreen.FunctionalScreenActivity
import com.garnelor.functionalscreen.FunctionalScreenFragment
import com.garnelor.functionalscreen.FunctionalScreenPresenter
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.FloatingActionButton
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.manjago.functionalscreen.model.BluetoothFunctionAction
import com.garnelor.manjago.functionalscreen.model.BluetoothStartScanAction
import com.garnelor.manjago.functionalscreen.model.BluetoothStopScanAction
import com.garnelor.manjago.functionalscreen.model.FacebookShareAction
import com.garnelor.manjago.functionalscreen.model.MyFloatingActionButton
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadFooterBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenLoadScreenBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenResponse
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorRequestBody
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitErrorResponse
import com.garnelor.manjago.functionalscreen.model.PlacePickerAction
import com.garnelor.manjago.functionalscreen.model.ReturnInputsAction
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData
import com.garnelor.manjago.functionalscreen.model.ReturnItemAction
import com.garnelor.manjago.functionalscreen.model.UpdateFloatingActionButtonAction
import com.garnelor.manjago.functionalscreen.repository.MyFunctionalScreenRepository
import com.garnelor.manjago.utils.MiscUtils
import com.belbebex.common.ibeaconmonitor.IBeaconRegion
import com.belbebex.common.ibeaconmonitor.IBeaconRegionMonitor
import com.belbebex.mtblemanager.FeaturesAndPermissionsHandler
import com.belbebex.mtblemanager.MTBleManager

import okhttp3.MultipartBody

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

/**
 * Most constructor arguments go straight to the base presenter. userId, sduName and botId are also
 * kept here because every load, submit and error request built in this class includes them.
 */
class MyFunctionalScreenPresenter(
    override var userId: String, val sduName: String,
    val botId: String, screen: String, pageNo: Int?, pageSize: Int?,
    customParams: HashMap<String, Any>,
    override val repository: MyFunctionalScreenRepository,
    context: Context,
    override val view: MyFunctionalScreenContract.View, autoLoad: Boolean
) :
    FunctionalScreenPresenter(
        screen,
        pageNo,
        pageSize,
        customParams,
        repository,
        context,
        view,
        autoLoad
    ),
    MyFunctionalScreenContract.Presenter , IBeaconRegionMonitor.Notifier{
    override var tag = MyFunctionalScreenPresenter::class.java.simpleName

    /**
     * Singleton shared by every presenter instance, so the BLE manager, stop timer, activity and
     * last start-scan action are process-wide. The notifier is attached only when a manager is
     * created, so while a manager is alive, later callers keep the first notifier.
     */
    object RingoManager {
        /**
         * Set by each timed startScan and cancelled in release; it is not cleared to null there.
         */
        var bluetoothStopTimer: CountDownTimer? = null

        /**
         * Stays null until the first scan or payload call, and is reset to null by release so the
         * next use builds a fresh manager.
         */
        var bleManager: MTBleManager? = null

        /**
         * Reuses the current manager unless there is none or it has been disposed;
         * ensureInitialized runs before the constructor on every rebuild.
         */
        private fun initBleManager(activity: Activity, notifier: IBeaconRegionMonitor.Notifier) {
            if (bleManager == null || bleManager!!.isDisposed) {
                MTBleManager.ensureInitialized(activity)
                bleManager = MTBleManager(activity)
                bleManager!!.setRegionNotifier(notifier)
            }
        }

        /**
         * Flattens a region into the form payload sent by the beacon callbacks, turning date,
         * major and minor into strings. For example, major 1 and minor 7 with state "enter" become
         * {"major":"1","minor":"7","state":"enter",...} along with name, uuid and date.
         */
        fun buildBeaconInfo(p: IBeaconRegion, state: String): HashMap<String, Any> {
            val data = HashMap<String, Any>()
            data["name"] = p.name
            data["uuid"] = p.uuid
            data["date"] = p.date.toString()
            data["major"] = p.major.toString()
            data["minor"] = p.minor.toString()
            data["state"] = state
            return data
        }

        /**
         * Monitoring is stopped before dispose, and the reference is nulled so initBleManager
         * builds a new manager next time. Cancelling the timer keeps a pending onFinish from
         * running after the release.
         */
        fun release() {
            bleManager?.stopMonitoring()
            bleManager?.dispose()
            bleManager = null
            bluetoothStopTimer?.cancel()
        }

        /**
         * Assigned by sendBluetoothPayload and startScan; reading it before either has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Activity

        /**
         * Read by all three beacon callbacks for its form, so startScan must have run before any
         * of them fires.
         */
        lateinit var bluetoothStartScanAction : BluetoothStartScanAction

        /**
         * Makes sure a manager exists, then hands the raw payload string and the activity to it
         * unchanged.
         */
        fun sendBluetoothPayload(context: Activity,
                                 notifier: IBeaconRegionMonitor.Notifier, payload: String) {
            this.context = context
            initBleManager(context, notifier)

            bleManager?.handleJsonRequest(payload, context)
        }

        /**
         * Stops and restarts monitoring, so repeated calls never stack scans. A positive timeout
         * replaces any earlier timer with a one-shot stop. A timeout of zero or below starts no
         * timer, and the scan then runs until stopScan or release.
         */
        fun startScan(context: Activity, action: BluetoothStartScanAction,
                      notifier: IBeaconRegionMonitor.Notifier) {
            this.context = context
            bluetoothStartScanAction = action

            initBleManager(context, notifier)

            bleManager?.let {
                it.stopMonitoring()
                it.startMonitoring(context)
                if (action.timeout > 0) {
                    // An older timer is cancelled here so that it cannot stop the scan that was
                    // just started.
                    bluetoothStopTimer?.cancel()
                    // stops the scan once the action's timeout (in seconds) has passed
                    bluetoothStopTimer = object : CountDownTimer(
                        action.timeout * 1000L, action.timeout * 1000L) {
                        // Left empty on purpose, because only the final callback matters.
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            // Acts on the manager captured when the scan started, not on whatever
                            // bleManager holds at that moment.
                            it.stopMonitoring()
                        }
                    }
                    bluetoothStopTimer?.start()
                }
            }
        }

        /**
         * Halts monitoring but keeps the manager and the timer; nothing happens if no manager
         * exists.
         */
        fun stopScan() {
            bleManager?.stopMonitoring()
        }
    }

    /**
     * Each field holds the id of the latest action of its kind. The start-scan id is the action id
     * used when beacon events are submitted.
     */
    private var bluetoothStartScanActionId = ""
    private var bluetoothStopScanActionId = ""
    private var bluetoothFunctionActionId = ""
    /**
     * In-flight submit jobs keyed by actionId, so a later submit with the same actionId can cancel
     * the earlier one. A job is stored only when a non-null id was given.
     */
    private var jobMaps: HashMap<String, Job> = HashMap()

    /**
     * showReturnInputs gets null values replaced by empty strings, while openWebView receives the
     * raw, possibly null, values.
     */
    private fun returnInputsToView(form: String, toSubmit: Boolean, value: String?,
                                   inputText: String?, params: HashMap<String, Any>,
                                   customInputData: HashMap<String, Any>?) {
        view.showReturnInputs(ReturnInputsData(form, toSubmit,
            value ?: "", inputText ?: "",
            params, customInputData))
        view.openWebView(form, value, inputText, toSubmit, params, customInputData)
    }

    /**
     * Requests the footer row with the screen size in dp, computed as pixels divided by density.
     * For example, 1080 px at density 2.625 gives about 411.4 dp.
     */
    @Throws(JsonProcessingException::class)
    override suspend fun loadRowContent(
        userId: String, sduName: String,
        botId: String, screen: String, customParams: HashMap<String, Any>
    ): RowContent? {
        return repository.loadFooter(
            userId, MyFunctionalScreenLoadFooterBody(
                sduName, botId, screen, HashMap<String, Any?>(customParams),
                MiscUtils.getDisplayMetrics2(context).widthPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                    context
                ).density,
                MiscUtils.getDisplayMetrics2(context).heightPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                    context
                ).density
            )
        )
    }

    /**
     * Dispatches in two stages. The first stage covers parent or child flagged actions, QR scan,
     * floating-button update and share, and otherwise defers to the base class. If the first stage
     * handled the action, the method returns true at once. Otherwise the second stage handles the
     * types this class adds. An unrecognised type shows a toast and returns false.
     */
    override fun processAction(action: Action, inputText: String?): Boolean {
        var result = false
        if (action.checkIfParentAction()) {
            Log.d(tag, "this is parent action")
            // A copy with its flags cleared is executed, so the original action object keeps its
            // flags.
            val pacT = action.clone()
            pacT.clearActionFlags()
            view.executeAction(pacT, Action.ExecutionPlace.PARENT, inputText ?: "")
            result = true
        } else if (action.checkIfChildAction()) {
            Log.d(tag, "this is child action")
            val cacT = action.clone()
            cacT.clearActionFlags()
            view.executeAction(cacT, Action.ExecutionPlace.CHILD, inputText ?: "")
            result = true
        } else if (action is ScanQrCodeAction) {
            // Assumes the view is a FunctionalScreenFragment hosted in a FunctionalScreenActivity;
            // either cast throws ClassCastException otherwise.
            Log.d(tag, "this is ScanQrCodeAction")
            ((view as FunctionalScreenFragment).activity as FunctionalScreenActivity).scanQrCodeAction = action
            (view as FunctionalScreenFragment).resetTabs()
            result = true
        } else if (action is UpdateFloatingActionButtonAction) {
            Log.d(tag, "this is UpdateFloatingActionButtonAction")
            onFloatingButtonClicked(action.floatingActionButton)
            openWebLink(action.id)
            result = true
        } else if (action is FacebookShareAction) {
            Log.d(tag, "this is FacebookShareAction")
            view.shareOnFacebook(action)
            openWebLink(action.id)
            result = true
        } else {
            // The base result decides whether the second stage below runs at all.
            result = super.processAction(action, inputText)
        }
        if (result) {
            return result
        }
        // The second stage starts from true; only the unknown-type branch sets it back to false.
        result = true
        if (action is PlacePickerAction) {
            view.showLinearLayoutLoadingDialog(action.form, inputText, action.id)
            openWebLink(action.id)
        } else if (action is BluetoothStartScanAction) {
            this.bluetoothStartScanActionId = action.id
            // The presenter's context must be an Activity for this cast to succeed. The presenter
            // itself becomes the notifier that receives beacon events.
            RingoManager.startScan(context as Activity, action, this)
            openWebLink(action.id)
        } else if (action is BluetoothStopScanAction) {
            this.bluetoothStopScanActionId = action.id
            RingoManager.stopScan()
            openWebLink(action.id)
        } else if (action is BluetoothFunctionAction) {
            this.bluetoothFunctionActionId = action.id
            RingoManager.sendBluetoothPayload(context as Activity, this, action.payload)
            openWebLink(action.id)
        } else if (action is ReturnInputsAction) {
            // Both keys are optional; when present their values must be Strings or the casts
            // throw. A missing key stays null and is later shown as an empty string.
            var inputValueBot: String? = null
            var inputValueTextBox: String? = null
            action.data?.apply {
                if (containsKey("inputValueBot")) {
                    inputValueBot = this["inputValueBot"] as String
                }
                if (containsKey("inputValueTextBox")) {
                    inputValueTextBox = this["inputValueTextBox"] as String
                }
            }
            // The whole current inputData map is returned with the inputs.
            returnInputsToView(
                action.form, action.toSubmit,
                inputValueBot, inputValueTextBox,
                this.inputData, action.data
            )
            openWebLink(action.id)
        } else if (action is ReturnItemAction) {
            var inputValueBot: String? = null
            var inputValueTextBox: String? = null
            action.data?.apply {
                if (containsKey("inputValueBot")) {
                    inputValueBot = this["inputValueBot"] as String
                }
                if (containsKey("inputValueTextBox")) {
                    inputValueTextBox = this["inputValueTextBox"] as String
                }
            }
            // Unlike ReturnInputsAction, this passes a single-entry map. The key is inputText, or
            // "" when inputText is null, and the value is that key's stored input or "" when
            // absent. For example, inputText "qty" with inputData {"qty":3} gives {"qty":3}.
            returnInputsToView(
                action.form, action.toSubmit,
                inputValueBot, inputValueTextBox,
                HashMap<String, Any>().apply {
                    put(inputText ?: "", if (this@MyFunctionalScreenPresenter.inputData.containsKey(inputText))
                        this@MyFunctionalScreenPresenter.inputData[inputText] ?: ""
                    else "")
                }, action.data
            )
            openWebLink(action.id)
        } else {
            // openWebLink still runs for an unknown action, and the method then reports false.
            view.showToast("Unknown action type : ${action.type}", "short")
            openWebLink(action.id)
            result = false
        }
        return result
    }

    /**
     * First cancels a still-active job with the same actionId. It then merges customParams, then
     * inputData, which wins on key clashes, and nests customInputData under "params". For example,
     * {a:1} + {a:2,b:3} + {c:4} gives {a:2,b:3,params:{c:4}}. Non-async submits clear loading and
     * release the action queue when they finish.
     */
    override fun submitRequest(form: String, id: String?, inputValue: String?,
                               inputData: HashMap<String, Any>, customInputData: HashMap<String, Any>?,
                               actionAsync: Boolean?, actionId: String) {
        if (id != null && jobMaps.containsKey(actionId)) {
            val job  = jobMaps[actionId]!!
            if (job.isActive) {
                job.cancel()
                Log.d(tag, "cancelSubmitData - form:$form id:$actionId")
            }
        }

        val paramsForRequest = HashMap<String, Any>()
        paramsForRequest.apply {
            putAll(this@MyFunctionalScreenPresenter.customParams)
            putAll(inputData)
            customInputData?.let {
                put("params", it)
            }
        }
        Log.d(tag, "submitData - form:$form id:$id inputValue:$inputValue  paramsForRequest:$paramsForRequest")

        // Both the success and failure paths switch to Main before touching loading state, the
        // view or processAction.
        val job = CoroutineScope(Dispatchers.Default).launch{
            try {
                val result = submitForm(userId, this@MyFunctionalScreenPresenter.sduName, this@MyFunctionalScreenPresenter.botId, form, id, inputValue, paramsForRequest, actionId)
                withContext(Dispatchers.Main) {
                    if (actionAsync != true) {
                        setLoading(false)
                    }
                    result?.let { processAction(it, null) }
                    // As the base path does, a non-async submit releases the queue it held.
                    if (actionAsync == false) openWebLink(actionId)
                }
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    if (actionAsync != true) {
                        setLoading(false)
                    }
                    onError(e)
                    if (actionAsync == false) openWebLink(actionId)
                }
            }
        }

        // Only async submits remove their map entry on completion; the entry for a non-async
        // submit stays until a later submit with the same actionId replaces it.
        job.invokeOnCompletion {
            CoroutineScope(Dispatchers.Main).launch {
                if (actionAsync == true) {
                    jobMaps.remove(actionId)
                }
            }
        }
        // Submits made without an id are never stored, so no later call can cancel them.
        if (id != null) {
            jobMaps[actionId] = job
        }
    }

    /**
     * Always shows the button. For a MyFloatingActionButton with showFreshChatCount set, it also
     * fetches the chat SDK's unread count asynchronously and passes the count to showStatusCode,
     * ignoring the returned status.
     */
    override fun onFloatingButtonClicked(floatingActionButton: FloatingActionButton) {
        view.showFloatingButton(floatingActionButton)
        if (floatingActionButton is MyFloatingActionButton && floatingActionButton.showFreshChatCount) {
            val presenter = this
            Freshchat.getInstance(this.context).getUnreadCountAsync(
                { status, unreadCount ->
                    Log.d(presenter.tag, "Unread count: $unreadCount")
                    presenter.view.showStatusCode(unreadCount)
                }
            )
        }
    }

    /**
     * Differs from submitRequest in three ways: customInputData is merged flat rather than nested
     * under "params", inputData is applied last so it overrides both other maps, and the job is
     * neither tracked nor cancellable. For example, {a:1} + custom {a:5,c:4} + input {a:2} gives
     * {a:2,c:4}.
     */
    override fun submitForward(
        form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>,
        customInputData: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String
    ) {

        val paramsForRequest: HashMap<String, Any> = HashMap()
        paramsForRequest.putAll(this.customParams)
        customInputData?.apply {
            paramsForRequest.putAll(this)
        }
        paramsForRequest.putAll(inputData)
        CoroutineScope(Dispatchers.Default).launch{
            try {
                val result = submitForm(userId, this@MyFunctionalScreenPresenter.sduName, this@MyFunctionalScreenPresenter.botId, form, id, inputValue, paramsForRequest, actionId)
                withContext(Dispatchers.Main) {
                    if (actionAsync != true) {
                        setLoading(false)
                    }
                    result?.let { processAction(it, null) }
                }
            }catch (e: Exception){
                withContext(Dispatchers.Main) {
                    if (actionAsync != true) {
                        setLoading(false)
                    }
                    onError(e)
                }
            }
        }
    }

    /**
     * Forwards the result to the BLE manager with its fixed permission request code; nothing
     * happens if no manager exists yet.
     */
    override fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        RingoManager.bleManager?.handlePermissionsResult((context as Activity), FeaturesAndPermissionsHandler.REQUEST_CODE_PERMISSIONS, permissions, grantResults)
    }

    /**
     * State 0 is reported as "outside" and any other value as "inside". A null region is ignored,
     * and the event is submitted to the last start-scan action's form.
     */
    override fun onBeaconStateChanged(state: Int, region: IBeaconRegion?) {
        val action = RingoManager.bluetoothStartScanAction
        region?.let{
            if (state == 0) {
                submitForm(action.form, RingoManager.buildBeaconInfo(it, "outside"), bluetoothStartScanActionId)
            } else {
                submitForm(action.form, RingoManager.buildBeaconInfo(it, "inside"), bluetoothStartScanActionId)
            }
        }

    }

    /**
     * Reports entry of a region with state "enter"; a null region sends nothing.
     */
    override fun onBeaconEntered(region: IBeaconRegion?) {
        val action = RingoManager.bluetoothStartScanAction
        region?.let{
            submitForm(action.form, RingoManager.buildBeaconInfo(it, "enter"), bluetoothStartScanActionId)
        }
    }

    /**
     * Same dp screen-size pattern as the footer request, plus paging, the refresh flag and the
     * triggering action id.
     */
    @Throws(JsonProcessingException::class)
    override suspend fun loadScreen(
        userId: String, sduName: String, botId: String,
        screen: String, pageNo: Int?, pageSize: Int?, customParams: HashMap<String, Any>,
        isRefresh: Boolean, actionId: String?
    ): MyFunctionalScreenResponse? {
        return repository.loadScreen(
            userId, MyFunctionalScreenLoadScreenBody(
                sduName, botId, screen, pageNo, pageSize, customParams, isRefresh, actionId,
                MiscUtils.getDisplayMetrics2(context).widthPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                    context
                ).density,
                MiscUtils.getDisplayMetrics2(context).heightPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                    context
                ).density))
    }

    override fun destroy() {
        super.destroy()
    }

    /**
     * Sends the error type and message to the repository together with the screen size in dp.
     */
    override suspend fun uploadSubmitError(userId: String, sduName: String, botId: String, screen: String, errorType: String, errorMessage: String):
            MyFunctionalScreenSubmitErrorResponse? {
        return repository.submitError(userId, MyFunctionalScreenSubmitErrorRequestBody(
            sduName, botId, screen, errorType, errorMessage,
            MiscUtils.getDisplayMetrics2(context).widthPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                context
            ).density,
            MiscUtils.getDisplayMetrics2(context).heightPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                context
            ).density))
    }

    /**
     * Reports exit from a region with state "exit"; a null region sends nothing.
     */
    override fun onBeaconExited(region: IBeaconRegion?) {
        val action = RingoManager.bluetoothStartScanAction
        region?.let{
            submitForm(action.form, RingoManager.buildBeaconInfo(it, "exit"), bluetoothStartScanActionId)
        }
    }

    /**
     * Builds its parameters from inputData, not from the presenter's customParams, which this
     * local map shadows. Extra data is nested under "params", which submitFiles later unpacks.
     * Unlike the form submits, it never changes loading state, and a returned action or an error
     * is routed the same way on Main.
     */
    override fun uploadFormFiles(form: String?, id: String?, inputValue: String?,
                                 files: HashMap<String, HashMap<String, File>>,
                                 customInputData: HashMap<String, Any>?, actionId: String) {
        val size = files.size
        Log.d(tag, "submitFile - form:$form | file size: $size")

        val customParams: HashMap<String, Any> = HashMap()
        customParams.putAll(this.inputData)
        customInputData?.apply{
            customParams.put("params", customInputData)
        }

        CoroutineScope(Dispatchers.Default).launch{
            try {
                val result = submitFiles(sduName, botId, form ?: "", id, inputValue, files, customParams, actionId)
                withContext(Dispatchers.Main) {
                    result?.let { processAction(it, null) }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onError(e)
                }
            }
        }
    }

    /**
     * Reloads the footer with the given params, or an empty map when null, instead of the
     * presenter's customParams. Failures are only logged and never reach onError.
     */
    override fun onFormResult(params: HashMap<String, Any>?) {
        loadFooterJob = CoroutineScope(Dispatchers.Default).launch{
            try {
                val rowContent = loadRowContent(userId, sduName, botId, screen, params?:hashMapOf())
                withContext(Dispatchers.Main) {
                    view.showFooter(rowContent)
                }
            }catch (e: Exception){
                Log.d(tag, "loadFooter failed - ${e.localizedMessage}")
            }
        }
    }

    /**
     * Any lifecycle pause releases the shared BLE manager, which stops scanning. A later scan
     * action builds a new manager.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun pause() {
        RingoManager.release()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun resume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun start() {

    }

    /**
     * Every key of customInputData except "params" becomes a text part. Entries of the nested
     * "params" map are added only when the top level lacks that key, so top-level values win. For
     * example, {a:1, params:{a:9,b:2}} yields parts a=1 and b=2. Each file row then adds an
     * "imageInputRowId" part followed by one part per file.
     */
    override suspend fun submitFiles(
        sduName: String,
        botId: String,
        form: String,
        id: String?,
        inputValue: String?,
        files: HashMap<String, HashMap<String, File>>,
        customInputData: HashMap<String, Any>?,
        actionId: String
    ): Action? {
        try {
            val inputMultiparts = ArrayList<MultipartBody.Part>()
            customInputData?.apply {
                var paramsJson: HashMap<String, Any> = HashMap()
                if (containsKey("params")){
                    val temp = this["params"]
                    if (temp is HashMap<*,*>){
                        // Only a HashMap under "params" is used; any other type leaves the nested
                        // map empty.
                        paramsJson = temp as HashMap<String, Any>
                    }
                }
                for (entry in entries){
                    if (entry.key == "params")continue
                    Log.d(tag, "submit file paramter- "+entry.key+"  :"+entry.value)
                    val part = MultipartBody.Part.createFormData(
                        entry.key,
                        entry.value.toString()
                    )
                    inputMultiparts.add(part)
                }
                for (entry in paramsJson.entries){
                    if (!this.containsKey(entry.key)) {
                        Log.d(tag, "submit file paramter2- "+entry.key+"  :"+entry.value)
                        val part = MultipartBody.Part.createFormData(
                            entry.key,
                            entry.value.toString()
                        )
                        inputMultiparts.add(part)
                    }else {
                        Log.d(tag, "submit file paramter2- "+entry.key+"  is ignore")
                    }
                }
            }

            Log.d(tag, "add file to multipart - file size: ${files.size}")
            // Ends up holding the last row key iterated, which selects the upload type. HashMap
            // order is unspecified, so with several rows which key ends up last is not fixed.
            var filePathKey = ""
            for (entry in files){
                filePathKey =  entry.key
                Log.d(tag, "add file to multipart - rowId: ${entry.key}")
                val part = MultipartBody.Part.createFormData(
                    "imageInputRowId",
                    entry.key
                )
                inputMultiparts.add(part)
                val innerMap = entry.value
                for (filePathInner in innerMap){
                    Log.d(tag, "add file to multipart - imageFieldId: ${filePathInner.key} - uri: ${filePathInner.value} - file added")
                    val part = createFilePart(entry.key, filePathInner.value)
                    inputMultiparts.add(part)
                }
            }
            val type: SubmitFileAction.UploadType = SDUHelper.getFileUploadType(screen, filePathKey)
            return when (type) {
                SubmitFileAction.UploadType.FILE -> {
                    repository.submitFiles(
                        userId, sduName, botId, form, inputMultiparts)
                }
                SubmitFileAction.UploadType.FILES -> {
                    repository.submitFilesForAction(
                        userId, sduName, botId, form, inputMultiparts)
                }
            }
        }catch (e: Exception){
            // Rethrown after logging so the caller's catch still routes the failure to onError.
            Log.d(tag, e.toString())
            throw e
        }
    }

    /**
     * The body starts from the dp screen size. The request params are added next, and sduName and
     * botId are put last so they override any same-named params. The screen sent is the
     * presenter's own property.
     */
    override suspend fun submitForm(
        userId: String, sduName: String, botId: String, form: String, id: String?, inputValue: String?,
        paramsForRequest: HashMap<String, Any>, actionId: String
    ): Action? {
        val myFormJson = MyFunctionalScreenSubmitDataBody(
            MiscUtils.getDisplayMetrics2(context).widthPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                context
            ).density,
            MiscUtils.getDisplayMetrics2(context).heightPixels.toDouble() / MiscUtils.getDisplayMetrics2(
                context
            ).density
        ).also {
            it.putAll(paramsForRequest)
            it.put("sduName", sduName)
            it.put("botId", botId)
        }
        return repository.submitData(userId, sduName, botId, form, id, inputValue, actionId, screen, myFormJson)
    }

    /**
     * Synchronized on the presenter. A call runs only for a full reload, or when more pages exist
     * and no load is in progress. Loading is set to true before the coroutine starts, so a call
     * arriving meanwhile is skipped unless it is a full reload.
     */
    @Synchronized
    override fun loadRows(
        pageNo: Int?,
        pageSize: Int?,
        isReloadAll: Boolean, actionId: String?
    ) {
        if ((isReloadAll) || ((this.hasMore) && !this.isLoading())) {
            // This local alias is used only in the log line; the request reads the presenter's
            // customParams directly.
            val customParams: HashMap<String, Any> = this.customParams
            Log.d(this.tag, "loadRows - pageNum:$pageNo  pageSize:$pageSize  customParams:$customParams  isReloadAll:$isReloadAll")
            this.currentPageNum = pageNo
            this.setLoading(true)
            SDUHelper.cancelLabelTimers(this.screen)
            this.loadScreenJob = CoroutineScope(Dispatchers.Default).launch {
                try {
                    // The response is processed on the background dispatcher; only the failure
                    // path switches to Main.
                    val result = loadScreen(userId, sduName, botId, this@MyFunctionalScreenPresenter.screen, pageNo, pageSize, this@MyFunctionalScreenPresenter.customParams, isReloadAll, actionId)
                    setupContent(result?.baseResponse, pageNo)
                }catch (e: Exception){
                    withContext(Dispatchers.Main) {
                        setLoading(false)
                        onError(e)
                    }
                }
            }
        }
    }

    /**
     * Logs the error, then uploads its simple class name and localized message, using an empty
     * string when there is no message. A failure of that upload is only logged, so onError never
     * calls itself.
     */
    override fun onError(e: Throwable) {
        Log.d(tag, "submitError - sduName:$sduName  botId:$botId" +
                " screen:$screen errorType:${e.javaClass.simpleName}  errorMessage:${e.localizedMessage}")
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val response = uploadSubmitError(userId, sduName, botId, screen, e.javaClass.simpleName, e.localizedMessage?:"")
                withContext(Dispatchers.Main) {
                    Log.d(tag, "submitError response - $response")
                }
            }catch (error: Exception){
                Log.d(tag, "submitError Exception - errorType:${error.javaClass.simpleName}  errorMessage:${error.localizedMessage}")
            }
        }
    }


}
