/*
 * Drives the OTP entry screen: it holds a PinInputState that the UI observes, takes every user
 * action through handleIntent, and sends one-time navigation events through a shared flow. A
 * coroutine countdown feeds TimerTick back into handleIntent once per second until the code
 * expires, and a resend restarts it with the expiry the server returns. Verification calls the
 * phone-auth repository, saves the user and fetches a token, then checks remote-config flags
 * against the booking's taxi type and pickup place to either go on to booking confirmation or show
 * a coming-soon dialog. Most coming-soon cases also broadcast the booking over WhatsApp to the
 * user and a driver group, guarded by a mutex and a 30-second duplicate map. Platform OTP autofill
 * feeds codes into the same intent path and is stopped on dispose.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMessageUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMyTaxiGroupUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappSGTaxiGroupUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.PaymentRequestConverter
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager
import com.garnelor.crossbordertaxi.shared.platform.OtpAutofillFactory
import com.garnelor.crossbordertaxi.shared.platform.OtpAutofillProvider
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.Constants
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import com.garnelor.crossbordertaxi.shared.utils.getTodayDate
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The constructor phone number is the one used for signatures, resend and verification requests
 * and the saved user, userName is saved after a successful verification, and expiresIn sets the
 * first countdown; the initial state starts with the same phone number.
 */
class PinInputViewModel(
    private val cleanedPhoneWithCountryCode : String,
    private val userName : String,
    private val expiresIn : Int? = null,
) : StateScreenModel<PinInputState>(PinInputState(phoneNumber = cleanedPhoneWithCountryCode)), KoinComponent {

    /**
     * Created once per instance; init reads isSupported for the state flag, and startOtpAutofill
     * and stopOtpAutofill drive listening on this same provider.
     */
    private val otpAutofillProvider: OtpAutofillProvider =
        OtpAutofillFactory.createOtpAutofillProvider()

    // One-time UI events channel exposed for Composables
    private val _navigationEvent = MutableSharedFlow<PinInputNavigationEvent>()
    /**
     * The flow has no replay, so an event emitted while no Composable is collecting is not
     * delivered later.
     */
    val navigationEvent: SharedFlow<PinInputNavigationEvent> = _navigationEvent.asSharedFlow()
    /**
     * Holds the one countdown coroutine; startTimer cancels any earlier job first, so two loops
     * never tick the same state at once.
     */
    private var timerJob: Job? = null
    /**
     * Read by the timer loop before and after each one-second delay; pauseTimer and stopTimer set
     * it, and resumeTimer only restarts the countdown when it is set.
     */
    private var isTimerPaused = false

    /**
     * Serialises broadcast coroutines so the read-check-insert on recentBroadcasts happens as one
     * step, even when several coming-soon paths fire close together.
     */
    private val broadcastMutex = Mutex()
    /**
     * Maps a booking key from buildBroadcastKey to the epoch millis of its last broadcast; read
     * and written only while broadcastMutex is held.
     */
    private val recentBroadcasts = mutableMapOf<String, Long>()
    /**
     * Resolved on first use by formatPickupDateTime when it parses an instant; if the zone id
     * cannot be resolved, the device's default zone is used instead.
     */
    private val sgTimeZone by lazy {
        try {
            TimeZone.of("Asia/Singapore")
        } catch (_: Exception) {
            TimeZone.currentSystemDefault()
        }
    }
    /**
     * These dependencies come from Koin through inject and are resolved on first access, not at
     * construction.
     */
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper : BookingFlowHelper by inject()
    private val tokenManager : MainApiTokenManager by inject()
    private val remoteConfigManager : RemoteConfigManager by inject()
    /**
     * The qualifier picks the repository binding registered under the name "repository", not an
     * unnamed PhoneAuthRepository.
     */
    private val phoneAuthRepository: PhoneAuthRepository by inject<PhoneAuthRepository>(
        qualifier = named("repository"),
    )
    private val sendWhatsappMessageUseCase: SendWhatsappMessageUseCase by inject()
    private val sendWhatsappSGTaxiGroupUseCase: SendWhatsappSGTaxiGroupUseCase by inject()
    private val sendWhatsappMyTaxiGroupUseCase: SendWhatsappMyTaxiGroupUseCase by inject()

    /**
     * Read on every access, so error texts follow whatever language is active when the error is
     * set.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * Sets the countdown start value and the autofill flag but does not start the countdown;
     * startTimer has to be called separately for ticks to begin.
     */
    init {
        log("PinInputViewModel", "Initializing ViewModel with phone: $cleanedPhoneWithCountryCode, userName: $userName, expiresIn: $expiresIn")
        val initialSeconds = resolveTimerSeconds(expiresIn)
        mutableState.update {
            it.copy(
                timeRemaining = initialSeconds,
                isAutofillAvailable = otpAutofillProvider.isSupported(),
            )
        }
        log("PinInputViewModel", "Setting initial timer to $initialSeconds seconds")
        log("PinInputViewModel", "Autofill available: ${otpAutofillProvider.isSupported()}")
    }

    /**
     * Only a positive expiry is used as is. For example, 300 gives 300 seconds, while null, 0 or
     * -5 all fall back to defaultTimerSeconds, which is 120.
     */
    private fun resolveTimerSeconds(expiresInSeconds: Int?): Int =
        if (expiresInSeconds != null && expiresInSeconds > 0) {
            expiresInSeconds
        } else {
            defaultTimerSeconds()
        }

    // Handle intents
    fun handleIntent(intent: PinInputIntent) {
        log("PinInputViewModel", "Processing intent: $intent")
        when (intent) {
            is PinInputIntent.UpdateOtpCode -> updateOtpCode(intent.code)
            is PinInputIntent.UpdatePhoneNumber -> updatePhoneNumber(intent.phone)
            is PinInputIntent.OtpAutofilled -> handleAutofilledOtp(intent.code)
            PinInputIntent.ResendCode -> resendCode()
            PinInputIntent.TimerTick -> onTimerTick()
            PinInputIntent.VerifyCode -> verifyCode()
            PinInputIntent.ErrorShown -> clearErrorState()
            PinInputIntent.ContactSupport -> contactSupport()
            PinInputIntent.StartAutofill -> startOtpAutofill()
            PinInputIntent.StopAutofill -> stopOtpAutofill()

            PinInputIntent.DismissSGComingSoonDialog -> dismissSGComingSoonDialog()
            PinInputIntent.DismissMYComingSoonDialog -> dismissMYComingSoonDialog()
            PinInputIntent.DismissLarkinToBansanDialog -> dismissLarkinToBansanDialog()
        }
    }

    /**
     * Accepts only strings of 4 to 6 characters that are all digits; anything else is logged and
     * leaves the state untouched. "12345" fills the field without verifying, "123456" fills it,
     * shows the success indicator and starts verification, and "12a456" is ignored.
     */
    private fun handleAutofilledOtp(otpCode: String) {
        log("PinInputViewModel", "Handling autofilled OTP (length ${otpCode.length})")

        when {
            otpCode.length in 4..6 && otpCode.all { it.isDigit() } -> {
                val isValidLength =
                    otpCode.length == Constants.OTP_LENGTH // Typically 6 digits for OTP
                // A new autofilled code clears any error left from an earlier attempt.
                mutableState.update { currentState ->
                    currentState.copy(
                        error = null,
                        otpCode = otpCode,
                        shouldAutoVerify = isValidLength && !currentState.isCodeExpired,
                        isCodeComplete = isValidLength,
                    )
                }

                // Auto-verify if we have a complete OTP
                if (isValidLength) {
                    log("PinInputViewModel", "Autofilled OTP is complete, auto-verifying")
                    // VerifyCode is dispatched even when the code has expired; verifyCode then
                    // rejects it locally with the invalid-code message instead of calling the
                    // server.
                    handleIntent(PinInputIntent.VerifyCode)
                }
            }

            else -> {
                log("PinInputViewModel", "Invalid autofilled OTP format (length ${otpCode.length})")
            }
        }
    }

    /**
     * Requests a fresh SMS code in a coroutine. On success it clears the entered code, resets
     * expiry and warning flags and restarts the countdown; on an error code or an exception it
     * only clears the loading flag and sets an error message.
     */
    private fun resendCode() {
        log("PinInputViewModel", "Resending code")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Generate signature for the request
                val locale = detectCountryCode(cleanedPhoneWithCountryCode)
                // No code exists yet for a resend, so the signature is built with an empty OTP
                // part.
                val signature =
                    PhoneAuthApiUtil.Shared.buildSignature(cleanedPhoneWithCountryCode, "")

                val verifyPhoneNumberParam = VerifyPhoneNumberParam(
                    PhoneNumber = cleanedPhoneWithCountryCode,
                    CountryCode = locale,
                    Signature = signature,
                    Method = "SMS",
                )

                // A null or empty errorCode in the response counts as success; anything else
                // counts as failure.
                val response = phoneAuthRepository.verifyPhoneNumber(verifyPhoneNumberParam, "")

                response.let {
                    if (response.errorCode.isNullOrEmpty()) {
                        log("PinInputViewModel", "Code resent successfully")
                        // A response expiresIn of 300 gives 300 seconds, logged as 5 minutes; a
                        // missing or non-positive value gives the default 120.
                        val newTimerSeconds = resolveTimerSeconds(response.expiresIn)
                        log("PinInputViewModel", "Setting countdown timer to $newTimerSeconds seconds (${newTimerSeconds / 60} minutes)")

                        mutableState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                timeRemaining = newTimerSeconds,
                                isCodeExpired = false,
                                showTimerWarning = false,
                                otpCode = "",
                                shouldAutoVerify = false,
                                isCodeComplete = false,
                            )
                        }

                        isTimerPaused = false

                        // Restart timer
                        startTimer()
                    } else {
                        log("PinInputViewModel", "Failed to resend code: ${response.errorCode}")
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                error = localizedStrings.genericErrorMessage(),
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // The exception message is shown to the user when present, and the localized
                // generic message only when it is null.
                log("PinInputViewModel", "Exception resending code: ${e.message}")
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericErrorMessage(),
                    )
                }
            }
        }
    }

    /**
     * Checks the entered code locally, then calls verifyOtp. On success it routes through the
     * remote-config gates to a dialog or to booking confirmation; on rejection it clears the field
     * and shows the invalid-code message.
     */
    private fun verifyCode() {
        log("PinInputViewModel", "Verifying code")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // A snapshot taken after the loading flag is set, so the checks below see the code
                // as it stood at that moment.
                val currentState = mutableState.value
                // Exactly six digits are required, so a partly typed code is cleared with the
                // invalid-code message and no request is made.
                if (currentState.otpCode.length != Constants.OTP_LENGTH) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = localizedStrings.invalidCodeMessage(),
                            otpCode = "",
                            shouldAutoVerify = false,
                            isCodeComplete = false,
                        )
                    }
                    return@launch
                }

                // An expired code is rejected locally with the same message, so the user has to
                // resend before verifying again.
                if (currentState.isCodeExpired) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = localizedStrings.invalidCodeMessage(),
                            otpCode = "",
                            shouldAutoVerify = false,
                            isCodeComplete = false,
                        )
                    }
                    return@launch
                }

                val otpCode = currentState.otpCode
                // Unlike a resend, the signature here covers both the phone number and the entered
                // code.
                val signature =
                    PhoneAuthApiUtil.Shared.buildSignature(cleanedPhoneWithCountryCode, otpCode)

                val verifyOtpParam = VerifyOtpParam(
                    PhoneNumber = cleanedPhoneWithCountryCode,
                    Code = otpCode,
                    Signature = signature,
                    Method = "SMS",
                )

                val response = phoneAuthRepository.verifyOtp(verifyOtpParam, "")

                response.let {
                    if (response.errorCode.isNullOrEmpty()) {
                        // Saved before the routing checks because broadcastJobToUserAndDriver
                        // reads the user back through getPermanentUserInfo; moving this below the
                        // broadcasts would send messages without the user's details.
                        bookingFlowHelper.savePermanentUser(userName, cleanedPhoneWithCountryCode)
                        log("PinInputViewModel", "Saved user info permanently: $userName, $cleanedPhoneWithCountryCode")

                        // Fetch a valid API token; failures are only logged
                        try {
                            // The returned token is discarded, and a failure is only logged, so
                            // token trouble never blocks the navigation below.
                            tokenManager.getValidToken()
                        } catch (e: Exception) {
                            log("PinInputViewModel", "Error getting auth header: ${e.message}")
                        }
                        val bookingInput = bookingFlowHelper.bookingInput
                        val pickupLocation = bookingInput.pickupLocation

                        // The gates below are checked in order and the first match returns. For
                        // example, an SG taxi with a Singapore pickup and isSgTaxiSgOriginEnabled
                        // off shows the SG dialog and broadcasts. An MY taxi with a non-Singapore
                        // pickup that is a Larkin-to-BanSan trip, with that flag off, shows the
                        // Larkin dialog without broadcasting.
                        remoteConfigManager.ensureConfig()
                        val isSG_Taxi = BookingFlowManager.isSingaporeTaxi(bookingInput)
                        val isSingaporePickup = BookingFlowManager.isSingaporePlace(pickupLocation)
                        mutableState.update { it.copy(isLoading = false) }

                        // Check SG Taxi One Out
                        if (isSG_Taxi && isSingaporePickup && remoteConfigManager.isSgTaxiSgOriginEnabled().not()) {
                            log("PinInputViewModel", "SG taxi SG origin not enabled → showing SG coming soon dialog")

                            mutableState.update {
                                it.copy(
                                    showSGComingSoonDialog = true,
                                )
                            }

                            // Broadcast auto-booking data to user and destination driver
                            broadcastJobToUserAndDriver()
                            // Emit navigation event (consumers will observe navigationEvent)
                            _navigationEvent.emit(PinInputNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }

                        // Check SG Taxi MY origin
                        if (isSG_Taxi && !isSingaporePickup && remoteConfigManager.isSgTaxiMyOriginEnabled().not()) {
                            log("PinInputViewModel", "SG taxi MY origin not enabled → showing SG coming soon dialog")

                            mutableState.update {
                                it.copy(
                                    showSGComingSoonDialog = true,
                                )
                            }

                            // Broadcast auto-booking data to user and destination driver
                            broadcastJobToUserAndDriver()
                            // Emit navigation event (consumers will observe navigationEvent)
                            _navigationEvent.emit(PinInputNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }

                        // Check Larkin To Bansan Trip
                        if (!isSG_Taxi && !isSingaporePickup && remoteConfigManager.isMyTaxiLarkinToBansanEnabled().not()) {
                            // Also check if it's specifically a Larkin to Bansan trip
                            if (BookingFlowManager.isLarkinToBanSanTrip(bookingInput)) {
                                log("PinInputViewModel", "MY taxi Larkin to Bansan not enabled → showing Larkin to Bansan dialog")
                                mutableState.update {
                                    it.copy(
                                        showLarkinToBansanDialog = true,
                                    )
                                }
                                // Emit navigation event to show the Larkin to Bansan dialog
                                _navigationEvent.emit(PinInputNavigationEvent.ShowLarkinToBansanDialog)
                                return@launch
                            }
                        }

                        // Check MY Taxi One In 
                        if (!isSG_Taxi && isSingaporePickup && remoteConfigManager.isMyTaxiSgOriginEnabled().not()) {
                            log("PinInputViewModel", "MY taxi SG origin not enabled → showing SG coming soon dialog")

                            mutableState.update {
                                it.copy(
                                    showSGComingSoonDialog = true,
                                )
                            }

                            // Broadcast auto-booking data to user and destination driver
                            broadcastJobToUserAndDriver()
                            // Emit navigation event (consumers will observe navigationEvent)
                            _navigationEvent.emit(PinInputNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }

                        // Check MY Taxi MY origin
                        if (!isSG_Taxi && !isSingaporePickup && remoteConfigManager.isMyTaxiMyOriginEnabled().not()) {
                            log("PinInputViewModel", "MY taxi MY origin not enabled → showing MY coming soon dialog")

                            mutableState.update {
                                it.copy(
                                    showMYComingSoonDialog = true,
                                )
                            }

                            // Broadcast auto-booking data to user and destination driver for MY origin
                            broadcastJobToUserAndDriver()

                            // Emit navigation event (consumers will observe navigationEvent)
                            _navigationEvent.emit(PinInputNavigationEvent.ShowMYComingSoonDialog)
                            return@launch
                        }

                        // Reached only when no gate matched, meaning every relevant origin flag is
                        // enabled for this booking.
                        _navigationEvent.emit(PinInputNavigationEvent.ToBookingConfirmation)
                    } else {
                        // A rejected code is cleared so the user can type a new one; the countdown
                        // keeps running.
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                error = localizedStrings.invalidCodeMessage(),
                                otpCode = "",
                                shouldAutoVerify = false,
                                isCodeComplete = false,
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // This also catches failures thrown by the helper, routing and emit calls after a
                // successful verification, not only by the network request.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericErrorMessage(),
                    )
                }
            }
        }
    }

    /**
     * The dismiss event is emitted before the dialog flag is cleared, and emit waits for
     * subscribers, so the flag drops only after collectors have taken the event.
     */
    private fun dismissMYComingSoonDialog() {
        log("PinInputViewModel", "Dismissing coming soon dialog")
        screenModelScope.launch {
            _navigationEvent.emit(PinInputNavigationEvent.DismissMYComingSoonDialog)

            mutableState.update {
                it.copy(showMYComingSoonDialog = false)
            }
        }
    }

    private fun dismissSGComingSoonDialog() {
        log("PinInputViewModel", "Dismissing coming soon dialog")
        screenModelScope.launch {
            _navigationEvent.emit(PinInputNavigationEvent.DismissSGComingSoonDialog)

            mutableState.update {
                it.copy(showSGComingSoonDialog = false)
            }
        }
    }
    private fun dismissLarkinToBansanDialog() {
        log("PinInputViewModel", "Dismissing Larkin to Bansan dialog")
        screenModelScope.launch {
            _navigationEvent.emit(PinInputNavigationEvent.DismissLarkinToBansanDialog)

            mutableState.update {
                it.copy(showLarkinToBansanDialog = false)
            }
        }
    }
    /**
     * Expects the number to begin directly with its country digits. "6591234567" gives "SG",
     * "60123456789" gives "MY", and any other prefix, including one that starts with "+", falls
     * back to "MY".
     */
    private fun detectCountryCode(phoneNumber: String): String {
        // Simple country code detection for Malaysia and Singapore
        var countryCode = "60" // Default to Malaysia

        if (phoneNumber.startsWith("60")) {
            countryCode = "60"
        } else if (phoneNumber.startsWith("65")) {
            countryCode = "65"
        }

        // Convert country code to ISO country code
        return when (countryCode) {
            "60" -> "MY" // Malaysia
            "65" -> "SG" // Singapore
            else -> "MY" // Default to Malaysia
        }
    }

    /**
     * Two minutes, used whenever no positive expiry is supplied.
     */
    private fun defaultTimerSeconds() = 2 * 60

    /**
     * Leaves timeRemainingValue as it is, so a later resumeTimer continues from the same second.
     */
    fun pauseTimer() {
        log("PinInputViewModel", "Pausing timer")
        isTimerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Does nothing unless the countdown was paused, time remains and the code has not expired; a
     * resume after expiry therefore never restarts the countdown.
     */
    fun resumeTimer() {
        log("PinInputViewModel", "Resuming timer")
        if (isTimerPaused && mutableState.value.timeRemaining > 0 && !mutableState.value.isCodeExpired) {
            isTimerPaused = false
            startTimer()
        }
    }

    /**
     * Any earlier job is cancelled before a new one starts. The flags are checked again after each
     * delay because pauseTimer may run during the wait; a cancelled job ends inside delay with a
     * cancellation.
     */
    fun startTimer() {
        log("PinInputViewModel", "Starting timer")
        timerJob?.cancel()
        timerJob = null
        isTimerPaused = false

        timerJob = screenModelScope.launch {
            log("PinInputViewModel", "Timer coroutine started")
            while (isActive && !isTimerPaused) {
                delay(1000) // Wait 1 second

                if (isActive && !isTimerPaused) {
                    handleIntent(PinInputIntent.TimerTick)
                }
            }
        }
    }

    /**
     * Does the same as pauseTimer. After expiry it is called with zero time left, so resumeTimer
     * will not restart the countdown.
     */
    fun stopTimer() {
        log("PinInputViewModel", "Stopping timer")
        isTimerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Keeps only digits and at most six of them. For example, "12-34 56 7" becomes "123456" and is
     * complete, while "12ab" becomes "12". Any earlier error is cleared on each edit.
     */
    private fun updateOtpCode(newCode: String) {
        log("PinInputViewModel", "Updating OTP code (length ${newCode.length})")
        val digitsOnly = newCode.filter { it.isDigit() }
        val limitedCode = digitsOnly.take(Constants.OTP_LENGTH)
        val isComplete = limitedCode.length == Constants.OTP_LENGTH

        mutableState.update { currentState ->
            currentState.copy(
                error = null,
                otpCode = limitedCode,
                shouldAutoVerify = isComplete && !currentState.isCodeExpired,
                isCodeComplete = isComplete,
            )
        }
    }

    /**
     * Each tick takes one second off the state's value. 61 becomes 60 and turns the warning on, 2
     * becomes 1, and at 1 the next step reaches 0, which marks the code expired and stops the
     * countdown.
     */
    private fun onTimerTick() {
        val current = mutableState.value
        val newTimerValue = current.timeRemaining - 1

        // Using <= also covers a stray tick that arrives when the value is already 0, so it never
        // goes negative.
        if (newTimerValue <= 0) {
            mutableState.update { state ->
                state.copy(
                    timeRemaining = 0,
                    isCodeExpired = true,
                    showTimerWarning = true,
                    shouldAutoVerify = false,
                )
            }
            stopTimer()
        } else {
            mutableState.update { state ->
                state.copy(
                    timeRemaining = newTimerValue,
                    showTimerWarning = newTimerValue <= 60,
                )
            }
        }
    }

    /**
     * Runs fire-and-forget in its own coroutine: it sends a summary to the user and a job message
     * to the driver group chosen by taxi country, and failures are only logged.
     */
    private fun broadcastJobToUserAndDriver() {
        log("ProfileViewModel", "Broadcasting job to user and driver via WhatsApp")
        screenModelScope.launch {
            broadcastMutex.withLock {
                try {
                    // The user name and phone come from the saved user record, not from the
                    // constructor values.
                    val (userName, userPhone) = bookingFlowHelper.permanentUserInfo
                    val bookingInput = bookingFlowHelper.bookingInput

                    // Extract booking details
                    val pickupLocation = bookingInput.pickupLocation
                    val dropoffLocation = bookingInput.dropOffLocation
                    val dateTimeSelected = bookingInput.bookingTypeInput?.dateTimeSelected

                    // Create unique booking identifier
                    val bookingKey = buildBroadcastKey(
                        userPhone,
                        pickupLocation,
                        dropoffLocation,
                        dateTimeSelected
                    )

                    val now = currentTimeMillis()
                    val duplicateWindowMs = 30_000L

                    // Check for duplicate within last 30 seconds
                    val lastBroadcastTime = recentBroadcasts[bookingKey]
                    // If the last send was at 10_000 and now is 25_000, the gap of 15_000 is under
                    // 30_000, so this send is blocked with (30_000 - 15_000) / 1000 = 15 seconds
                    // remaining.
                    if (lastBroadcastTime != null && (now - lastBroadcastTime) < duplicateWindowMs) {
                        val remainingCooldown = (duplicateWindowMs - (now - lastBroadcastTime)) / 1000
                        log("ProfileViewModel", "Broadcast blocked - duplicate detected. Remaining cooldown: ${remainingCooldown}s")
                        return@withLock
                    }

                    // Add to recent broadcasts and cleanup old entries
                    recentBroadcasts[bookingKey] = now
                    cleanupOldBroadcasts(now, duplicateWindowMs)

                    // Calculate distance and fare using PaymentRequestConverter
                    val companionBookingInput = bookingInput.copy()
                    companionBookingInput.userName = userName
                    companionBookingInput.phoneNumber = userPhone

                    // Only the first element of the returned pair is used, for its formatted base
                    // fare and distance.
                    val fareResult = PaymentRequestConverter.convertToPaymentRequest(companionBookingInput)
                    val distanceAndFareCalculation = fareResult.first
                    val formatBase = distanceAndFareCalculation.formatBase()
                    val formatDistance = distanceAndFareCalculation.formatDistance()
                    val country = bookingInput.taxiCountry

                    // Build WhatsApp message with booking details
                    val userMessage = buildUserWhatsappMessage(userName, bookingInput, formatBase, formatDistance, country)
                    val jobMessage = buildJobBroadcastMessage(userName, userPhone, bookingInput, formatBase)
                    // Send WhatsApp message to user if phone number exists
                    if (userPhone != null) {
                        val userResult = sendWhatsappMessageUseCase(
                            userPhone,
                            userMessage
                        )
                        userResult.onSuccess {
                            log("ProfileViewModel", "WhatsApp message sent to user successfully")
                        }.onFailure { error ->
                            log("ProfileViewModel", "Failed to send WhatsApp message to user: ${error.message}")
                        }
                    } else {
                        log("ProfileViewModel", "No phone number available for user message")
                    }

                    // Send job broadcast to destination driver group based on taxi company
                    when (country) {
                        TaxiCountry.SG_TAXI -> {
                            // Send to SG Taxi Group
                            val groupResult = sendWhatsappSGTaxiGroupUseCase.sendMessage(jobMessage)
                            groupResult.onSuccess {
                                log("ProfileViewModel", "WhatsApp message sent to SG Taxi Group successfully")
                            }.onFailure { error ->
                                log("ProfileViewModel", "Failed to send WhatsApp message to SG Taxi Group: ${error.message}")
                            }
                        }
                        TaxiCountry.MY_TAXI -> {
                            // Send to MY Taxi Group
                            val groupResult = sendWhatsappMyTaxiGroupUseCase.sendMessage(jobMessage)
                            groupResult.onSuccess {
                                log("ProfileViewModel", "WhatsApp message sent to SG Taxi Group successfully")
                            }.onFailure { error ->
                                log("ProfileViewModel", "Failed to send WhatsApp message to SG Taxi Group: ${error.message}")
                            }
                        }
                    }

                } catch (e: Exception) {
                    log("ProfileViewModel", "Exception broadcasting job: ${e.message}")
                }
            }
        }
    }

    /**
     * Builds the key that identifies a booking for duplicate-broadcast detection.
     */
    private fun buildBroadcastKey(
        userPhone: String?,
        pickup: BookingPlace?,
        dropoff: BookingPlace?,
        dateTime: String?
    ): String = "${userPhone ?: "unknown"}|${pickup?.name ?: "unknown"}|${dropoff?.name ?: "unknown"}|${dateTime ?: "unknown"}"

    /**
     * First removes entries older than the window, then caps the map. If more than 100 remain,
     * only the 50 newest are kept; for example, 120 recent entries shrink to 50.
     */
    private fun cleanupOldBroadcasts(now: Long, duplicateWindowMs: Long) {
        val expiredCutoff = now - duplicateWindowMs
        val iterator = recentBroadcasts.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value < expiredCutoff) {
                iterator.remove()
            }
        }
        // Prevent memory bloat - if cache gets too large, clear oldest entries
        if (recentBroadcasts.size > 100) {
            log("ProfileViewModel", "Broadcast cache size: ${recentBroadcasts.size}, performing cleanup")
            val sortedEntries = recentBroadcasts.toList().sortedByDescending { it.second }
            recentBroadcasts.clear()
            sortedEntries.take(50).forEach { (key, time) ->
                recentBroadcasts[key] = time
            }
        }
    }

    /**
     * Builds the plain-text job post for drivers. A place with a description is shown as "name -
     * description", and a null place prints as "null".
     */
    private fun buildJobBroadcastMessage(
        userName: String?,
        userPhone: String?,
        bookingInput: BookingInput,
        formatBase: String
    ): String {
        val pickupLocation = bookingInput.pickupLocation
        val dropoffLocation = bookingInput.dropOffLocation
        val dateTimeSelected = bookingInput.bookingTypeInput?.dateTimeSelected

        // Format locations with descriptions
        val pickupText = if (!pickupLocation?.description.isNullOrEmpty()) {
            "${pickupLocation?.name} - ${pickupLocation?.description}"
        } else {
            pickupLocation?.name.toString()
        }

        val dropoffText = if (!dropoffLocation?.description.isNullOrEmpty()) {
            "${dropoffLocation?.name} - ${dropoffLocation?.description}"
        } else {
            dropoffLocation?.name.toString()
        }

        // Format date and time
        val (dateDisplay, timeDisplay) = formatPickupDateTime(dateTimeSelected)
        val combinedDateTime = "$dateDisplay $timeDisplay"

        return buildString {
            append("🚕 New Job Available").append('\n').append('\n')
            append("Pick-up: $pickupText").append('\n')
            append("Drop-off: $dropoffText").append('\n')
            append("Time: $combinedDateTime").append('\n')
            append("Fare: $formatBase").append('\n').append('\n')
            append("Name: $userName").append('\n')
            append("Contact: $userPhone").append('\n').append('\n')
            append("Collect Payment from Passenger").append('\n')
        }
    }

    /**
     * Builds the user's confirmation text. The date and time lines appear only when a time was
     * selected. The fare block lists fixed SGD fares for SG_TAXI, or the route with its calculated
     * distance and fare for MY_TAXI.
     */
    private fun buildUserWhatsappMessage(
        userName: String?,
        bookingInput: BookingInput,
        formatBase: String,
        formatDistance: String?,
        country: TaxiCountry
    ): String {
        // Extract booking details
        val pickupLocation = bookingInput.pickupLocation
        val dropoffLocation = bookingInput.dropOffLocation
        val dateTimeSelected = bookingInput.bookingTypeInput?.dateTimeSelected

        // Format pickup and drop-off with descriptions
        val pickupText = if (!pickupLocation?.description.isNullOrEmpty()) {
            "${pickupLocation?.name} - ${pickupLocation?.description}"
        } else {
            pickupLocation?.name.toString()
        }

        val dropoffText = if (!dropoffLocation?.description.isNullOrEmpty()) {
            "${dropoffLocation?.name} - ${dropoffLocation?.description}"
        } else {
            dropoffLocation?.name.toString()
        }

        // Parse and format pickup date and time
        val (dateDisplay, timeDisplay) = formatPickupDateTime(dateTimeSelected)

        // Build context-aware message in Markdown format
        return buildString {
            append("Hi! Thanks for your enquiry 🙌✨").append('\n').append('\n')
            append("🎈 Travel details:").append('\n')
            append("From $pickupText → $dropoffText").append('\n')
            // Only add date/time when selection exists
            if (dateTimeSelected != null) {
                append("📅 Date: $dateDisplay").append('\n')
                append("⏰ Time: $timeDisplay").append('\n')
            }
            append('\n')
            append("We will refer your request to licensed taxi operators (subject to availability) and update you shortly.").append('\n').append('\n')
            // Country-based fare display
            append("💰 Reference fares:").append('\n')
            when (country) {
                TaxiCountry.SG_TAXI -> {
                    // SG Taxi - Show fixed fares
                    append("Ban San → Larkin: SGD 60").append('\n')
                    append("Anywhere in SG → Larkin: SGD 80").append('\n')
                    append("Changi/Seletar → Larkin: SGD 120").append('\n')
                }

                TaxiCountry.MY_TAXI -> {
                    // MY Taxi - Show calculated fare
                    // Format: JB City Centre → KL Sentral (47 km): RM 338
                    append("$pickupText → $dropoffText").append('\n')
                    append("($formatDistance): $formatBase").append('\n')
                }
            }
            append('\n')
            append("💡 Please note:").append('\n')
            append("This is a referral service only. Payment is made *directly to the driver*, and Ridehub will not collect booking fees for this referral.").append('\n')
            append("Do note that we are not liable for the trip.").append('\n')
        }
    }

    /**
     * Returns the display date ("Today" or the ISO date) and a 12-hour time such as "9:05AM".
     * Accepts a local date-time or an ISO instant, which is converted to Singapore time.
     */
    fun formatPickupDateTime(dateTimeSelected: String?): Pair<String, String> {
        // A null selection gives two empty strings, not an error.
        if (dateTimeSelected == null) {
            return "" to ""
        }
        // Text without a zone is read as local date-time; anything else is read as an ISO instant
        // and shifted to the Singapore zone. Text that fits neither throws from Instant.parse, and
        // the caller's try block then catches it.
        val dateTime = try {
            LocalDateTime.parse(dateTimeSelected)
        } catch (_: Exception) {
            Instant.parse(dateTimeSelected).toLocalDateTime(sgTimeZone)
        }
        val today = getTodayDate()
        // Maps 24-hour to 12-hour time: hour 0 gives 12, 9 gives 9, 12 gives 12, 13 gives 1 and 23
        // gives 11.
        val hour12 = (dateTime.time.hour + 11) % 12 + 1
        // Minutes are padded to two digits, so 9:05 prints as "9:05" and not "9:5".
        val minute = dateTime.time.minute.toString().padStart(2, '0')
        val amPm = if (dateTime.time.hour < 12) "AM" else "PM"
        // The parsed date is compared with getTodayDate; a match shows "Today" and any other date
        // shows its ISO form, such as "YYYY-MM-DD".
        return if (dateTime.date == today) {
            Pair("Today", "$hour12:$minute$amPm")
        } else {
            Pair(dateTime.date.toString(), "$hour12:$minute$amPm")
        }
    }

    /**
     * Stops the countdown and the autofill listener so neither keeps calling into this model after
     * the screen is gone.
     */
    override fun onDispose() {
        super.onDispose()
        log("PinInputViewModel", "ViewModel disposed - stopping timer and autofill")
        stopTimer()
        stopOtpAutofill() // Make sure we stop autofill when ViewModel is disposed
    }

    /**
     * Changes only the state's phone value; resend, verify and the saved user still use the
     * constructor's number.
     */
    private fun updatePhoneNumber(phone: String) {
        log("PinInputViewModel", "Updating phone number: $phone")
        mutableState.update { it.copy(phoneNumber = phone) }
    }

    // Clear the error state once it has been shown.
    private fun clearErrorState() {
        // Called through ErrorShown once the UI has shown the message, so the same error is not
        // shown again on the next state emit.
        log("PinInputViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Sends only a navigation event; the collector is left to open support.
     */
    private fun contactSupport() {
        log("PinInputViewModel", "Contacting support")
        screenModelScope.launch {
            _navigationEvent.emit(PinInputNavigationEvent.ToContactSupport)
        }
    }

    // Start listening for OTP autofill
    private fun startOtpAutofill() {
        // Codes received from the platform go through the OtpAutofilled intent, so autofilled
        // codes get the same digit and length checks as typed ones.
        log("PinInputViewModel", "Starting OTP autofill")
        if (otpAutofillProvider.isSupported()) {
            otpAutofillProvider.startListening { otpCode ->
                log("PinInputViewModel", "OTP received from autofill (length ${otpCode.length})")
                handleIntent(PinInputIntent.OtpAutofilled(otpCode))
            }
            // The listening flag is set only when the platform supports autofill; otherwise the
            // call is just logged.
            mutableState.update { it.copy(isAutofillActive = true) }
        } else {
            log("PinInputViewModel", "OTP autofill not available on this platform")
        }
    }

    // Stop listening for OTP autofill
    private fun stopOtpAutofill() {
        // stopListening is called even when autofill is unsupported, and the listening flag is
        // always cleared.
        log("PinInputViewModel", "Stopping OTP autofill")
        otpAutofillProvider.stopListening()
        mutableState.update { it.copy(isAutofillActive = false) }
    }

}
