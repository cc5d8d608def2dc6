/*
 * Backs the edit-profile screen: it loads the saved name and phone into a form state, keeps that
 * state valid as the user types, and saves the result back to permanent storage. UI events enter
 * through handleIntent and are sent to private handlers that change the StateScreenModel state
 * with copy updates. One-off outcomes such as navigation and dialog results go out through
 * navigationEvent. Before a changed phone is accepted it is checked by SMS OTP: verifyPhone opens
 * the dialog and starts a countdown, and verifyOtp confirms the code and makes the verified number
 * the new baseline for change detection.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * All dependencies are resolved from Koin on first use; the phone-auth repository is the binding
 * registered under the "repository" qualifier.
 */
class EditProfileViewModel : StateScreenModel<EditProfileState>(EditProfileState()),KoinComponent {
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    private val phoneAuthRepository: PhoneAuthRepository by inject(qualifier = named("repository"))
    private val mainApiTokenManager: MainApiTokenManager by inject()

    /**
     * Built with no replay or buffer, so an event emitted while nothing is collecting is dropped
     * rather than kept for a later collector.
     */
    private val _navigationEvent = MutableSharedFlow<EditProfileNavigationEvent>()
    val navigationEvent: SharedFlow<EditProfileNavigationEvent> = _navigationEvent.asSharedFlow()

    private var otpTimerJob: Job? = null

    init {
        // Runs once when the model is created; the LoadUserInfo intent reruns the same load on
        // demand.
        loadSavedUserInfo()
    }

    /**
     * Single entry point for UI intents, which is also used internally: the OTP timer sends
     * TimerTick through here.
     */
    fun handleIntent(intent: EditProfileIntent) {
        log(TAG, "Processing intent: $intent")

        when (intent) {
            is EditProfileIntent.LoadUserInfo -> loadSavedUserInfo()
            is EditProfileIntent.SaveChanges -> saveChanges()
            is EditProfileIntent.Cancel -> cancelChanges()
            is EditProfileIntent.UpdateFullName -> updateFullName(intent.name)
            is EditProfileIntent.UpdatePhoneNumber -> updatePhoneNumber(intent.phone)
            is EditProfileIntent.SetCountryCode -> setCountryCode(intent.countryCode)
            is EditProfileIntent.VerifyPhone -> verifyPhone()
            is EditProfileIntent.UpdateOtpCode -> updateOtpCode(intent.code)
            is EditProfileIntent.VerifyOtp -> verifyOtp()
            is EditProfileIntent.ResendOtp -> resendOtp()
            is EditProfileIntent.TimerTick -> onTimerTick()
            is EditProfileIntent.CloseOtpDialog -> closeOtpDialog()
            is EditProfileIntent.ErrorShown -> clearErrorState()
        }
    }

    /**
     * A getter rather than a stored value, so each message uses whatever language the provider
     * holds when the error happens.
     */
    private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings()

    /**
     * Fills the form only when both the name and the phone are saved; otherwise the default state
     * is left as it is, and any exception is only logged.
     */
    private fun loadSavedUserInfo() {
        log(TAG, "Loading saved user info")
        screenModelScope.launch {
            try {
                val (savedName, savedPhone) = bookingFlowHelper.permanentUserInfo

                if (savedName != null && savedPhone != null) {
                    log(TAG, "Found saved user info: $savedName, $savedPhone")

                    // The stored phone is the country code joined to the local number, as built in
                    // saveChanges, so it is split back here, for example "6591234567" becomes 65
                    // and "91234567".
                    val (countryCode, phoneNumber) = splitPhoneNumber(savedPhone)
                    mutableState.update { currentState ->
                        currentState.copy(
                            fullName = savedName,
                            phoneNumber = phoneNumber,
                            originalPhoneNumber = phoneNumber,
                            countryCode = countryCode,
                            originalCountryCode = countryCode,
                            isFormValid = isValidInput(savedName, phoneNumber),
                            hasNoChanges = true
                        )
                    }
                } else {
                    log(TAG, "No saved user info found")
                }
            } catch (e: Exception) {
                log(TAG, "Error loading saved user info: ${e.message}")
            }
        }
    }

    /**
     * Only the two-digit prefixes 65 and 60 are recognised, and the prefix is cut off only when it
     * matches; any other number is kept whole.
     */
    private fun splitPhoneNumber(phone: String): Pair<Int, String> {
        return if (phone.startsWith("65")) {
            65 to phone.substring(2)
        } else if (phone.startsWith("60")) {
            60 to phone.substring(2)
        } else {
            65 to phone // Default to Singapore
        }
    }

    private fun updateFullName(name: String) {
        // Strips line breaks only; spaces are kept here and ignored only by the trim in
        // isValidInput.
        val cleanName = name.replace("\n", "").replace("\r", "")
        log(TAG, "Updating full name: $cleanName")

        mutableState.update { currentState ->
            val isFormValid = isValidInput(cleanName, currentState.phoneNumber)
            currentState.copy(
                fullName = cleanName,
                isFormValid = isFormValid
            )
        }
    }

    private fun updatePhoneNumber(phone: String) {
        log(TAG, "Updating phone number: $phone")

        // Change detection is computed from a copy of the current state with the new phone, and it
        // compares only the phone and country code with the loaded baseline, so name edits never
        // affect hasNoChanges.
        val hasNoChanges = hasNoChanges(
            mutableState.value.copy(
                phoneNumber = phone
            )
        )

        mutableState.update { currentState ->
            val isFormValid = isValidInput(currentState.fullName, phone)

            currentState.copy(
                phoneNumber = phone,
                isFormValid = isFormValid,
                hasNoChanges = hasNoChanges
            )
        }
    }

    private fun setCountryCode(countryCode: Int) {
        log(TAG, "Setting country code: $countryCode")

        // Same baseline comparison as for the phone; validity is not recomputed because the
        // country code does not take part in isValidInput.
        val newHasNoChanges = hasNoChanges(
            mutableState.value.copy(
                countryCode = countryCode
            )
        )

        mutableState.update { currentState ->
            currentState.copy(
                countryCode = countryCode,
                hasNoChanges = newHasNoChanges
            )
        }
    }

    private fun hasNoChanges(state: EditProfileState): Boolean {
        return state.phoneNumber == state.originalPhoneNumber &&
                state.countryCode == state.originalCountryCode
    }

    /**
     * The country code followed by the number's digits, without the spaces updatePhoneNumber keeps
     * for display: code 65 and "9123 4567" give "6591234567".
     */
    private fun fullPhoneNumberOf(state: EditProfileState): String =
        "${state.countryCode}${state.phoneNumber.replace(" ", "")}"

    /**
     * The name must have some non-blank text and the phone at least 8 digits; "1234567" and
     * "1234 567" fail and "12345678" passes.
     */
    private fun isValidInput(name: String, phone: String): Boolean {
        return name.trim().isNotEmpty() && phone.count { it.isDigit() } >= 8
    }

    private fun saveChanges() {
        log(TAG, "Saving changes")
        screenModelScope.launch {
            try {
                // Loading is shown before validation, and the finally block clears it again even
                // when the early return below is taken.
                mutableState.update { it.copy(isLoading = true, error = null) }

                val currentState = mutableState.value
                // Relies on the isFormValid flag kept by the update handlers rather than checking
                // the fields again.
                if (!currentState.isFormValid) {
                    mutableState.update {
                        it.copy(
                            error = localizedStrings.formErrorMessage(),
                            isLoading = false
                        )
                    }
                    return@launch
                }

                // For example, code 65 and number "91234567" give "6591234567", which is the form
                // splitPhoneNumber expects when loading.
                val fullPhoneNumber = fullPhoneNumberOf(currentState)

                // Save to permanent storage
                bookingFlowHelper.savePermanentUser(
                    userName = currentState.fullName,
                    phoneNumber = fullPhoneNumber
                )

                // Refresh the auth token
                log(TAG, "Saving changes, clearing cached token")
                // The cached token is dropped only after the new user is saved, so the next token
                // is requested after storage already holds the new details.
                mainApiTokenManager.clearToken()
                // Get a fresh token
                try {
                    // A failure here is logged and swallowed, so saving still reaches the profile
                    // navigation below.
                    mainApiTokenManager.getValidToken()
                } catch (e: Exception) {
                    log("PinInputViewModel", "Error getting auth header: ${e.message}")
                }
                log(TAG,"Saved user info: ${currentState.fullName}, $fullPhoneNumber")
                _navigationEvent.emit(EditProfileNavigationEvent.ToProfile)

            } catch (e: Exception) {
                // Any failure from saving falls here, and no navigation event is sent.
                mutableState.update {
                    it.copy(
                        error = e.message ?: localizedStrings.genericErrorMessage(),
                        isLoading = false
                    )
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun cancelChanges() {
        log(TAG, "Canceling changes")
        screenModelScope.launch {
            _navigationEvent.emit(EditProfileNavigationEvent.NavigateBack)
        }
    }

    private fun clearErrorState() {
        log(TAG, "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    private fun verifyPhone() {
        log(TAG, "Verifying phone number")

        screenModelScope.launch {
            try {
                mutableState.update {
                    it.copy(
                        isVerifyingPhone = true,
                        error = null
                    )
                }

                val currentState = mutableState.value
                val fullPhoneNumber = fullPhoneNumberOf(currentState)

                // The API receives both the full number with its numeric prefix and a region
                // string taken from the same country code.
                val phoneCountryCode = getDialCode(currentState.countryCode)
                val signature = PhoneAuthApiUtil.buildSignature(fullPhoneNumber)

                val param = VerifyPhoneNumberParam(
                    PhoneNumber = fullPhoneNumber,
                    CountryCode = phoneCountryCode,
                    Signature = signature,
                    Method = "SMS"
                )

                val response = phoneAuthRepository.verifyPhoneNumber(param, "")

                // A null or empty error code counts as success; any other value is shown as the
                // error text.
                if (response.errorCode.isNullOrEmpty()) {
                    // The dialog flag must be set before startOtpTimer, because the timer loop
                    // ends as soon as it sees the dialog closed.
                    mutableState.update {
                        it.copy(
                            showOtpDialog = true,
                            isVerifyingPhone = false,
                            otpTimeRemaining = 120,
                            isOtpExpired = false
                        )
                    }
                    startOtpTimer()
                    _navigationEvent.emit(EditProfileNavigationEvent.ShowOtpDialog(fullPhoneNumber))
                } else {
                    // Failures set the error state and also emit an event, so the screen can react
                    // through either channel.
                    mutableState.update {
                        it.copy(
                            isVerifyingPhone = false,
                            error = response.errorCode ?: localizedStrings.genericErrorMessage()
                        )
                    }
                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowPhoneVerificationError(
                            response.errorCode ?: "Phone verification failed"
                        )
                    )
                }
            } catch (e: Exception) {
                log(TAG, "Error verifying phone: ${e.message}")
                mutableState.update {
                    it.copy(
                        isVerifyingPhone = false,
                        error = e.message ?: localizedStrings.genericErrorMessage()
                    )
                }
                _navigationEvent.emit(
                    EditProfileNavigationEvent.ShowPhoneVerificationError(
                        e.message ?: "Phone verification failed"
                    )
                )
            }
        }
    }

    /**
     * Guards run in order: wrong length first, then expiry; both clear the typed code so the user
     * has to enter it again.
     */
    private fun verifyOtp() {
        log(TAG, "Verifying OTP")

        screenModelScope.launch {
            try {
                mutableState.update {
                    it.copy(
                        isVerifyingOtp = true,
                        error = null
                    )
                }

                // Snapshot taken just after loading is set on; the number and code used below come
                // from it, not from later edits.
                val currentState = mutableState.value
                if (currentState.otpCode.length != Constants.OTP_LENGTH) {
                    mutableState.update {
                        it.copy(
                            error = localizedStrings.otpErrorMessage(),
                            otpCode = "",
                            isFormValid = false,
                            isVerifyingOtp = false
                        )
                    }
                    return@launch
                }

                if (currentState.isOtpExpired) {
                    mutableState.update {
                        it.copy(
                            error = localizedStrings.otpErrorMessage(),
                            otpCode = "",
                            isFormValid = false,
                            isVerifyingOtp = false
                        )
                    }
                    return@launch
                }

                val fullPhoneNumber = fullPhoneNumberOf(currentState)
                val signature = PhoneAuthApiUtil.buildOtpSignature(fullPhoneNumber, currentState.otpCode)

                val param = VerifyOtpParam(
                    PhoneNumber = fullPhoneNumber,
                    Code = currentState.otpCode,
                    Signature = signature,
                    Method = "SMS"
                )

                val response = phoneAuthRepository.verifyOtp(param, "")

                if (response.errorCode.isNullOrEmpty()) {
                    // A confirmed number becomes the new baseline, so hasNoChanges is true until
                    // the phone or country code is edited again.
                    mutableState.update {
                        it.copy(
                            showOtpDialog = false,
                            isVerifyingOtp = false,
                            isFormValid = isValidInput(it.fullName, it.phoneNumber),
                            hasNoChanges = true,
                            originalPhoneNumber = currentState.phoneNumber, // Update original
                            originalCountryCode = currentState.countryCode,
                            otpCode = ""
                        )
                    }
                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowOtpVerificationSuccess(fullPhoneNumber)
                    )
                } else {
                    // A rejected code is cleared and marked invalid, but the dialog stays open and
                    // the timer keeps running.
                    mutableState.update {
                        it.copy(
                            isVerifyingOtp = false,
                            error = response.errorCode ?: localizedStrings.otpErrorMessage(),
                            otpCode = "",
                            isFormValid = false
                        )
                    }
                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowOtpVerificationError(
                            response.errorCode ?: "OTP verification failed"
                        )
                    )
                }

            } catch (e: Exception) {
                log(TAG, "Error verifying OTP: ${e.message}")
                mutableState.update {
                    it.copy(
                        isVerifyingOtp = false,
                        error = e.message ?: localizedStrings.otpErrorMessage(),
                        otpCode = "",
                        isFormValid = false
                    )
                }
                _navigationEvent.emit(
                    EditProfileNavigationEvent.ShowOtpVerificationError(
                        e.message ?: "OTP verification failed"
                    )
                )
            }
        }
    }

    /**
     * Resets the code and the countdown right away, then asks for a new SMS through verifyPhone,
     * which sets the countdown to 120 again when it succeeds.
     */
    private fun resendOtp() {
        log(TAG, "Resending OTP")

        mutableState.update {
            it.copy(
                otpCode = "",
                isFormValid = false,
                isOtpExpired = false,
                otpTimeRemaining = 120
            )
        }

        startOtpTimer()
        verifyPhone()
    }

    private fun updateOtpCode(code: String) {
        log(TAG, "Updating OTP code")

        // Keeps only digits and at most six, so "12a3456789" becomes "123456" and is valid;
        // shorter input is kept but marked invalid.
        val sanitizedCode = code.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
        val isValid = sanitizedCode.length == Constants.OTP_LENGTH

        mutableState.update {
            it.copy(
                error = null,
                otpCode = sanitizedCode,
                isFormValid = isValid
            )
        }
    }

    /**
     * Sends one TimerTick about every second while time is left and the dialog is open; closing
     * the dialog or reaching zero ends the loop at its next check.
     */
    private fun startOtpTimer() {
        otpTimerJob?.cancel()
        otpTimerJob = screenModelScope.launch {
            while (mutableState.value.otpTimeRemaining > 0 && mutableState.value.showOtpDialog) {
                delay(1000)
                handleIntent(EditProfileIntent.TimerTick)
            }
        }
    }

    /**
     * Never goes below zero; a tick that arrives at zero changes nothing.
     */
    private fun onTimerTick() {
        val currentState = mutableState.value
        if (currentState.otpTimeRemaining > 0) {
            // Expiry is read from the value before the decrement: a tick at 1 sets the time to 0
            // and marks the OTP expired, and a tick at 2 leaves it at 1 and not expired.
            mutableState.update {
                it.copy(
                    otpTimeRemaining = it.otpTimeRemaining - 1,
                    isOtpExpired = it.otpTimeRemaining <= 1
                )
            }
        }
    }

    private fun closeOtpDialog() {
        log(TAG, "Closing OTP dialog")

        // Closing the dialog also stops a running timer, because its loop condition reads
        // showOtpDialog, and the countdown goes back to 120 for next time.
        mutableState.update {
            it.copy(
                showOtpDialog = false,
                otpCode = "",
                otpTimeRemaining = 120,
                isOtpExpired = false,
                isFormValid = false
            )
        }
    }
    /**
     * Turns the numeric country code into the region string sent with phone verification; any code
     * other than 60 is sent as "SG".
     */
    private fun getDialCode(countryCode: Int): String {
        return when (countryCode) {
            65 -> "SG"
            60 -> "MY"
            else -> "SG"
        }
    }

    companion object {
        private const val TAG = "EditProfileViewModel"
    }
}
