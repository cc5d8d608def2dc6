/*
 * Acts as the presenter for a screen built from server-described rows. It keeps the screen's state
 * in shared fields: entered values in inputData, attached files, the current rows, paging flags,
 * queued actions and scheduled timers. Phone sign-in with Firebase runs in stages:
 * submitPhoneVerification requests a code and, once it is sent, submits the form with the
 * verificationID; phoneSignIn builds a credential from that ID and the entered code;
 * handlePhoneSignInResult submits the form again with the verified phone number. Rows reach the
 * view through appendRows, input values are collected by populateInputData, and server validation
 * replies are written back through applyValidationResponse.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.garnelor.functionalscreen.base.FusedLocationCallback
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.ActionBarUpdateAction
import com.garnelor.functionalscreen.model.AddTimerTriggerAction
import com.garnelor.functionalscreen.model.AnchorFooterAction
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.BaseSelectInput
import com.garnelor.functionalscreen.model.BaseSliderInput
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.BoundMapAction
import com.garnelor.functionalscreen.model.CheckAppInstallAction
import com.garnelor.functionalscreen.model.CollapseFooterAction
import com.garnelor.functionalscreen.model.ContentType
import com.garnelor.functionalscreen.model.CopyTextAction
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.DeleteTimerTriggerAction
import com.garnelor.functionalscreen.model.DeselectMarkersAction
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.EmptyAction
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.ExpandFooterAction
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.FindPermissionAction
import com.garnelor.functionalscreen.model.FirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.FloatingActionButton
import com.garnelor.functionalscreen.model.ForegroundServiceAction
import com.garnelor.functionalscreen.model.FunctionalScreenLoadFooterBody
import com.garnelor.functionalscreen.model.FunctionalScreenLoadScreenBody
import com.garnelor.functionalscreen.model.FunctionalScreenResponse
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorBody
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitErrorResponse
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputBody
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.GetMapBoundAction
import com.garnelor.functionalscreen.model.HideDialogAction
import com.garnelor.functionalscreen.model.HideFooterAction
import com.garnelor.functionalscreen.model.HideHeaderAction
import com.garnelor.functionalscreen.model.HideKeyboardAction
import com.garnelor.functionalscreen.model.HideLoadingAction
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.InAppReviewsAction
import com.garnelor.functionalscreen.model.InputDateTimeField
import com.garnelor.functionalscreen.model.InputLabelField
import com.garnelor.functionalscreen.model.InputPasswordField
import com.garnelor.functionalscreen.model.InputPhoneField
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.LoadMarkersAction
import com.garnelor.functionalscreen.model.LoadPolygonAction
import com.garnelor.functionalscreen.model.LoadPolylinesAction
import com.garnelor.functionalscreen.model.LoadTrafficAction
import com.garnelor.functionalscreen.model.LoadingType
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.ModifyFloatingButtonsAction
import com.garnelor.functionalscreen.model.NavigateBackAction
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.OnCloseEvent
import com.garnelor.functionalscreen.model.OnFooterHiddenEvent
import com.garnelor.functionalscreen.model.OnFooterShownEvent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.OnLoadEvent
import com.garnelor.functionalscreen.model.OnRowDropEvent
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.OnTimerTriggerEvent
import com.garnelor.functionalscreen.model.Permission
import com.garnelor.functionalscreen.model.PinInputRow
import com.garnelor.functionalscreen.model.QueueActionStatus
import com.garnelor.functionalscreen.model.QueueActionsStatus
import com.garnelor.functionalscreen.model.RangeSliderField
import com.garnelor.functionalscreen.model.RatingFeedbackAction
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.model.RecommendFeedbackAction
import com.garnelor.functionalscreen.model.ReloadAction
import com.garnelor.functionalscreen.model.RemoveTrackingDefaultParamsAction
import com.garnelor.functionalscreen.model.RequestPermissionAction
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.RowContent
import com.garnelor.functionalscreen.model.RowType
import com.garnelor.functionalscreen.model.RowsUpdateAction
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.SetTrackingDefaultParamsAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.ShowFooterAction
import com.garnelor.functionalscreen.model.ShowHeaderAction
import com.garnelor.functionalscreen.model.ShowLoadingAction
import com.garnelor.functionalscreen.model.ShowMenuAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.model.SubmitDataAction
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.SubmitFirebaseSignInAction
import com.garnelor.functionalscreen.model.SubmitFirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.SubmitInputAction
import com.garnelor.functionalscreen.model.SwitchTabBarAction
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.model.TiltMapAction
import com.garnelor.functionalscreen.model.ToastAction
import com.garnelor.functionalscreen.model.TrackAnalyticAction
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.model.UpdateContentRowBackgroundColorAction
import com.garnelor.functionalscreen.model.UpdateFloatingActionButtonAction
import com.garnelor.functionalscreen.model.UpdateFloatingButtonsAction
import com.garnelor.functionalscreen.model.ValueSliderField
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnSetImageListener
import com.garnelor.functionalscreen.repository.FunctionalScreenRepository
import com.garnelor.functionalscreen.util.DateUtils
import com.garnelor.functionalscreen.utils.FileUtils
import com.garnelor.functionalscreen.utils.MiscUtils
import com.garnelor.functionalscreen.utils.SharedPreferencesUtils
import com.garnelor.functionalscreen.view.map.model.LatLng
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

/**
 * initialPageNum seeds currentPageNum, so a null value leaves paging without a page number.
 * customParams is kept as a reference and changed in place, for example by swapRows, so the
 * caller's map sees those writes.
 */
open class FunctionalScreenPresenter(
        open var screen: String,
        private val pageSize: Int?,
        private var initialPageNum: Int?,
        protected var customParams: HashMap<String, Any>,
        open val repository: FunctionalScreenRepository,
        protected val context: Context,
        open val view: FunctionalScreenContract.View,
        private val paginateLoadFooter: Boolean
) : FunctionalScreenContract.Presenter, SduRequestFailed {

    /**
     * Every log call in the presenter passes this value as its tag, and it is open so a subclass
     * can log under its own tag.
     */
    open var TAG: String = "FSPresenter"
    open var userId = ""

    /**
     * Both phone flows call preparePhoneAuth before they read this field, because reading a
     * lateinit property that has not been assigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var firebaseAuth: FirebaseAuth

    // object "values" from InputRow Fields
    protected var inputData: HashMap<String, Any> = HashMap()

    // holds File objects
    protected var files: HashMap<String, HashMap<String, File>> = HashMap()

    // holds the rows
    internal var rows: ArrayList<Row> = ArrayList()

    // true if there is a possibility of more rows
    protected var hasMore = true

    /**
     * A LinkedList behind the Queue interface hands actions out in the order they were added.
     */
    internal var queueActions: Queue<Action> = LinkedList()

    private var onloadEventMapReady: ArrayList<Action> = ArrayList()

    /**
     * actions to be executed on screen close
     */
    private var onCloseActions: ArrayList<Action> = ArrayList()

    /**
     * Similar to onCloseActions, it is a holder used to execute at on back press
     */
    private var onBackPressActions: ArrayList<Action> = ArrayList()

    private var lastQueueActionsStatus: QueueActionsStatus = QueueActionsStatus(QueueActionStatus("", true),
            QueueActionStatus("", true))

    private var loading: Boolean = false

    /** Marks whether a page of the screen is being fetched. */
    fun setLoading(value: Boolean) {
        loading = value
    }
    protected var loadScreenJob: Job? = null
    protected var loadFooterJob: Job? = null


    // Paging
    protected var currentPageNum: Int? = initialPageNum

    private var onScreenAppearEvent: OnScreenAppearEvent? = null
    private var footerEvents: List<Event>? = null

    private var defaultTrackingParams: HashMap<String, Any>? = null

    /**
     * With one thread, scheduled tasks run one after another off the main thread, so their results
     * have to reach the view through dialogActionHandler or another main-thread handoff.
     */
    private val scheduledExecutor = Executors.newScheduledThreadPool(1)

    /**
     * Each event name has at most one pending future here, because a new put under the same key
     * replaces the old entry, and cancelTimer removes it.
     */
    private var timerMap: HashMap<String, ScheduledFuture<*>> = HashMap()
    private var dialogActionRunnable: Runnable? = null
    /**
     * Zero means no input validation has run yet.
     */
    internal var lastValidateInputTimestamp: Long = 0
    /**
     * Tells how many pages to go back
     */
    private var navigateBackCount = 1

    var loadingScreenPlaceholders: List<LinearLayoutField> = emptyList()

    /**
     * Bound to the main looper, so runnables posted from background threads such as the scheduled
     * executor run on the UI thread.
     */
    private val dialogActionHandler = Handler(Looper.getMainLooper())

    /**
     * Nothing happens for an event with no entry. For a known event, a pending future is
     * cancelled, and the entry is removed whether or not the future had already finished.
     */
    private fun cancelTimer(event: String) {
        if (timerMap.containsKey(event)) {
            val existingTimer = timerMap[event]
            if (existingTimer != null && !existingTimer.isDone && !existingTimer.isCancelled) {
                // Passing true lets the cancel interrupt a task that is already running, not only
                // one still waiting.
                existingTimer.cancel(true)
                "cancel timer event - event:$event".logi(TAG)
            }
            timerMap.remove(event)
            "remove timer event - event:$event".logi(TAG)
        }
    }

    /**
     * On success the verified phone number goes to the form as the "phone" parameter. On failure
     * the user gets a toast with the exception's localized message and nothing is submitted. Both
     * branches call showProgress and clearFocus first.
     */
    private fun handlePhoneSignInResult(form: String, task: Task<AuthResult>) {
        val tag = "signInWithCredential"
        if (task.isSuccessful) {
            // Sign in success, update UI with the signed-in user's information
            val user = task.result?.user
            "$tag:success - ${user?.phoneNumber}".logi(TAG)
            view.showProgress()
            view.clearFocus()

            val params = HashMap<String, Any>().apply {
                // If the result carries no user or no phone number, an empty string is sent in its
                // place.
                put("phone", user?.phoneNumber ?: "")
            }
            submitForm(form, params, "")
        } else {
            // Sign in failed, display a message and update the UI
            "$tag:failure - ${task.exception}".loge(TAG)
            val isInvalidCredentials = task.exception is FirebaseAuthInvalidCredentialsException
            view.showProgress()
            view.clearFocus()
            view.showToast("Verify PIN failed - ${task.exception?.localizedMessage}")
        }
    }

    /**
     * Image events from the row's value are routed back into onActionClicked with the row id, so
     * an image row starts its actions the same way a tapped row does.
     */
    private fun bindImageInput(vm: ImageInputRowViewModel) {
        val onSetImageListener = object : OnSetImageListener {
            override fun onSetImage(id: String, action: Action) {
                onActionClicked(action, id)
            }

        }

        SDUHelper.dispatchViewEvents(vm.row, onSetImageListener, context)
    }

    /**
     * A value entered by the user takes priority over the action's code. For example, if
     * verificationCode is "111111", verificationCodeId is "pin" and inputData["pin"] is "222222",
     * the credential is built with "222222".
     */
    private fun phoneSignIn(action: SubmitFirebaseSignInAction) {
        var code = action.verificationCode ?: ""

        val verificationCodeId = action.verificationCodeId
        if (verificationCodeId != null && inputData.containsKey(verificationCodeId)) {
            // This cast needs the stored value to be a non-null String. Any other value throws
            // here, before getCredential is tried.
            code = this.inputData[verificationCodeId] as String
        }

        var errorMessage = ""
        // If getCredential throws, the exception is logged and its message is passed on with a
        // null credential, so signInWithCredential is still called and receives the reason.
        val phoneCredential = try {
            PhoneAuthProvider.getCredential(action.verificationID ?: "", code)
        } catch (e: Exception) {
            "phoneSignIn - getCredential failed - ${e.message}".loge(TAG)
            errorMessage = e.message ?: ""
            null
        }
        signInWithCredential(
                phoneCredential,
                action.form,
                errorMessage
        )
    }
    /**
     * The rows at the two ids trade places in the given list. For example, [a, b, c] swapped on a
     * and c becomes [c, b, a]. If either id is missing the list is left as it was, but the id list
     * and the drop events below still run.
     */
    private fun swapRows(rows: ArrayList<Row>, rowId1: String, rowId2: String) {
        // Find the indices of the elements with the given IDs
        val index1 = rows.indexOfFirst { it.id == rowId1 }
        val index2 = rows.indexOfFirst { it.id == rowId2 }

        // Ensure both IDs are found in the list
        if (index1 != -1 && index2 != -1) {
            // Swap the elements in the list
            val temp = rows[index1]
            rows[index1] = rows[index2]
            rows[index2] = temp
        } else {
            // Handle the case where one or both IDs are not found
            println("One of the IDs was not found in the list")
        }
        // This reads the presenter's own rows field, not the parameter, so it records the new
        // order only when that field is the list that was swapped.
        customParams["rowsId"] = this.rows.map { it.id }
        // The dropped row is looked up by id after the swap, so its new position does not matter.
        // Each OnRowDropEvent on it fires with rowId1 as the source.
        val droppedRow = rows.find { it.id == rowId1 }
        val events = droppedRow?.events
        if (events != null) {
            val onDrop = events.filterIsInstance<OnRowDropEvent>()
            for (event in onDrop) {
                onActionClicked(event.action, rowId1)
            }
        }

    }
    /**
     * Rows are added after what the view already shows, so each loaded page extends the list
     * instead of replacing it.
     */
    private fun showRows(rows: List<Row>) = view.appendRows(rows)

    /**
     * Requests an SMS code with a 60-second timeout. Every callback here only logs, so this path
     * neither signs in nor submits a form.
     */
    private fun startPhoneVerification(action: FirebaseVerifyPhoneAction) {
        val tag = "onVerificationCompleted"
        ensureFirebaseInitialized()
        val phoneNumber = buildPhoneKey(action)
        val options: PhoneAuthOptions = PhoneAuthOptions.newBuilder(this.firebaseAuth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(view.hostActivity)
            .setCallbacks(
                object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                        // This callback will be invoked in two situations:
                        // 1 - Instant verification. In some cases the phone number can be instantly
                        //     verified without needing to send or enter a verification code.
                        // 2 - Auto-retrieval. On some devices Google Play services can automatically
                        //     detect the incoming verification SMS and perform verification without
                        //     user action.
                        "$tag - ".logd(TAG)
                    }

                    override fun onVerificationFailed(e: FirebaseException) {
                        // This callback is invoked in an invalid request for verification is made,
                        // for instance if the the phone number format is not valid.
                        val tag = "onVerificationFailed"
                        val message = e.message ?: ""
                        "FirebaseVerifyPhoneAction - $tag - $message".loge(TAG)
                    }

                    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                        // The SMS verification code has been sent to the provided phone number.
                        val tag = "onCodeSent"
                        "FirebaseVerifyPhoneAction - $tag - $verificationId".logd(TAG)
                    }
                })
            .build()
        // The request is asynchronous, so the callbacks above run after this call returns.
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * The match is cloned, so a caller can change the returned row without touching the entry in
     * rows. The result is null if no row has the id or the row is not an InputRow.
     */
    internal fun findInputRow(rowId: String): InputRow? = (rows.find { it.id == rowId && it is InputRow } as? InputRow)?.clone()

    /**
     * Same request as startPhoneVerification but with a zero timeout. Here the callbacks act:
     * automatic verification signs in directly, failure shows a toast, and a sent code is
     * submitted to the form.
     */
    private fun submitPhoneVerification(action: SubmitFirebaseVerifyPhoneAction) {
        val tag = "SubmitFirebaseVerifyPhoneAction"
        ensureFirebaseInitialized()
        val phoneNumber = buildPhoneKey(action)
        val options: PhoneAuthOptions = PhoneAuthOptions.newBuilder(this.firebaseAuth)
                .setPhoneNumber(phoneNumber)
                .setTimeout(0L, TimeUnit.SECONDS)
                .setActivity(this.view.hostActivity)
                .setCallbacks(
                        object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                                // This callback will be invoked in two situations:
                                // 1 - Instant verification. In some cases the phone number can be instantly
                                //     verified without needing to send or enter a verification code.
                                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                                //     detect the incoming verification SMS and perform verification without
                                //     user action.
                                "$tag - ".logd(TAG)
                                // When verification completes without the user entering a code,
                                // the credential goes straight to sign-in and the code-entry step
                                // is skipped.
                                signInWithCredential(credential, action.form)
                            }

                            override fun onVerificationFailed(e: FirebaseException) {
                                // This callback is invoked in an invalid request for verification is made,
                                // for instance if the the phone number format is not valid.
                                val tag = "onVerificationFailed"
                                val message = e.message ?: ""
                                "SubmitFirebaseVerifyPhoneAction - $tag - $message".loge(TAG)
                                view.showProgress()
                                view.clearFocus()
                                this@FunctionalScreenPresenter.view.showToast("Verify phone number failed - ${e.message ?: ""}")
                            }

                            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                                // The SMS verification code has been sent to the provided phone number.
                                val tag1 = "onCodeSent"
                                "$tag - $tag1 - $verificationId".logd(TAG)

                                // verificationID is written after the action's params are copied,
                                // so it replaces any entry with the same key. For example, params
                                // {a=1, verificationID=x} with id "v9" become {a=1,
                                // verificationID=v9}.
                                val params = HashMap<String, Any>()
                                action.params?.let {
                                    params.putAll(it)
                                }
                                params["verificationID"] = verificationId
                                submitForm(action.form, params, "")
                            }
                        })
                .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * Select inputs are always stored, as strings. Every other field type is stored only when
     * scrollToFirstError is false. In each case setValue wins over the displayed or default value.
     */
    private fun  populateInputData(
            rows: List<BaseView>,
            scrollToFirstError: Boolean
    ) {
        rows.forEach { baseView ->
            if (baseView is BaseSelectInput) {
                // If both setValue and defaultValue are null, Kotlin's null-safe toString stores
                // the text "null", not a null.
                inputData[baseView.id] =
                        baseView.run { setValue?.toString() ?: defaultValue.toString() }
                with(baseView) {
                    "renderRows - field: $id value: $setValue defaultValue: $defaultValue".logd(TAG)
                }
            } else if (!scrollToFirstError) {
                if (baseView is InputTextField) {
                    inputData[baseView.id] = baseView.run { setValue ?: inputLabel.text.description }
                } else if (baseView is InputPasswordField) {
                    inputData[baseView.id] = baseView.run { setValue ?: inputLabel.text.description }
                } else if (baseView is ValueSliderField) {
                    inputData[baseView.id] = baseView.run { setValue ?: selectedValue }
                } else if (baseView is RangeSliderField) {
                    // When setValue is null, the two slider ends are stored as a map under the
                    // keys "selectedMinValue" and "selectedMaxValue".
                    inputData[baseView.id] = baseView.run { setValue ?: HashMap<String, Any?>().apply {
                        put("selectedMinValue", selectedMinValue)
                        put("selectedMaxValue", selectedMaxValue)
                    } }
                } else if (baseView is RatingField) {
                    // A rating that has been set is stored as a Double, and otherwise the slider's
                    // selectedValue is used.
                    inputData[baseView.id] = baseView.run { setValue?.toDouble() ?: selectedValue }
                } else if (baseView is InputDateTimeField) {
                    inputData[baseView.id] = baseView.run { setValue ?: inputLabel.text.description }
                } else if (baseView is InputLabelField) {
                    // Label fields have no setValue, so their displayed text is always the value.
                    inputData[baseView.id] = baseView.inputLabel.text.description
                } else if (baseView is InputPhoneField) {
                    // The phone value is a map keyed by the field's own keyCountryCode and
                    // keyPhoneNumber, holding the displayed country code and number.
                    inputData[baseView.id] = baseView.run { hashMapOf(keyCountryCode to countryCode.text.description, keyPhoneNumber to inputLabel.text.description) }
                }
            }
        }
    }


    /**
     * Returns without doing anything if the row is null or has no field matching response.inputId.
     * Only an InputTextField is updated, and the callback is called only in that case. The changes
     * land on whatever row object is passed in, which is a clone when it comes from findInputRow.
     */
    internal fun applyValidationResponse(
            cachedRow: InputRow?,
            response: FunctionalScreenValidateInputResponse,
            callback: ValidationCallback?
    ) {
        cachedRow ?: return
        val cachedField = cachedRow.fields.firstOrNull { it.id == response.inputId } ?: return

        // Apply to field 
        if (cachedField is InputTextField) {
            cachedField.apply {
                messageText = response.messageText
                // If textField is null the mode is skipped, but messageText is still set.
                textField?.mode = response.inputMode
            }
            callback?.onValidationResult(response.inputMode, response.messageText)
        }
    }

    /** Populates the items of nested linear layouts, level by level, as renderRows does for rows. */
    private fun propagateToItems(fields: List<BaseView>, scrollToFirstError: Boolean) {
        fields.filterIsInstance<LinearLayoutField>().forEach { layout ->
            populateInputData(layout.items, scrollToFirstError)
            propagateToItems(layout.items, scrollToFirstError)
        }
    }

    /** Submits the form through submitData; a host's presenter may route it its own way. */
    override fun submitRequest(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, customInputData: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String) {
        submitData(form, id, inputValue, inputData, customInputData, actionAsync, actionId)
    }

    /** Uploads the files through submitFile under the form's name. */
    override fun uploadFormFiles(form: String?, id: String?, inputValue: String?, files: HashMap<String, HashMap<String, File>>, customInputData: HashMap<String, Any>?, actionId: String) {
        submitFile(form, id, inputValue, files, customInputData, actionId)
    }

    /** A form's result loads the footer with the returned params. */
    override fun onFormResult(params: HashMap<String, Any>?) {
        loadFooter(params)
    }

    /**
     * A row needs a fresh clone when one of its fields runs a label timer on this screen, so the
     * re-rendered row restarts the timer instead of showing a stopped one.
     */
    private fun needToClone(fields: List<BaseView>, screen: String, tag: String): Boolean {
        val ids = (labelCountDownTimersMap[screen]?.keys ?: emptySet<String>()) + (labelCountUpTimersMap[screen]?.keys ?: emptySet())
        return fields.any { field ->
            (field.id in ids || (field is LinearLayoutField && needToClone(field.items, screen, tag)))
                .also { if (it) Log.d(tag, "needToClone - screen: $screen field: ${field.id}") }
        }
    }

    /**
     * Ensure Firebase is initialized before using it.
     */
    private fun ensureFirebaseInitialized() {
        // Check if our custom app is already initialized
        val customApp = FirebaseApp.getApps(context).find { 
            // Matching by name keeps the check independent of any default FirebaseApp the host may
            // already have.
            it.name == SettingVariables.firebaseAppKey 
        }
        
        if (customApp == null) {
            // Initialize Firebase with custom options
            val options = FirebaseOptions.Builder()
                .setApplicationId(SettingVariables.firebaseAppId)
                .setApiKey(SettingVariables.firebaseApiKey)
                .setDatabaseUrl(SettingVariables.firebaseDbUrl)
                .build()
            
            // Guarded by the null check because FirebaseApp.initializeApp throws
            // IllegalStateException when an app with that name already exists.
            FirebaseApp.initializeApp(context, options, SettingVariables.firebaseAppKey)
        }
        
        // Initialize FirebaseAuth if not already initialized
        if (!::firebaseAuth.isInitialized) {
            // getInstance finds the named app because the block above guarantees it exists. The
            // isInitialized check keeps a single FirebaseAuth for the presenter's lifetime.
            val customFirebaseApp = FirebaseApp.getInstance(SettingVariables.firebaseAppKey)
            firebaseAuth = FirebaseAuth.getInstance(customFirebaseApp)
        }
    }


    /**
     * Joins country code and phone with no separator. Each part starts from the action's literal
     * value, with null becoming empty, and is replaced by inputData[id] when the action names an
     * id present in inputData. For example, countryCode "+1", countryCodeId "cc", inputData["cc"]
     * = "+44", phone "555" and no phoneId gives "+44555". Any other action type yields an empty
     * string.
     */
    private fun buildPhoneKey(action: Action): String {
        val countryCode: String
        val phone: String

        when (action) {
            is SubmitFirebaseVerifyPhoneAction -> {
                countryCode = (action.countryCode ?: "")
                    .let { code ->
                        action.countryCodeId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else code
                        } ?: code
                    }

                phone = (action.phone ?: "")
                    .let { num ->
                        action.phoneId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else num
                        } ?: num
                    }
            }

            is FirebaseVerifyPhoneAction -> {
                // Applies the same lookup rule as the SubmitFirebaseVerifyPhoneAction branch
                // above.
                countryCode = (action.countryCode ?: "")
                    .let { code ->
                        action.countryCodeId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else code
                        } ?: code
                    }

                phone = (action.phone ?: "")
                    .let { num ->
                        action.phoneId?.let { key ->
                            if (inputData.containsKey(key)) inputData[key] as String else num
                        } ?: num
                    }
            }

            else -> {
                countryCode = ""
                phone = ""
            }
        }

        return "$countryCode$phone"
    }


    /**
     * Every level except the two DENY ones ends in openWebLink(action.id). Location is requested
     * before the link opens only for ENABLED_WHILE_USING_APP and ENABLED_ALLOW. The DENY levels
     * skip both the request and the link and only call showCurrentLocation on the view.
     */
    private fun handleLocationAction(action: GetCurrentLocationAction) {
        when (MiscUtils.getLocationPermissionLevel(context)) {
            Permission.PermissionLevel.NOT_SUPPORTED -> {
                // get current location is not supported
                view.showToast("Location feature is not supported.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.DISABLED_WHILE_USING_APP -> {
                view.showToast("Location feature is disabled.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.DISABLED_ALLOW -> {
                view.showToast("Location feature is disabled.")
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_WHILE_USING_APP -> {
                // perform get current location action, and open web link
                requestCurrentLocation(action)
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_ALLOW -> {
                // perform get current location action, and open web link
                requestCurrentLocation(action)
                openWebLink(action.id)
            }

            Permission.PermissionLevel.ENABLED_DENY, Permission.PermissionLevel.DISABLED_DENY -> {
                // show current location, don't do anything else
                view.showCurrentLocation(action)
            }
        }
    }


    /**
     * Runs the action, then recurses into nextAction until the chain ends. openWebOverwrite
     * reaches only the first action: a chain A -> B -> C calls processAction(A, overwrite), then
     * (B, null), then (C, null).
     */
    private fun processBaseAction(action: Action, openWebOverwrite: String? = null) {
        processAction(action, openWebOverwrite)
        action.nextAction?.let { nextAction ->
            processBaseAction(nextAction, null)
        }
    }


    private fun clearTrackingParams() {
        defaultTrackingParams = null
    }
    
    /**
     * Get the size of an image from content URI
     * Tries several fallback methods
     */
    private fun getImageSize(uri: Uri): Long? {
        // Tries three sources in order and keeps the first positive size: the content resolver's
        // SIZE column, then File.length() on the file FileUtils resolves, then a byte count of the
        // whole stream. Each step catches its own exceptions, so a failure falls through to the
        // next. Null means no source answered, while a stream that opens but is empty gives 0.
        return try {
            // Method 1: Try ContentResolver query
            var size: Long? = null
            try {
                context.contentResolver.query(
                    uri,
                    arrayOf(android.provider.OpenableColumns.SIZE),
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider lacks a SIZE column, and
                        // the surrounding catch turns that into a fall-through.
                        val sizeIndex = cursor.getColumnIndexOrThrow(android.provider.OpenableColumns.SIZE)
                        size = cursor.getLong(sizeIndex)
                    }
                }
            } catch (e: Exception) {
                Log.w(tag, "getImageSize - ContentResolver query failed, trying alternative method: ${e.message}")
            }
            
            // Method 2: If ContentResolver fails or returns 0, try File.length()
            if (size == null || size!! <= 0) {
                try {
                    val file = FileUtils.getFile(context, uri)
                    if (file != null && file.exists()) {
                        size = file.length()
                        Log.d(tag, "getImageSize - Got size from File.length(): $size bytes for ${file.absolutePath}")
                    }
                } catch (e: Exception) {
                    Log.w(tag, "getImageSize - File.length() method failed: ${e.message}")
                }
            }
            
            // Method 3: If still null or 0, try reading from input stream (fallback method)
            if (size == null || size!! <= 0) {
                try {
                    context.contentResolver.openInputStream(uri)?.use { inputStream ->
                        var totalBytes = 0L
                        // Reads the entire content in 8192-byte chunks just to count it, so the
                        // cost grows with the file size; read returns -1 only at end of stream.
                        val buffer = ByteArray(8192)
                        var bytesRead: Int
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            totalBytes += bytesRead
                        }
                        size = totalBytes
                        Log.d(tag, "getImageSize - Got size from stream reading: $size bytes")
                    }
                } catch (e: Exception) {
                    Log.w(tag, "getImageSize - Stream reading method failed: ${e.message}")
                }
            }
            
            // Log the final result
            if (size != null && size!! > 0) {
                // Integer division drops the remainder, so 2,560,500 bytes logs as 2500 KB.
                Log.d(tag, "getImageSize - Final size: ${size} bytes (${size!! / 1024} KB) for URI: $uri")
            } else {
                Log.w(tag, "getImageSize - Could not determine file size for URI: $uri")
            }
            
            size
        } catch (e: Exception) {
            Log.e(tag, "getImageSize - Exception getting file size: ${e.message}")
            null // Unexpected failure
        }
    }

    private suspend fun repoLoadFooter(id: String, params: HashMap<String, Any>): RowContent? {
        // Wraps id and params into the footer request body; the response is a single RowContent.
        return repository.loadFooter(userId, FunctionalScreenLoadFooterBody(id, HashMap<String, Any?>(params)))
    }

    private fun hideLoading() {
        view.showEmptyState()
    }

    @Throws(JsonProcessingException::class)
    private suspend fun repoLoadScreen(
        screenId: String,
        page: Int?,
        pageSize: Int?,
        params: HashMap<String, Any>?,
        isRefresh: Boolean,
        openWebOverwrite: String?
    ): FunctionalScreenResponse? {
        // The request body carries only screenId, page, pageSize and isRefresh.
        return repository.loadScreen(userId, FunctionalScreenLoadScreenBody(screenId, page, pageSize, isRefresh))
    }

    @Throws(JsonProcessingException::class)
    private suspend fun repoSubmitData(
        actionId: String,
        actionType: String?,
        targetId: String?,
        params: HashMap<String, Any>,
        openWebOverwrite: String?
    ): Action? {
        // params is copied entry by entry into a new submit body, so later changes to the caller's
        // map do not alter the request. The current screen is sent alongside actionId.
        return repository.submitData(
            userId,
            actionId,
            screen,
            FunctionalScreenSubmitDataBody().apply { putAll(params) }
        )
    }

    private suspend fun repoSubmitError(
        id: String,
        code: String,
        message: String
    ): FunctionalScreenSubmitErrorResponse? {
        // Builds the error body from id, code and message and posts it under the user id.
        return repository.submitError(userId, FunctionalScreenSubmitErrorBody(id, code, message))
    }

    private suspend fun repoSubmitFile(
        actionId: String,
        actionType: String?,
        targetId: String?,
        files: HashMap<String, HashMap<String, File>>,
        params: HashMap<String, Any>?,
        openWebOverwrite: String?
    ): Action? {
        // Parts are ordered as plain form fields first, then, for each row, its row id followed by
        // that row's files.
        val parts: MutableList<MultipartBody.Part> = ArrayList()
        if (params != null) {
            // Nested "params" map; its entries are added unless already present at the top level
            var nestedParams: HashMap<String, Any> = HashMap()
            // A map stored under "params" is flattened into the form, but top-level keys win. For
            // example, {a=1, params={a=2, b=3}} yields the fields a=1 and b=3. A value under
            // "params" that is not a HashMap adds nothing.
            if (params.containsKey("params")) {
                val value = params["params"]
                if (value is HashMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    nestedParams = value as HashMap<String, Any>
                }
            }
            for ((key, value) in params) {
                if (key != "params") {
                    Log.d(tag, "submit file paramter1- $key  :$value")
                    // Every value is sent as its toString(), so nested maps or lists arrive in
                    // their string form.
                    parts.add(MultipartBody.Part.createFormData(key, value.toString()))
                }
            }
            for ((key, value) in nestedParams) {
                if (!params.containsKey(key)) {
                    Log.d(tag, "submit file paramter2- $key  :$value")
                    parts.add(MultipartBody.Part.createFormData(key, value.toString()))
                } else {
                    Log.d(tag, "submit file paramter2- $key  is ignore")
                }
            }
        }

        Log.d(tag, "add file to multipart - file size: ${files.size}")
        // Stays empty when files is empty; otherwise it ends as the last row key the loop visited.
        var rowId = ""
        for ((key, fieldFiles) in files) {
            rowId = key
            Log.d(tag, "add file to multipart - rowId: $key")
            // Each row's imageInputRowId field is added just before that row's file parts.
            parts.add(MultipartBody.Part.createFormData("imageInputRowId", key))
            for ((fieldId, file) in fieldFiles) {
                Log.d(tag, "add file to multipart - imageFieldId: $fieldId - uri: $file - file added")
                // The part is built from the row key; fieldId appears only in the log line.
                parts.add(createFilePart(key, file))
            }
        }

        // The upload type is looked up for the last row added
        val uploadType = SDUHelper.getFileUploadType(screen, rowId)
        Log.d(tag, "repoSubmitFile - getFileUploadType returned: $uploadType for rowId: $rowId, screen: $screen")
        Log.d(tag, "repoSubmitFile - multipart parts count: ${parts.size}")

        // FILE sends the parts through repository.submitFile and FILES through
        // repository.submitFiles; either way the returned Action is the result.
        return when (uploadType) {
            SubmitFileAction.UploadType.FILE -> {
                val action = repository.submitFormFiles(userId, actionId, parts)
                Log.d(tag, "repoSubmitFile - repository.submitFile returned action: ${action?.type}, id: ${action?.id}")
                action
            }

            SubmitFileAction.UploadType.FILES -> {
                val action = repository.uploadFiles(userId, actionId, parts)
                Log.d(tag, "repoSubmitFile - repository.submitFiles returned action: ${action?.type}, id: ${action?.id}")
                action
            }
        }
    }
    /**
     * One file part of a multipart upload under the given name, typed from the file's extension
     * (application/octet-stream when the extension is unknown).
     */
    protected fun createFilePart(name: String, file: File): MultipartBody.Part {
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody(mimeType.toMediaTypeOrNull()))
    }

    /**
     * Wraps one linear layout field in a full screen response so it can be shown as a preview: a
     * single content block with id "previewPage" holding a single row "previewPage-row", with the
     * given action bar and every other section empty or null.
     */
    private fun buildPreviewResponse(
        linearLayoutField: LinearLayoutField,
        actionBar: ActionBar
    ): FunctionalScreenResponse {
        return FunctionalScreenResponse(
            actionBar,
            RowContent(
                "previewPage",
                "",
                1,
                emptyList(),
                null,
                null,
                null,
                null,
                null,
                null,
                listOf(
                    LinearLayoutRow(
                        linearLayoutField,
                        id = "previewPage-row",
                        type = "",
                        version = 1,
                        events = emptyList(),
                        dimension = Dimension(
                            width = -2.0,
                            height = -1.0,
                            layoutBehaviour = LayoutBehaviour.UNIT
                        ),
                        backgroundColor = null,
                        padding = null,
                        margin = null,
                        border = null,
                        gravity = null,
                        visibility = null
                    )
                )
            ),
            emptyList(),
            null,
            null,
            null,
            placeholders = emptyList()
        )
    }

    open suspend fun validateInput(body: FunctionalScreenValidateInputBody): FunctionalScreenValidateInputResponse? {
        // Sent under the user id like every other request. A null response from the repository
        // is returned unchanged.
        return repository.validateInput(userId, body)
    }

    /**
     * Returns the "screen" query parameter, or an empty string when the URL has none. If parsing
     * throws, the error is logged and the fixed text "Error parsing URL" is returned in place of a
     * screen name.
     */
    private fun getScreenFromUrl(url: String): String {
        return try {
            Uri.parse(url).getQueryParameter("screen") ?: ""
        } catch (e: Exception) {
            tag.e("Error parsing URL", e)
            "Error parsing URL"
        }
    }

    /**
     * Flattens nested HashMaps into one flat query string. Nested maps are walked recursively, so
     * their own keys never appear, only their leaves. Keys in `ignore` are skipped at every depth,
     * but a key whose value is a map is always descended into, even if it is listed in `ignore`.
     */
    private fun appendQueryParams(builder: Uri.Builder, params: HashMap<String, Any>, ignore: Set<String>) {
        params.forEach { (key, value) ->
            when (value) {
                is String -> if (key !in ignore) builder.appendQueryParameter(key, value)
                is HashMap<*, *> -> {

                    // Unchecked cast: nested maps are assumed to have String keys.
                    appendQueryParams(builder, value as HashMap<String, Any>, ignore)
                }

                else -> if (key !in ignore) builder.appendQueryParameter(key, value.toString())
            }
        }
    }

    /**
     * For a repeating event the first run comes after one delay and later runs follow at that same
     * fixed rate. For example, a delay of 500 fires at 500, 1000, 1500 ms. Each run only launches
     * a coroutine on the main dispatcher, where the action touches the screen, so the scheduler
     * thread is freed at once.
     */
    private fun addTimer(evt: OnTimerTriggerEvent) {
        tag.i("add timer event - event:${evt.id} delay:${evt.delay} repeat: ${evt.repeat}")
        if (evt.repeat) {
            timerMap[evt.id] =
                scheduledExecutor.scheduleAtFixedRate(
                    {
                        CoroutineScope(Dispatchers.Main).launch {
                            this@FunctionalScreenPresenter.queueTimerActionIfVisibleAndResumed(evt)
                        }
                    },
                    evt.delay,
                    evt.delay,
                    TimeUnit.MILLISECONDS
                )
        } else {
            timerMap[evt.id] =
                scheduledExecutor.schedule(
                    {
                        CoroutineScope(Dispatchers.Main).launch {
                            this@FunctionalScreenPresenter.queueTimerAction(evt)
                        }
                    },
                    evt.delay,
                    TimeUnit.MILLISECONDS
                )
        }
    }

    private fun setDefaultTrackingParams(
        dtp: HashMap<String, Any>?
    ) {
        defaultTrackingParams = dtp
    }

    /**
     * Renders on the main dispatcher because `setupContent` drives the view. The rows from
     * `rows` are cleared only after the preview content has been set up.
     */
    private fun setupPreviewPage(linearField: LinearLayoutField, actionBar: ActionBar) {

        tag.i("setupPreviewPage - screen: $screen")

        CoroutineScope(Dispatchers.Main).launch {
            setupContent(buildPreviewResponse(linearField, actionBar), null)
            rows.clear()
        }
    }

    /**
     * Resolves the URI to a File and stores it under row and field. If resolution fails, or the
     * file is null, missing or unreadable, the method logs and returns without storing anything.
     * An empty file is only warned about and is still stored.
     */
    private fun addUriToFiles(rowId: String, uri: Uri, imageFieldId: String) {
        tag.i("addUriToFiles - rowId: $rowId, uri: $uri, imageFieldId: $imageFieldId")
        val file = try {
            val result = FileUtils.getFile(context, uri)
            tag.d("addUriToFiles - FileUtils.getFile returned: ${result?.absolutePath}, exists: ${result?.exists()}, size: ${result?.length()} bytes")
            result
        } catch (error: FileNotFoundException) {
            tag.e("addUriToFiles - File not found for uri: $uri", error)
            return
        } catch (error: Exception) {
            tag.e("addUriToFiles - Exception reading file from uri: $uri", error)
            return
        }

        if (file == null) {
            tag.w("addUriToFiles - File is null for uri: $uri")
            return
        }
        if (!file.exists()) {
            tag.w("addUriToFiles - File does not exist: ${file.absolutePath}")
            return
        }
        if (!file.canRead()) {
            tag.w("addUriToFiles - File is not readable: ${file.absolutePath}")
            return
        }
        if (file.length() == 0L) {
            tag.w("addUriToFiles - File is empty (0 bytes): ${file.absolutePath}")
        }

        val rowFiles = files.getOrPut(rowId) { HashMap() }
        rowFiles[imageFieldId] = file

        val fileSizeInBytes = file.length()
        // Integer division, then a double for MB. For example, 1,572,864 bytes gives 1536 KB and
        // 1.5 MB.
        val fileSizeInKb = fileSizeInBytes / 1024
        val fileSizeInMb = fileSizeInKb.toDouble() / 1024

        tag.d("addUriToFiles - File details:")
        tag.d("  rowId: $rowId")
        tag.d("  imageFieldId: $imageFieldId")
        tag.d("  file path: ${file.absolutePath}")
        tag.d("  file name: ${file.name}")
        tag.d("  file exists: ${file.exists()}")
        tag.d("  file readable: ${file.canRead()}")
        tag.d("  file size: $fileSizeInBytes bytes")
        tag.d("  file size: $fileSizeInKb KB")
        if (fileSizeInMb >= 1) {
            tag.d("  file size: ${String.format("%.2f", fileSizeInMb)} MB")
        }
        tag.d("addUriToFiles - File added successfully")
    }

    private fun showDialog(showDialogAction: ShowDialogAction) {
        tag.i("showDialog - preparing to show dialog after 200ms delay")
        // The runnable is kept in a field; each call overwrites the previous reference.
        dialogActionRunnable = Runnable { showDialogNow(this, showDialogAction) }
        dialogActionHandler.postDelayed(dialogActionRunnable!!, 200)
    }

    /**
     * Moves one row by removing it and inserting it again at `toIndex`. For example, [a, b, c]
     * with from 0 and to 2 becomes [b, c, a]. Indices are checked against `rows`, not `list`.
     */
    private fun adjustRows(
        list: ArrayList<Row>,
        fromIndex: Int,
        toIndex: Int
    ) {
        if (fromIndex < 0 || toIndex < 0) {
            tag.e("adjustRows - some index is less than zero")
            return
        }

        if (fromIndex >= rows.size || toIndex >= rows.size) {
            tag.e("adjustRows - some index is adjust size")
            return
        }

        val row = rows[fromIndex]
        rows.removeAt(fromIndex)
        rows.add(toIndex, row)

        val rowsId = rows.map { it.id }
        customParams["rowsId"] = rowsId
        val rowSwappedTimestamp = System.currentTimeMillis().toString()
        customParams["rowSwappedTimestamp"] = rowSwappedTimestamp
        tag.i("adjustRows - rowSwappedTimestamp: $rowSwappedTimestamp")
        // The dropped row is read from `list` at the target index, and each of its OnRowDropEvent
        // actions is run with that row's id.
        val droppedRow = list[toIndex]
        droppedRow.events?.filterIsInstance<OnRowDropEvent>()?.forEach { event ->
            onActionClicked(event.action, droppedRow.id)
        }
    }

    private fun pushRowsToView(
        rows: List<Row>
    ) {
        view.setBottomRows(rows)
    }

    /**
     * When `actionAsync` is set, the dialog is shown and the web link is also opened, using the
     * dialog id.
     */
    private fun showDialogNow(presenter: FunctionalScreenPresenter, showDialogAction: ShowDialogAction) {
        presenter.tag.i("showDialogNow - Showing dialog")
        presenter.view.showDialogView(
            ViewModelDialog(
                showDialogAction.id,
                showDialogAction.title,
                showDialogAction.description,
                showDialogAction.layout,
                showDialogAction.buttons,
                showDialogAction.cancelable
            ),
            showDialogAction.actionAsync
        )

        if (showDialogAction.actionAsync) {
            presenter.openWebLink(showDialogAction.id)
        }
    }

    internal fun showMaxFilesToast(maxFiles: Int) {
        val message = "Max number of $maxFiles files are allow."
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Picks the row source by type: Header from `view.getRows()`, Footer from
     * `view.getInputRows()`, Content from `rows`. The matching input row is cloned and the list
     * rebuilt, and the method returns false when no input row has that id. Only Content stores the
     * rebuilt list back into `rows`.
     */
    private fun updateSingleSelection(
        inputFieldId: String,
        newValue: Boolean,
        inputRowId: String,
        rowType: RowType
    ): Boolean {
        val currentRows = when (rowType) {
            RowType.Header -> view.getRows()
            RowType.Footer -> view.getInputRows()
            RowType.Content -> rows
        }

        val updated = mutableListOf<Row>()
        var didUpdate = false

        currentRows.forEach { row ->
            if (row.id == inputRowId && row is InputRow) {
                val clonedRow = row.clone()
                updated.add(clonedRow)
                didUpdate = true
            } else {
                updated.add(row)
            }
        }

        if (!didUpdate) return false

        when (rowType) {
            RowType.Header, RowType.Footer -> {}
            RowType.Content -> rows = ArrayList(updated)
        }

        // For a "single" selection row, the chosen field gets `newValue` and every other select
        // input is set to false, and all of them are written to `inputData`. Rows with any other
        // selection type change nothing, yet the method still returns true.
        updated.forEach { row ->
            if (row is InputRow && inputRowId == row.id && row.selectionType == "single") {
                row.fields.filterIsInstance<BaseSelectInput>().forEach { input ->
                    if (input.id == inputFieldId) {
                        input.setValue = newValue
                    } else {
                        input.setValue = false
                    }
                    inputData[input.id] = input.setValue.toString()
                }

                when (rowType) {
                    RowType.Header -> view.setBottomRows(updated)
                    RowType.Footer -> view.appendRows(updated)
                    RowType.Content -> view.updateRows(updated)
                }
                return true
            }
        }

        return true
    }

    /**
     * Every row the moved row would pass over, including the target, must be draggable. Moving
     * from 1 to 3 checks rows 2 and 3; moving from 3 to 1 checks rows 1 and 2. Equal indices and a
     * target past the end are refused.
     */
    private fun canMoveRow(fromIndex: Int, toIndex: Int): Boolean {
        if (toIndex >= rows.size) return false
        if (fromIndex == toIndex) return false
        if (toIndex > fromIndex) {
            for (i in (fromIndex + 1)..(toIndex)) {
                if (!rows[i].drag) {
                    return false
                }
            }
        } else {
            for (i in toIndex..<fromIndex) {
                if (!rows[i].drag) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The limit is in KB. Above 1024 it is shown in MB, as a whole number when exact and otherwise
     * with two decimals. For example, 2048 gives "2 MB" and 1536 gives "1.50 MB", while 1024
     * itself stays "1024 KB".
     */
    internal fun showFileSizeToast(maxFileSize: Int) {
        if (maxFileSize > 1024) {
            val imageSizeInMb = (maxFileSize.toDouble() / 1024)
                .let { if (it % 1.0 == 0.0) it.toInt().toString() else String.format("%.2f", it) }
            val message = "File size must not exceed $imageSizeInMb MB"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } else {
            val message = "File size must not exceed $maxFileSize KB"
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun signInWithCredential(
        credential: PhoneAuthCredential?,
        verificationId: String,
        otp: String = ""
    ) {
        // Firebase is set up before the auth instance is used. With a credential, the result goes
        // to `handlePhoneSignInResult` when the task completes.
        ensureFirebaseInitialized()
        credential?.let { phoneCredential ->
            firebaseAuth.signInWithCredential(phoneCredential).addOnCompleteListener { task ->
                handlePhoneSignInResult(verificationId, task)
            }
        } ?: run {
            // Without a credential, no sign-in is tried: progress is shown, focus is cleared and
            // an error toast is displayed.
            tag.e("signInWithCredential - Manual OTP verification failed")
            view.showProgress()
            view.clearFocus()
            view.showToast("Opps, somthing went wrong, please try again later")

        }
    }

    /**
     * Merges updated rows into the current order by id, e.g. rows [A,B,C] with updatedRows [B']
     * gives [A,B',C]; an updated row whose id is not already present is not added.
     */
    private fun replaceRows(updatedRows: List<Row>) {
        val newRows = ArrayList<Row>()
        for (i in rows) {
            var isRowFound = false
            for (j in updatedRows) {
                if (j.id == i.id) {
                    newRows.add(j)
                    isRowFound = true
                    break
                }
            }
            // Rows whose fields or layout items needToClone flags for this screen and tag are
            // added as clones.
            if (!isRowFound && (i is InputRow && needToClone(i.fields, screen, tag) || i is LinearLayoutRow && needToClone(i.layout.items, screen, tag))) {
                newRows.add(i.clone())
                isRowFound = true
            }
            if (!isRowFound) {
                newRows.add(i)
            }
        }
        // The old list is emptied before the merged list goes to renderRows with true.
        rows.clear()
        renderRows(newRows, true)
    }

    @Suppress("unused")
    protected fun isViewReady(): Boolean {
        return view.isKeyboardVisible()
    }

    /**
     * Returns the current page number, which is null until paging has set it.
     */
    override fun saveInputValue(id: String, value: Any, rowId: String) {
        // The value is stored before the rowId check, so an empty rowId still records it in
        // inputData but leaves the rows alone.
        inputData[id] = value

        if (rowId.isEmpty()) {
            return
        }


        // The InputRow with this rowId is swapped for its clone before a field in it is changed.
        val cloneRows = ArrayList<Row>()
        rows.forEach {
            if (it is InputRow && it.id == rowId) {
                cloneRows.add(it.clone())
            } else {
                cloneRows.add(it)
            }
        }
        rows = ArrayList(cloneRows)


        // The first field whose id matches and whose type accepts the value gets it, then the
        // method returns; only the select branch pushes the rows to the view.
        for (i in rows) {
            if (i is InputRow) {
                for (j in i.fields) {
                    if (j is BaseSelectInput) {
                        // For a select, any non-empty string becomes a Boolean by toBoolean, so
                        // "TRUE" gives true and "yes" gives false; an empty or non-string value
                        // goes on to later fields.
                        if (j.id == id && value is String && value.isNotEmpty()) {
                            j.setValue = value.toBoolean()
                            view.updateRows(rows)
                            Log.d(tag, "Updated BaseSelectInput setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputTextField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputTextField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputPasswordField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputPasswordField setValue: ${j.label?.text?.description ?: ""}  id:${j.id}")
                            return
                        }
                    } else if (j is BaseSliderInput) {
                        if (j.id == id) {
                            j.setValue = value
                            Log.d(tag, "Updated BaseSliderInput setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is RatingField) {
                        // A rating is taken only as a Float and stored as a Double, e.g. 3.5f
                        // becomes 3.5.
                        if (j.id == id && value is Float) {
                            j.setValue = value.toDouble()
                            Log.d(tag, "Updated RatingField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputDateTimeField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputDateTimeField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    } else if (j is InputPhoneField) {
                        if (j.id == id && value is String) {
                            j.setValue = value
                            Log.d(tag, "Updated InputPhoneField setValue: ${j.label?.text?.description ?: ""}  value:${j.setValue}  id:${j.id}")
                            return
                        }
                    }
                }
            }

        }
    }

    override fun getSelectedIndex(): Int? {
        return currentPageNum
    }

    override fun onUrlChanged(otp: String) {
        // Every row is cloned, the otp is written into the first PinInputRow's pin text, and the
        // whole list is pushed to the view; without a pin row the clones are still pushed
        // unchanged.
        val cloneRows = ArrayList(rows.map { it.clone() })
        val pinInput = cloneRows.firstOrNull { it is PinInputRow } as? PinInputRow
        pinInput?.pinCode?.text?.description = otp
        rows = ArrayList(cloneRows)
        view.updateRows(rows)
    }

    protected fun submitForm(formType: String, data: HashMap<String, Any>, actionId: String) {
        // Sends the data through sendGetRequest with both middle arguments null.
        sendGetRequest(formType, null, null, data, actionId)
    }
    /**
     * Returns true when the action was forwarded or matched a listed type, and false only from the
     * final else. The id is the id of the element that triggered the action. It may be null, and
     * it is sent as an empty string when the action is forwarded to the parent or child.
     */
    protected open fun processAction(action: Action, id: String?) : Boolean {
        Log.i("FunctionalScreenPresenter", "processAction - action:${action.type}  actionId:${action.id} nextAction:${action.nextAction}  id: $id")
        //check if this action should be processed by the parent
        if(action.checkIfParentAction()){
            // The copy is forwarded and the original action object is left as it was. Clearing the
            // flags on the copy means that, if the copy comes back into processAction, it goes to
            // the type switch instead of being forwarded again.
            val parentAction = action.clone()
            parentAction.clearActionFlags()
            view.executeAction(parentAction, Action.ExecutionPlace.PARENT, id ?: "")
        } else if(action.checkIfChildAction()){
            val childAction = action.clone()
            childAction.clearActionFlags()
            view.executeAction(childAction, Action.ExecutionPlace.CHILD, id ?: "")
        } else {
            // Branches that never call openWebLink are ShowMenuAction, RequestPermissionAction,
            // ReloadAction, SubmitInputAction, GetMapBoundAction, SubmitFileAction and
            // GetCurrentLocationAction. The submit actions call it only when actionAsync is true.
            when (action) {
                is ShowDialogAction -> {
                    // dialogs are shown on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        // When the view says it handles the dialog itself, showDialogFromAction
                        // builds it. Otherwise a ViewModelDialog is built from the action's fields
                        // and passed with the async flag. Because this runs inside the launched
                        // coroutine, openWebLink here runs after the dialog request. It runs only
                        // for actionAsync == true, so a null flag counts as false.
                        if(view.handleDialogAction(action)) {
                            showDialog(action)
                        }  else {
                            view.showDialogView(
                                ViewModelDialog(
                                    action.id,
                                    action.title,
                                    action.description,
                                    action.layout,
                                    action.buttons,
                                    action.cancelable
                                ), action.actionAsync
                            )
                            if(action.actionAsync == true)
                                openWebLink(action.id)
                        }
                    }
                }
                is HideDialogAction -> {
                    // Hiding a dialog here is done by clearing view focus before continuing with
                    // the action id.
                    view.clearFocus()
                    openWebLink(action.id)
                }
                is DeeplinkAction -> {
                    // The loading-screen setup comes first, before any navigation. It is stored in
                    // SDUHelper under the screen derived from the deeplink URL, so it is already
                    // registered when the target screen opens.
                    val url = action.deeplinkURL
                    // An explicit loading screen wins. The placeholder id is read only when
                    // loadingScreen is null. If both are missing, no loading screen is
                    // registered.
                    action.loadingScreen?.also {
                        SDUHelper.setDeeplinkLoadingScreen(getScreenFromUrl(action.deeplinkURL), it)
                        Log.i("FunctionalScreenPresenter", "Deeplink Action deeplinkUrl[$url]")
                    } ?: run{
                        action.placeholderId?.also {
                            Log.i("FunctionalScreenPresenter", "Deeplink Action placeholderId:[$it]")
                            // Every known placeholder id is logged, which shows why a placeholder
                            // lookup did or did not match.
                            loadingScreenPlaceholders.forEach { layoutField ->
                                Log.i("FunctionalScreenPresenter", "Deeplink Action loadingScreenPlaceholders id:[${layoutField.id}]")
                            }
                            // The first placeholder whose id equals the requested one is used. If
                            // none matches, nothing is registered and navigation still goes ahead.
                            val layoutField = loadingScreenPlaceholders.find { lf -> lf.id == it }
                            layoutField?.also { lf ->
                                SDUHelper.setDeeplinkLoadingScreen(getScreenFromUrl(action.deeplinkURL), lf)
                                Log.i("FunctionalScreenPresenter", "Deeplink Action layoutField id:[${lf.id}]")
                            }
                        }
                    }
                    // The loading action bar is registered on its own, whichever loading-screen
                    // source was used above.
                    action.loadingScreenActionBar?.also {
                        SDUHelper.setDeeplinkLoadingScreenActionBar(getScreenFromUrl(action.deeplinkURL), it)
                        Log.i("FunctionalScreenPresenter", "Deeplink Action deeplinkUrl[$url]")
                    }
                    when {
                        // Routing is checked in order. A URL beginning with exampleapp stays in
                        // the app. Any other URL beginning with http, which includes https, opens
                        // as a web deeplink. Everything else opens as a screen. For the in-app
                        // case, inputReturned picks navigateTo over openScreenWithAnimation, and
                        // both receive the same animation, back-stack flags and params.
                        url.startsWith("exampleapp") -> {
                            if(action.inputReturned)
                                view.navigateTo(
                                    url,
                                    AnimationType.Shared.getType(action.animation),
                                    action.putOnBackStack,
                                    action.clearBackStack,
                                    action.params
                                )
                            else
                                view.openScreenWithAnimation(
                                    url,
                                    AnimationType.Shared.getType(action.animation),
                                    action.putOnBackStack,
                                    action.clearBackStack,
                                    action.params
                                )
                        }
                        else -> {
                            // The Android launch script is logged for every non-exampleapp URL,
                            // but it reaches the view only on the http path, inside
                            // ViewModelWebDeeplink.
                            val script = action.launchScriptAndroid
                            Log.i("FunctionalScreenPresenter", "launchScriptAndroid - $script")
                            when {
                                url.startsWith("http") -> {
                                    // The web view model carries the return-from-web, back-stack,
                                    // title, share, action-bar, zoom, script, page-title and cache
                                    // settings, all copied straight from the action.
                                    view.openDeeplink(
                                        ViewModelWebDeeplink(
                                            url,
                                            AnimationType.Shared.getType(action.animation),
                                            action.returnFromWeb,
                                            action.putOnBackStack,
                                            action.clearBackStack,
                                            action.webTitle,
                                            action.webShare,
                                            action.webActionBar,
                                            action.webZoom,
                                            action.launchScriptAndroid,
                                            action.pageTitle,
                                            action.pageTitleColor,
                                            action.pageTitleSize,
                                            action.webClearCache
                                        )
                                    )
                                }
                                else -> {
                                    // A non-http, non-exampleapp URL is opened as a screen with
                                    // the action's params. The inputReturned flag is ignored on
                                    // this path.
                                    view.openScreenWithAnimation(
                                        url,
                                        AnimationType.Shared.getType(action.animation),
                                        action.putOnBackStack,
                                        action.clearBackStack,
                                        action.params
                                    )
                                }
                            }
                        }
                    }
                    // Runs after whichever navigation branch was taken.
                    openWebLink(action.id)
                }
                is ToastAction -> {
                    // A missing duration is sent as "short".
                    view.showToast(
                        action.text,
                        action.duration ?: "short"
                    )
                    openWebLink(action.id)
                }
                is SubmitDataAction ->{
                    // Sends every collected input value, not only the triggering one. openWebLink
                    // follows only for an async submit.
                    submitRequest(action.form, id, action.inputValue, inputData, action.params, action.actionAsync, action.id)
                    if(action.actionAsync == true)
                        openWebLink(action.id)
                }
                is SubmitInputAction ->{
                    // Nothing happens, openWebLink included, when the triggering id is null. For
                    // id "email" with no stored value, the request data is {"email": ""}. The
                    // request always goes with async set to false.
                    if(id != null) {
                        val data  : HashMap<String, Any> = HashMap()
                        data[id] = inputData[id] ?: ""
                        submitRequest(action.form, id, action.inputValue, data, action.params, false, action.id)
                    }
                }
                is ShowMenuAction -> {
                    // Opens a button menu with the action's title, description and items.
                    // openWebLink is not called here.
                    view.showButtons(action.id, action.title, action.description, action.items)
                }
                is FindPermissionAction -> {
                    // FindPermissionAction shows an info dialog and then calls openWebLink.
                    // RequestPermissionAction below shows an alert with the same arguments but
                    // does not call openWebLink.
                    view.showInfoDialog(id, action.id, action.permissionType, action.form)
                    openWebLink(action.id)
                }
                is RequestPermissionAction -> {
                    view.showAlert(id, action.id, action.permissionType, action.form)
                }
                is ReloadAction ->{
                    // Reloading resubmits the screen form with the action's params.
                    submitForm(action.id, action.params ?: HashMap(), action.id)
                }
                is ShowLoadingAction -> {
                    view.showDialogMessage(action.loadingType, action.id, action.text)
                    openWebLink(action.id)
                }
                is HideLoadingAction -> {
                    view.showProgress()
                    openWebLink(action.id)
                }
                is NavigateBackAction -> {
                    // The back-navigation params are stored first. The refresh flag is written to
                    // shared preferences only when present. A follow-up action is stored in
                    // SDUHelper only when present. setCurrentTab is then called with backCount, so
                    // everything is stored before the view acts.
                    SDUHelper.setNavigateBackParams(action.params)
                    action.refresh?.also {
                        SharedPreferencesUtils.setRefreshOnResume(context, it)
                    }
                    action.action?.also {
                        SDUHelper.setNavigateBackAction(it)
                    }
                    // backCount is handed directly to view.setCurrentTab.
                    view.setCurrentTab(action.backCount)
                    openWebLink(action.id)
                }
                is ShareAction -> {
                    view.share(action)
                    openWebLink(action.id)
                }
                is LoadMarkersAction -> {
                    // The map branches log their type, hand the whole action to the matching view
                    // method and then call openWebLink.
                    Log.i(tag, "LoadMarkersAction")
                    view.loadMarkers(action)
                    openWebLink(action.id)
                }
                is LoadPolylinesAction -> {
                    Log.i(tag, "LoadPolylines")
                    view.loadPolylines(action)
                    openWebLink(action.id)
                }
                is LoadPolygonAction -> {
                    Log.i(tag, "LoadPolygonAction")
                    view.loadPolygon(action)
                    openWebLink(action.id)
                }
                is BoundMapAction -> {
                    Log.i(tag, "BoundMapAction")
                    view.boundMapToView(action)
                    openWebLink(action.id)
                }
                is GetMapBoundAction -> {
                    Log.i(tag, "GetMapBoundAction")
                    // This local value hides the presenter's inputData field, so the request uses
                    // the view's current form values rather than the values collected here. The
                    // input value argument is passed as null.
                    val inputData = view.formValues
                    sendGetRequest(action.form, id, null, inputData, action.id)
                }
                is ScanQrCodeAction -> {
                    Log.i(tag, "ScanQrCodeAction")
                    ((view as FunctionalScreenFragment).activity as FunctionalScreenActivity).scanQrCodeAction = action
                    // The scan action is first stored on the hosting activity, then the tabs are
                    // reset.
                    view.resetTabs()
                    openWebLink(action.id)
                }
                is ShowHeaderAction -> {
                    // Header, footer, rows, floating-button and action-bar changes all call
                    // clearScreen after the new value is set.
                    view.setHeader(action.header)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is HideHeaderAction -> {
                    view.setHeader(null)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ShowFooterAction -> {
                    // The footer's events are stored before the footer is handed to the view, and
                    // both are cleared together on HideFooterAction.
                    footerEvents = action.footer.events
                    view.setFooter(action.footer)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is HideFooterAction -> {
                    view.setFooter(null)
                    footerEvents = null
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is SubmitFileAction -> {
                    // The whole shared files map is handed over with the triggering id, and
                    // openWebLink is not called here.
                    view.submitFiles(id, files, action)
                }
                is GetCurrentLocationAction -> {
                    Log.i(tag, "GetCurrentLocationAction")
                    // Location handling is delegated, and openWebLink is not called in this
                    // branch.
                    handleLocationAction(action)
                }
                is RowsUpdateAction -> {
                    Log.i(tag, "RowsUpdateAction")
                    // The updated rows are applied before clearScreen, so the cleared screen is
                    // drawn from the new rows.
                    applyUpdatedRows(action.rows)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is CopyTextAction -> {
                    Log.i(tag, "CopyTextAction")
                    // A null text shows no snackbar, but openWebLink still runs.
                    action.text?.also {
                        view.showSnackbar(it)
                    }
                    openWebLink(action.id)
                }
                is SubmitFirebaseVerifyPhoneAction -> {
                    Log.i(tag, "SubmitFirebaseVerifyPhoneAction")
                    // The three phone-verification branches each hand the action to their own
                    // helper and then call openWebLink without waiting for a result.
                    submitPhoneVerification(action)
                    openWebLink(action.id)
                }
                is FirebaseVerifyPhoneAction -> {
                    Log.i(tag, "FirebaseVerifyPhoneAction")
                    startPhoneVerification(action)
                    openWebLink(action.id)
                }
                is SubmitFirebaseSignInAction -> {
                    Log.i(tag, "SubmitFirebaseSignInAction")
                    phoneSignIn(action)
                    openWebLink(action.id)
                }
                is UpdateFloatingButtonsAction -> {
                    Log.i(tag, "UpdateFloatingButtonsAction")
                    // A null button list becomes an empty list, so the view always receives a list
                    // together with the clear flag.
                    val floatingButtons = action.floatingButtons ?: ArrayList()
                    view.setFloatingButtons(ViewModelFloatingButtons(
                        floatingButtons, action.clearFloatingButtons))
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ModifyFloatingButtonsAction -> {
                    Log.i(tag, "ModifyFloatingButtonsAction")
                    // Edited and removed buttons are passed together in one setButtons call.
                    view.setButtons(action.buttonsToEdit, action.buttonsToRemove)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is InAppReviewsAction -> {
                    Log.i(tag, "InAppReviewsAction")
                    // For InAppReviewsAction, the view hides loading and asks for a review before
                    // openWebLink.
                    view.hideLoading()
                    view.requestInAppReview()
                    openWebLink(action.id)
                }
                is TiltMapAction -> {
                    Log.i(tag, "TiltMapAction")
                    view.tiltMap(action)
                    openWebLink(action.id)
                }
                is SubmitAction ->{
                    // Same shape as SubmitDataAction, sending all collected input through
                    // submitForward instead of submitRequest. openWebLink follows only when
                    // actionAsync is true.
                    submitForward(action.form, id, action.inputValue, inputData, action.params, action.actionAsync, action.id)
                    if(action.actionAsync == true)
                        openWebLink(action.id)
                }
                is ActionBarUpdateAction ->{
                    Log.i(tag, "ActionBarUpdateAction")
                    // A null title becomes an empty string and a null allowBackPressed becomes
                    // false. The other action-bar fields pass through unchanged.
                    view.setActionBar(
                        ViewModelActionBar(
                            action.actionBar.title ?: "",
                            action.actionBar.actionBarColor,
                            action.actionBar.textColor,
                            action.actionBar.allowBackPressed ?: false,
                            action.actionBar.icon,
                            action.actionBar.icons,
                            action.actionBar.logo,
                            action.actionBar.backLogo,
                            action.actionBar.badge
                        )
                    )
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ExpandFooterAction -> {
                    Log.i(tag, "ExpandFooterAction")
                    view.refreshTabs()
                    openWebLink(action.id)
                }
                is AnchorFooterAction -> {
                    Log.i(tag, "AnchorFooterAction")
                    // The anchor and collapse footer actions pass the action's scrollToTop value
                    // on, to setButtonsEnabled and setSwipeEnabled respectively.
                    view.setButtonsEnabled(action.scrollToTop)
                    openWebLink(action.id)
                }
                is CollapseFooterAction -> {
                    Log.i(tag, "CollapseFooterAction")
                    view.setSwipeEnabled(action.scrollToTop)
                    openWebLink(action.id)
                }
                is LoadTrafficAction -> {
                    Log.i(tag, "LoadTrafficAction")
                    view.loadTraffic(action)
                    openWebLink(action.id)
                }
                is TrackAnalyticAction -> {
                    Log.i(tag, "TrackAnalyticAction")
                    // The screen, event name and params are wrapped in one Tracking value for the
                    // view.
                    view.trackEvent(
                        Tracking(
                        action.screen,
                        action.eventName,
                        action.params
                    ))
                    openWebLink(action.id)
                }
                is SwitchTabBarAction -> {
                    Log.i(tag, "SwitchTabBarAction")
                    view.switchTabBar(action)
                    openWebLink(action.id)
                }
                is AddTimerTriggerAction -> {
                    Log.i(tag, "AddTimerTriggerAction")
                    // Timers are added from the action's timer event and removed by event id. Both
                    // run locally before openWebLink.
                    handleTimerTrigger(action.timerEvent)
                    openWebLink(action.id)
                }
                is DeleteTimerTriggerAction -> {
                    Log.i(tag, "DeleteTimerTriggerAction")
                    cancelTimer(action.eventId)
                    openWebLink(action.id)
                }
                is ForegroundServiceAction -> {
                    Log.i(tag, "ForegroundServiceAction")
                    view.runForegroundService(action)
                    openWebLink(action.id)
                }
                is UpdateFloatingActionButtonAction -> {
                    Log.i(tag, "UpdateFloatingActionButtonAction")
                    // The action's button is passed to onFloatingButtonClicked, and then the
                    // screen is cleared.
                    onFloatingButtonClicked(action.floatingActionButton)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is SetTrackingDefaultParamsAction -> {
                    Log.i(tag, "SetTrackingDefaultParamsAction")
                    // Default tracking params are set from the action, while the remove action
                    // clears them without taking any input.
                    setDefaultTrackingParams(action.params)
                    openWebLink(action.id)
                }
                is RemoveTrackingDefaultParamsAction -> {
                    Log.i(tag, "RemoveTrackingDefaultParamsAction")
                    clearTrackingParams()
                    openWebLink(action.id)
                }
                is HideKeyboardAction -> {
                    Log.i(tag, "HideKeyboardAction")
                    view.dismissDialog()
                    openWebLink(action.id)
                }
                is SelectFileAction -> {
                    Log.i(tag, "SelectFileAction")
                    Log.i("FunctionalScreenPresenter", "SelectFileAction - id: $id")
                    // The whole action goes to the view's file picker. The triggering id is only
                    // logged.
                    view.pickFile(action)
                    openWebLink(action.id)
                }
                is UpdateContentRowBackgroundColorAction ->{
                    Log.i(tag, "UpdateContentRowBackgroundColorAction")
                    // The action's background color is passed to view.setScreenTitle.
                    view.setScreenTitle(action.backgroundColor)
                    openWebLink(action.id)
                }
                is DeselectMarkersAction -> {
                    Log.i(tag, "DeselectMarkersAction")
                    view.refreshView()
                    openWebLink(action.id)
                }
                is CheckAppInstallAction ->{
                    Log.i(tag, "CheckAppInstallAction")
                    // The Android URL and form go to the view together with the action id.
                    view.showPrompt(action.id, action.androidUrl, action.form)
                    openWebLink(action.id)
                }
                is RatingFeedbackAction -> {
                    Log.i(tag, "RatingFeedbackAction")
                    // Both feedback actions pass the triggering id and the whole action to the
                    // view.
                    view.showRatingFeedback(id, action)
                    openWebLink(action.id)
                }
                is RecommendFeedbackAction -> {
                    Log.i(tag, "RecommendFeedbackAction")
                    view.showRecommendFeedback(id, action)
                    openWebLink(action.id)
                }
                is EmptyAction -> {
                    Log.i(tag, "EmptyAction")
                    // An empty action does no work of its own beyond openWebLink.
                    openWebLink(action.id)
                }
                else -> {
                    // An unlisted action type still calls openWebLink before the method reports
                    // false.
                    openWebLink(action.id)
                    return false
                }
            }
        }
        // Reached after forwarding and after every listed type, including the dialog case, whose
        // work may still be pending in its coroutine.
        return true
    }
    open val tag: String = FunctionalScreenPresenter::class.java.simpleName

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
                val result = fetchAction(form, id, inputValue, paramsForRequest, actionId)
                withContext(Dispatchers.Main) {
                    submitDataQueueAction(result, actionAsync, actionId)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    submitDataFailure(e, actionAsync, actionId)
                }
            }
        }
    }

    override fun onScreenReload() {
        // startNextQueueAction is called after each single add, not once after all are queued.
        onloadEventMapReady.forEach {
            queueActions.add(it)
            startNextQueueAction()
        }
        onloadEventMapReady.clear()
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

            val imageQualityValue = viewModel.imageQuality
            "    imageQuality: $imageQualityValue (0-100, higher = better quality)"

            val compressSizeValue = viewModel.compressSize
            "    compressSize: ${compressSizeValue?.let { "${it.toInt()} KB" } ?: "null"} (target size for compression)"

            val sizeLimitValue = viewModel.sizeLimit
            "    sizeLimit: $sizeLimitValue KB (maximum allowed size)"


            // Check sizeLimit (maximum allowed size)
            val sizeLimitKB = viewModel.sizeLimit
            // A sizeLimit of zero or less turns the check off.
            if (sizeLimitKB > 0) {
                val sizeLimitBytes = viewModel.sizeLimit * 1024L
                // If the size can't be read it counts as zero bytes, so the image passes. Example:
                // limit 500 KB gives 512000 bytes; a 600000-byte image fails and shows as 585 KB
                // after integer division.
                val imageSizeBytes = getImageSize(uri) ?: 0L
                val imageSizeKB = imageSizeBytes / 1024

                "  Image size: $imageSizeBytes bytes ($imageSizeKB KB)"
                "  sizeLimit: ${viewModel.sizeLimit} KB ($sizeLimitBytes bytes)"

                if (imageSizeBytes > sizeLimitBytes) {
                    "onImageInputRowImageSelected - ⚠️ FAILED: Image exceeds sizeLimit: $imageSizeKB KB > ${viewModel.sizeLimit} KB"
                    shouldClearImage = true
                } else {
                    "onImageInputRowImageSelected - ✅ PASSED: Image meets sizeLimit: $imageSizeKB KB <= ${viewModel.sizeLimit} KB"
                }
            }
        }

        // A rejected image only produces the toast; rows and files stay as they were.
        if (shouldClearImage) {
            // Tell the user that the image is over the size limit
            showFileSizeToast(viewModel.sizeLimit)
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
                        val updatedRow = row.clone()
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
                        val updatedRow = row.clone()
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
                        val updatedRow = row.clone()

                        // New list for the row's images
                        val updatedImages = mutableListOf<ImageField>()

                        // Add all existing images
                        row.images?.forEach { existingImage ->
                            updatedImages.add(existingImage)
                        }

                        // Generate unique ID for the new image
                        val uniqueId = UUID.randomUUID().toString()

                        // Create a deep copy of the selectedImage for the new image
                        val newImage = row.selectedImage.clone()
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
                        val updatedRow = row.clone()

                        // New list for the row's images
                        val updatedImages = mutableListOf<ImageField>()

                        // Add all existing images
                        row.images?.forEach { existingImage ->
                            updatedImages.add(existingImage)
                        }

                        // Generate unique ID for the new image
                        val uniqueId = UUID.randomUUID().toString()

                        // Create a deep copy of the selectedImage for the new image
                        val newImage = row.selectedImage.clone()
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
        return repoLoadFooter(url, params)
    }

    /**
     * Synchronized on the presenter, so two callers can never poll the queue at the same time.
     */
    @Synchronized
    internal fun startNextQueueAction() {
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
                processBaseAction(action)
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
                    submitActionResult(action, actionAsync, actionId)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    submitActionError(e, actionAsync, actionId)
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

        // Rows that replaced a held row are already shown by replaceRows; only the others go on.
        pushRowsToView(updateRows.filter { u -> rows.none { it.id == u.id } })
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
    ): FunctionalScreenResponse? = repoLoadScreen(
        screenId,
        pageNum,
        pageSize,
        HashMap<String, Any>().apply { params.forEach { (k, v) -> if (v != null) put(k, v) } },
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
    ): Action? = repoSubmitData(form, id, inputValue, paramsForRequest, actionId)

    open suspend fun fetchSubmitErrorResponse(
        screen: String,
        screen2: String,
        requestId: String
    ): FunctionalScreenSubmitErrorResponse? =
        repoSubmitError(screen, screen2, requestId)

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
    ): Action? = repoSubmitFile(form, id, inputValue, files, paramsForRequest, actionId)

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
                        .clone()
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
                        .clone()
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
                submitRequest(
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
                    screen,
                    inputId,
                    inputValue,
                    timestamp
                )

                // Calls the suspend overload that takes the request body, not this method again.
                val response = validateInput(params)


                withContext(Dispatchers.Main) {
                    response?.let { r -> callback?.let { onInputValidationTriggeredResult(r, inputRowId, it) } ?: findInputRow(inputRowId)?.let { row ->
                        applyValidationResponse(row, r, null)
                        rows = ArrayList(rows.map { if (it.id == inputRowId) row else it })
                        view.updateRows(rows)
                    } }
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
        SDUHelper.getLocationWithFusedlocation(context, object : FusedLocationCallback {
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
            submitFileCoroutine(files, formType, formId ?: "", formKey ?: "", data, actionId)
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
                val row = repoLoadFooter(screen, params ?: hashMapOf())

                // The row is fetched on IO but applied on Main, because loading the footer content
                // updates the view.
                withContext(Dispatchers.Main){
                    loadFooterRows(row)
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


                val loadingScreenActionBar: ActionBar? = SDUHelper.getDeeplinkLoadingScreenActionBar(screen)
                val loadingScreen: LinearLayoutField? = SDUHelper.getDeeplinkLoadingScreen(screen)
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
                val loadingScreenActionBar: ActionBar? = SDUHelper.getScreenParamsLoadingScreenActionBar(screen)
                val loadingScreen: LinearLayoutField? = SDUHelper.getScreenParamsLoadingScreen(screen)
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
            processBaseAction(event.action)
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
                            handleFilePickedCopiedRows(sizeExceeded, row, maxFilesExceeded)
                        }
                        row  // Return the original row if conditions are exceeded
                    } else {
                        // Mark that the uri was added
                        isUriAdded = true

                        // Create a copy of the row and update the fileNames list
                        val updatedRow = row.clone().apply {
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

    fun reportException(urlPath: String, e: Throwable, showProgress: Boolean = false) {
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

    /** True while a page of the screen is being fetched. */
    override fun isLoading(): Boolean = loading

    override fun hasMore(): Boolean {
        return hasMore
    }

    protected suspend fun setupContent(response: FunctionalScreenResponse?, pageNo: Int?) {
        withContext(Dispatchers.Main) {
            loading = false
            // A null or first page triggers full screen setup; later pages only refresh the footer
            // when isPaginateLoadFooter is set, then apply content.
            if (pageNo == null || pageNo == 1) {
                response?.softInputMode?.let(view::setSoftInputMode)

                // Apply the loading placeholders if there are any
                response?.placeholders?.let { placeholders ->
                    Log.d(tag, "setupContent - screen: $screen | placeholders:${placeholders.size}")
                    loadingScreenPlaceholders = placeholders
                }

                if (response?.actionBar != null) {
                    view.setActionBar(
                        ViewModelActionBar(
                            response.actionBar?.title ?: "",
                            response.actionBar?.actionBarColor,
                            response.actionBar?.textColor,
                            response.actionBar?.allowBackPressed
                                ?: false,
                            response.actionBar?.icon,
                            response.actionBar?.icons,
                            response.actionBar?.logo,
                            response.actionBar?.backLogo,
                            response.actionBar?.badge,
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
                onCloseActions.clear()
                onScreenAppearEvent = null
                if (!response?.events.isNullOrEmpty()) {
                    // Events are handled in response order, and each may add haptic feedback after
                    // its own handling.
                    response?.events?.forEach { consumer ->
                        when (consumer) {
                            is OnLoadEvent -> {
                                // If the screen content is a map
                                if (response.content is MapContent) {
                                    // and the map is ready we can run the action
                                    if (isViewReady()) {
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

                            is OnCloseEvent -> onCloseActions.add(consumer.action)

                            is OnTimerTriggerEvent -> handleTimerTrigger(consumer)
                            is OnScreenAppearEvent -> {
                                onScreenAppearEvent = consumer
                            }
                        }
                        consumer.hapticFeedback?.let {
                            SDUHelper.performHapticFeedback(context, it)
                        }
                    }
                }
            } else if (paginateLoadFooter) {
                view.setFooter(response?.footer)
            }

            (response?.content)?.let { content ->
                when (content) {
                    is RowContent -> {
                        view.setContentType(ContentType.RowsContent)
                        view.setScreenTitle(content.backgroundColor)
                        view.setProgressVisible(content.pullToRefresh)
                        view.setBackgroundImage(content.backgroundImage)
                        setRows(content.rows, pageNo)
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

    /** The first page replaces the held rows; later pages are appended to them. */
    private fun setRows(newRows: List<Row>, pageNo: Int?) {
        if (pageNo == null || pageNo == 1) rows.clear()
        renderRows(newRows, false)
    }

    protected fun handleTimerTrigger(event: OnTimerTriggerEvent) {
        // Cancelling first means a repeated trigger with the same id replaces the running timer
        // instead of adding a second one.
        cancelTimer(event.id)
        addTimer(event)
    }

    override fun onPageChanged(pageNum: Int?) {
        loadRows(pageNum = pageNum, pageSize = pageSize, isReloadAll = false)
    }

    /**
     * Synchronized so that two callers cannot both pass the hasMore/isLoading check and start
     * duplicate loads.
     */
    @Synchronized
    override fun loadRows(
        pageNum: Int?,
        pageSize: Int?,
        isReloadAll: Boolean,
        actionId: String?
    ) {
        // A full reload always runs; a paged load only when more rows remain and none is in flight.
        if (isReloadAll || hasMore && !loading) {
            val currentNumPage = pageNum
            currentPageNum = currentNumPage
            loading = true
            SDUHelper.cancelLabelTimers(screen)

            // Each call builds a new scope on Dispatchers.Default, and only the newest job is kept
            // in loadScreenJob.
            loadScreenJob = CoroutineScope(Dispatchers.Default).launch {
                try {
                    val response = fetchFunctionalScreen(
                        screen,
                        pageNum,
                        pageSize,
                        HashMap<String, Any?>(customParams),
                        paginateLoadFooter,
                        actionId
                    )
                    // Runs on the Default dispatcher, not Main, unlike the failure path below.
                    setupContent(response, pageNum)
                } catch (e: Exception) {
                    // Failures are handed to onLoadRowsFailure on the main thread.
                    withContext(Dispatchers.Main) {
                        loadRowsError(e)
                    }
                }
            }
        }
    }

    override fun onError(error: Throwable) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val response = fetchSubmitErrorResponse(
                    screen,
                    error.javaClass.simpleName,
                    error.localizedMessage ?: ""
                )
                withContext(Dispatchers.Main) {
                    response?.let { submitErrorResponseLog(it) }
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
