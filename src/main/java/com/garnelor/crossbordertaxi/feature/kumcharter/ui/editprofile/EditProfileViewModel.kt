/*
 * Drives the edit-profile screen. It loads the stored name and phone when created and keeps all
 * form fields, validity flags and code-dialog state in one EditProfileState. The screen sends
 * EditProfileIntent values to dispatch, which hands each one to a private handler that updates
 * mutableState. One-off outcomes, such as opening the code dialog, reporting an error or leaving
 * the screen, go out on navigationEvent. Changing the number or country code clears phoneVerified,
 * verifyPhone sends an SMS code and starts a 120-second countdown, and verifyOtp checks the code
 * and records the new originals. saveChanges persists only once the form is valid and the phone is
 * verified, then clears and refetches the API token.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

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
 * State starts as a default EditProfileState, and KoinComponent lets the fields below resolve
 * their dependencies lazily through inject on first use.
 */
class EditProfileViewModel : StateScreenModel<EditProfileState>(EditProfileState()), KoinComponent {
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    /**
     * Resolved under the "repository" qualifier, so another binding of PhoneAuthRepository
     * registered under a different name is not picked up here.
     */
    private val phoneAuthRepository: PhoneAuthRepository by inject(qualifier = named("repository"))
    private val mainApiTokenManager: MainApiTokenManager by inject()

    private var otpTimerJob: Job? = null

    /**
     * A getter rather than a stored value, so each error message uses whatever language the
     * provider reports at the moment the error is raised.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * Created with no replay or buffer, so emit waits for active collectors, and an event emitted
     * while nothing is collecting is dropped rather than held for later.
     */
    private val _navigationEvent = MutableSharedFlow<EditProfileNavigationEvent>()
    val navigationEvent: SharedFlow<EditProfileNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Runs once per instance; a LoadUserInfo intent repeats the same load later.
     */
    init {
        // Load saved user info automatically when ViewModel is created
        loadSavedUserInfo()
    }

    /**
     * Single entry point for the UI and for the internal timer loop, which sends TimerTick back
     * through here so ticks follow the same path as user actions.
     */
    fun dispatch(intent: EditProfileIntent) {
        log("EditProfileViewModel", "Processing intent: $intent")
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
            is EditProfileIntent.TimerTick -> tickOtpTimer()
            is EditProfileIntent.CloseOtpDialog -> closeOtpDialog()
            is EditProfileIntent.ErrorShown -> clearErrorState()
        }
    }

    /**
     * Fills the form from stored data only when both name and phone exist; otherwise, or on any
     * exception, the default state stays and the failure is only logged.
     */
    private fun loadSavedUserInfo() {
        log("EditProfileViewModel", "Loading saved user info")
        screenModelScope.launch {
            try {
                // getPermanentUserInfo returns a pair whose parts may each be null.
                val (savedName, savedPhone) = bookingFlowHelper.permanentUserInfo

                if (savedName != null && savedPhone != null) {
                    log("EditProfileViewModel", "Found saved user info: $savedName, $savedPhone")

                    // The stored phone is the country code and local number joined with no
                    // separator, as saveChanges writes it, so it is split back apart here.
                    val (countryCode, phoneNumber) = parsePhoneNumber(savedPhone)

                    // A number loaded from storage counts as already verified, and it becomes the
                    // original that later edits are compared against to decide whether a new code
                    // check is needed.
                    mutableState.update { currentState ->
                        currentState.copy(
                            fullName = savedName,
                            phoneNumber = phoneNumber,
                            countryCode = countryCode,
                            isFormValid = isInputValid(savedName, phoneNumber),
                            isPhoneVerified = true,
                            originalPhoneNumber = phoneNumber,
                            originalCountryCode = countryCode
                        )
                    }
                } else {
                    log("EditProfileViewModel", "No saved user info found")
                }
            } catch (e: Exception) {
                log("EditProfileViewModel", "Error loading saved user info: ${e.message}")
            }
        }
    }

    /**
     * Splits only by prefix: "6591234567" gives (65, "91234567"), "60123456789" gives (60,
     * "123456789"), and a number with neither prefix is returned whole with 65 as its code.
     */
    private fun parsePhoneNumber(phone: String): Pair<Int, String> {
        return when {
            phone.startsWith("65") -> Pair(65, phone.substring(2))
            phone.startsWith("60") -> Pair(60, phone.substring(2))
            else -> Pair(65, phone)
        }
    }

    /**
     * Removes line breaks so the name stays on one line, then revalidates it against the current
     * phone number.
     */
    private fun updateFullName(name: String) {
        val sanitizedName = name.replace("\n", "").replace("\r", "")
        log("EditProfileViewModel", "Updating full name: $sanitizedName")
        mutableState.update { currentState ->
            currentState.copy(
                fullName = sanitizedName,
                isFormValid = isInputValid(sanitizedName, currentState.phoneNumber)
            )
        }
    }

    /**
     * Any edit that makes the number differ from the original clears phoneVerified, and typing the
     * original back sets it to true again without a new code check.
     */
    private fun updatePhoneNumber(phone: String) {
        log("EditProfileViewModel", "Updating phone number: $phone")
        // The check runs on a copy of the current state with only the number replaced, so it sees
        // the new number alongside the current country code.
        val isUnchanged = isPhoneUnchanged(state.value.copy(phoneNumber = phone))
        mutableState.update { currentState ->
            currentState.copy(
                phoneNumber = phone,
                isFormValid = isInputValid(currentState.fullName, phone),
                isPhoneVerified = isUnchanged
            )
        }
    }

    private fun setCountryCode(countryCode: Int) {
        log("EditProfileViewModel", "Setting country code: $countryCode")
        // Same rule as for the number: the code is compared together with the current number, and
        // switching back to the original pair restores verification.
        val isUnchanged = isPhoneUnchanged(state.value.copy(countryCode = countryCode))
        mutableState.update {
            it.copy(countryCode = countryCode, isPhoneVerified = isUnchanged)
        }
    }

    // True while the phone number and country code still match the verified originals
    private fun isPhoneUnchanged(state: EditProfileState): Boolean {
        val isUnchanged = state.phoneNumber == state.originalPhoneNumber &&
                state.countryCode == state.originalCountryCode
        return isUnchanged
    }

    private fun clearErrorState() {
        log("EditProfileViewModel", "Clearing error state")
        mutableState.update { currentState ->
            currentState.copy(error = null)
        }
    }

    /**
     * The country code followed by the number's digits, without the spaces updatePhoneNumber keeps
     * for display: code 65 and "9123 4567" give "6591234567".
     */
    private fun fullPhoneNumberOf(state: EditProfileState): String =
        "${state.countryCode}${state.phoneNumber.replace(" ", "")}"

    /**
     * A name of only spaces fails, and the phone needs at least 8 digits, so "9123456" (7) and
     * "9123 456" fail while "91234567" passes.
     */
    private fun isInputValid(name: String, phoneNumber: String): Boolean {
        return name.trim().isNotEmpty() && phoneNumber.count { it.isDigit() } >= 8
    }

    /**
     * Sets isLoading, which is a separate field from the loading flag used by saveChanges, and
     * reports failure both as state.error and as a ShowPhoneVerificationError event.
     */
    private fun verifyPhone() {
        log("EditProfileViewModel", "Verifying phone number")
        screenModelScope.launch {
            try {
                mutableState.update { currentState ->
                    currentState.copy(isLoading = true, error = null)
                }

                val currentState = state.value
                // Built in the same code-then-number form that saveChanges stores, e.g. 65 and
                // "91234567" become "6591234567".
                val completePhoneNumber = fullPhoneNumberOf(currentState)
                // Only 65 and 60 have their own ISO codes; any other country code is sent as "SG".
                val isoCountryCode = getCountryIsoCode(currentState.countryCode)

                // The phone signature is computed from the full number, so it has to be built
                // after the number has been assembled.
                val signature = PhoneAuthApiUtil.Shared.buildPhoneSignature(completePhoneNumber)

                val response = phoneAuthRepository.verifyPhoneNumber(
                    VerifyPhoneNumberParam(
                        PhoneNumber = completePhoneNumber,
                        CountryCode = isoCountryCode,
                        Signature = signature,
                        Method = "SMS"
                    ),
                    ""
                )

                // The request counts as failed only when errorCode is non-empty; a null or empty
                // code takes the success branch.
                if (!response.errorCode.isNullOrEmpty()) {
                    mutableState.update {
                        it.copy(
                            error = response.errorCode ?: localizedStrings.unknownErrorMessage(),
                            isLoading = false
                        )
                    }

                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowPhoneVerificationError(
                            response.errorCode ?: "Phone verification failed"
                        )
                    )
                } else {
                    // Opening the dialog and setting 120 seconds must happen before startOtpTimer,
                    // because the timer loop exits at once unless showOtpDialog is true and time
                    // remains.
                    mutableState.update {
                        it.copy(
                            showOtpDialog = true,
                            otpTimeRemaining = 120,
                            isOtpExpired = false,
                            isLoading = false
                        )
                    }

                    startOtpTimer()

                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowOtpDialog(completePhoneNumber)
                    )
                }
            } catch (e: Exception) {
                log("EditProfileViewModel", "Error verifying phone: ${e.message}")
                mutableState.update {
                    it.copy(
                        error = e.message ?: localizedStrings.unknownErrorMessage(),
                        isLoading = false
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
     * Each call replaces any running loop with a new one, which re-reads state every second and stops once time reaches
     * 0 or the dialog is closed; closing the dialog therefore ends the countdown after at most one
     * more tick.
     */
    private fun startOtpTimer() {
        otpTimerJob?.cancel()
        otpTimerJob = screenModelScope.launch {
            while (state.value.otpTimeRemaining > 0 && state.value.showOtpDialog) {
                delay(1000)
                dispatch(EditProfileIntent.TimerTick)
            }
        }
    }

    /**
     * Decrements only above zero, so extra ticks never push the count negative. isOtpExpired is
     * worked out from the old value: a tick taking 1 to 0 sets it true, while a tick taking 2 to 1
     * leaves it false.
     */
    private fun tickOtpTimer() {
        if (state.value.otpTimeRemaining > 0) {
            mutableState.update {
                it.copy(
                    otpTimeRemaining = it.otpTimeRemaining - 1,
                    isOtpExpired = it.otpTimeRemaining <= 1
                )
            }
        }
    }

    /**
     * Keeps digits only and cuts to 6: "12a34567" becomes "123456" and sets otpComplete; any edit
     * also clears a shown error.
     */
    private fun updateOtpCode(code: String) {
        log("EditProfileViewModel", "Updating OTP code")
        val sanitizedCode = code.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
        mutableState.update {
            it.copy(
                otpCode = sanitizedCode,
                isOtpComplete = sanitizedCode.length == Constants.OTP_LENGTH,
                error = null
            )
        }
    }

    /**
     * Refuses locally, with no request, when the code has fewer than 6 digits or the countdown has
     * expired. Every failure path clears the entered code so the user has to type it again.
     */
    private fun verifyOtp() {
        log("EditProfileViewModel", "Verifying OTP")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isVerifyingOtp = true, error = null) }

                // Read after verifyingOtp is set, so this snapshot includes that flag; all later
                // checks and the request use this snapshot.
                val currentState = state.value

                if (currentState.otpCode.length != Constants.OTP_LENGTH) {
                    mutableState.update {
                        it.copy(
                            error = localizedStrings.otpErrorMessage(),
                            isVerifyingOtp = false,
                            otpCode = "",
                            isOtpComplete = false
                        )
                    }
                    return@launch
                }

                if (currentState.isOtpExpired) {
                    mutableState.update {
                        it.copy(
                            error = localizedStrings.otpErrorMessage(),
                            isVerifyingOtp = false,
                            otpCode = "",
                            isOtpComplete = false
                        )
                    }
                    return@launch
                }

                val completePhoneNumber = fullPhoneNumberOf(currentState)
                // Unlike the phone signature, this one covers both the full number and the entered
                // code.
                val signature = PhoneAuthApiUtil.Shared.buildSignature(
                    completePhoneNumber,
                    currentState.otpCode
                )

                val response = phoneAuthRepository.verifyOtp(
                    param = VerifyOtpParam(
                        PhoneNumber = completePhoneNumber,
                        Code = currentState.otpCode,
                        Signature = signature,
                        Method = "SMS"
                    ),
                    ""
                )

                if (!response.errorCode.isNullOrEmpty()) {
                    mutableState.update {
                        it.copy(
                            error = response.errorCode ?: localizedStrings.otpErrorMessage(),
                            isVerifyingOtp = false,
                            otpCode = "",
                            isOtpComplete = false
                        )
                    }

                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowOtpVerificationError(
                            response.errorCode ?: "OTP verification failed"
                        )
                    )
                } else {
                    // On success the verified number and code become the new originals, so later
                    // edits are compared against them and restoring them keeps phoneVerified true.
                    mutableState.update {
                        it.copy(
                            isPhoneVerified = true,
                            showOtpDialog = false,
                            isVerifyingOtp = false,
                            otpCode = "",
                            isOtpComplete = false,
                            originalPhoneNumber = currentState.phoneNumber,
                            originalCountryCode = currentState.countryCode

                        )
                    }

                    _navigationEvent.emit(
                        EditProfileNavigationEvent.ShowOtpVerificationSuccess(completePhoneNumber)
                    )
                }
            } catch (e: Exception) {
                log("EditProfileViewModel", "Error verifying OTP: ${e.message}")
                mutableState.update {
                    it.copy(
                        error = e.message ?: localizedStrings.otpErrorMessage(),
                        otpCode = "",
                        isOtpComplete = false,
                        isVerifyingOtp = false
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
     * Resets the dialog fields and restarts the countdown, then reuses verifyPhone to request a
     * fresh code. verifyPhone starts a timer of its own when the request succeeds.
     */
    private fun resendOtp() {
        log("EditProfileViewModel", "Resending OTP")
        mutableState.update {
            it.copy(
                otpCode = "",
                otpTimeRemaining = 120,
                isOtpExpired = false,
                isOtpComplete = false
            )
        }
        startOtpTimer()
        verifyPhone()
    }

    /**
     * Also resets the countdown to 120 and clears expiry, so reopening the dialog starts from a
     * full timer.
     */
    private fun closeOtpDialog() {
        log("EditProfileViewModel", "Closing OTP dialog")
        mutableState.update {
            it.copy(
                showOtpDialog = false,
                otpCode = "",
                isOtpComplete = false,
                otpTimeRemaining = 120,
                isOtpExpired = false
            )
        }
    }

    /**
     * Saves only when isFormValid and phoneVerified are both true, so a changed number must pass
     * the code check before it can be saved.
     */
    private fun saveChanges() {
        log("EditProfileViewModel", "Saving changes")
        screenModelScope.launch {
            try {
                mutableState.update { currentState ->
                    currentState.copy(isLoading = true, error = null)
                }

                val currentState = state.value
                // Both flags are kept up to date by the update handlers and by verifyOtp, so this
                // check reads them without revalidating the input.
                if (!currentState.isFormValid || !currentState.isPhoneVerified) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.invalidInputMessage())
                    }
                    return@launch
                }

                // Stored joined with no separator, which is the form parsePhoneNumber splits again
                // on the next load.
                val fullPhoneNumber = fullPhoneNumberOf(currentState)

                // Save to permanent storage
                bookingFlowHelper.savePermanentUser(
                    userName = currentState.fullName,
                    phoneNumber = fullPhoneNumber
                )

                // Clear cached token to force refresh
                log("EditProfileViewModel", "Saving changes, clearing cached token")
                // The token is cleared after the new user data is stored, so the refetch below
                // runs against the updated details.
                mainApiTokenManager.clearToken()

                // A failed token fetch is only logged; the save still counts as done and the
                // screen still goes to the profile.
                try {
                    mainApiTokenManager.getValidToken()
                } catch (e: Exception) {
                    log("PinInputViewModel", "Error getting auth header: ${e.message}")
                }

                log(
                    "EditProfileViewModel",
                    "Saved user info: ${currentState.fullName}, $fullPhoneNumber"
                )

                // Emitted only after storage and token handling are finished, so the profile
                // screen reads the saved values.
                _navigationEvent.emit(EditProfileNavigationEvent.ToProfile)

            } catch (e: Exception) {
                mutableState.update {
                    it.copy(
                        error = e.message ?: localizedStrings.unknownErrorMessage(),
                        isLoading = false
                    )
                }
            } finally {
                // Runs on every path, including the early return for invalid input and a
                // successful save, so loading never stays set.
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Leaves without touching stored data; edits exist only in this model's state, so they are
     * discarded along with it.
     */
    private fun cancelChanges() {
        log("EditProfileViewModel", "Canceling changes")
        screenModelScope.launch {
            _navigationEvent.emit(EditProfileNavigationEvent.NavigateBack)
        }
    }

    /**
     * Mirrors the prefixes in parsePhoneNumber: 65 gives "SG", 60 gives "MY", and any other value
     * defaults to "SG".
     */
    private fun getCountryIsoCode(countryCode: Int): String {
        return when (countryCode) {
            65 -> "SG"
            60 -> "MY"
            else -> "SG"
        }
    }
}
