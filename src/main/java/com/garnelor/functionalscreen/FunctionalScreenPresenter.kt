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
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.BaseSelectInput
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.FirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.InputDateTimeField
import com.garnelor.functionalscreen.model.InputLabelField
import com.garnelor.functionalscreen.model.InputPasswordField
import com.garnelor.functionalscreen.model.InputPhoneField
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.OnRowDropEvent
import com.garnelor.functionalscreen.model.OnScreenAppearEvent
import com.garnelor.functionalscreen.model.QueueActionStatus
import com.garnelor.functionalscreen.model.QueueActionsStatus
import com.garnelor.functionalscreen.model.RangeSliderField
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.SubmitFirebaseSignInAction
import com.garnelor.functionalscreen.model.SubmitFirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.ValueSliderField
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.OnSetImageListener
import com.garnelor.functionalscreen.repository.FunctionalScreenRepository
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

/**
 * initialPageNum seeds currentPageNum, so a null value leaves paging without a page number.
 * customParams is kept as a reference and changed in place, for example by swapRows, so the
 * caller's map sees those writes.
 */
open class FunctionalScreenPresenter(
        open var screen: String,
        private val pageSize: Int?,
        private var initialPageNum: Int?,
        private var customParams: HashMap<String, Any?>,
        private val repository: FunctionalScreenRepository,
        private val context: Context,
        protected open val view: FunctionalScreenContract.View,
        private val paginateLoadFooter: Boolean
) : FunctionalScreenContract.Presenter, SduRequestFailed {

    /**
     * Every log call in the presenter passes this value as its tag, and it is open so a subclass
     * can log under its own tag.
     */
    open var TAG: String = "FSPresenter"
    private var userId = ""

    /**
     * Both phone flows call preparePhoneAuth before they read this field, because reading a
     * lateinit property that has not been assigned throws UninitializedPropertyAccessException.
     */
    protected lateinit var firebaseAuth: FirebaseAuth

    // object "values" from InputRow Fields
    private var inputData: HashMap<String, Any?> = HashMap()

    // holds File objects
    private var files: HashMap<String, HashMap<String, File>> = HashMap()

    // holds the rows
    private var rows: ArrayList<Row> = ArrayList()

    // true if there is a possibility of more rows
    private var hasMore = true

    /**
     * A LinkedList behind the Queue interface hands actions out in the order they were added.
     */
    private var queueActions: Queue<Action> = LinkedList()

    private var onloadEventMapReady: List<Action> = ArrayList()

    /**
     * actions to be executed on screen close
     */
    private var onCloseActions: List<Action> = ArrayList()

    /**
     * Similar to onCloseActions, it is a holder used to execute at on back press
     */
    private var onBackPressActions: List<Action> = ArrayList()

    private var lastQueueActionsStatus: QueueActionsStatus = QueueActionsStatus(QueueActionStatus("", true),
            QueueActionStatus("", true))

    private var isLoading: Boolean = false
    private var loadScreenJob: Job? = null
    private var loadFooterJob: Job? = null


    // Paging
    private var currentPageNum: Int? = initialPageNum

    private var onScreenAppearEvent: OnScreenAppearEvent? = null
    private var footerEvents: List<Event>? = null

    private var defaultTrackingParams: HashMap<String, Any?>? = null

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
    private var lastValidateInputTimestamp: Long = 0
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

            val params = HashMap<String, Any?>().apply {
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

        SDUHelper.dispatchViewEvents(vm.rowValue, onSetImageListener, context)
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
        preparePhoneAuth()
        val phoneNumber = getPhoneNumber(action)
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
    private fun findInputRow(rowId: String): InputRow? = (rows.find { it.id == rowId && it is InputRow } as? InputRow)?.clone()

    /**
     * Same request as startPhoneVerification but with a zero timeout. Here the callbacks act:
     * automatic verification signs in directly, failure shows a toast, and a sent code is
     * submitted to the form.
     */
    private fun submitPhoneVerification(action: SubmitFirebaseVerifyPhoneAction) {
        val tag = "SubmitFirebaseVerifyPhoneAction"
        preparePhoneAuth()
        val phoneNumber = getPhoneNumber(action)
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
                                val params = HashMap<String, Any?>()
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
    private fun applyValidationResponse(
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

}
