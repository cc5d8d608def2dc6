/*
 * Drives a one-time-code entry screen: it holds PinInputState, receives every user and system
 * action through handleIntent, checks the six-digit code with the phone-auth repository, and on
 * success saves the user, refreshes a token and emits a navigation event. The countdown runs only
 * after startTimer is called, either by the screen or by a successful resend; it then feeds
 * TimerTick intents back in once a second until the count hits zero. Resending asks for a new code
 * and restarts the countdown from the server's expiry. Platform autofill sends received codes back
 * through handleIntent, and complete codes are verified at once. Helpers also build booking
 * message text and format travel times.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.MainApiTokenManager
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingTypeInput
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
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * The phone number is sent as the mobile number in both server calls and seeds the state's
 * phoneNumber. expiresIn sets the first countdown length and falls back to the default when it is
 * null or not positive.
 */
class PinInputViewModel(
    private val cleanedPhoneWithCountryCode: String,
    private val userName: String,
    private val expiresIn: Int? = null
) : StateScreenModel<PinInputState>(
    PinInputState(phoneNumber = cleanedPhoneWithCountryCode)
), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    private val tokenManager: MainApiTokenManager by inject()
    private val remoteConfigManager: RemoteConfigManager by inject()
    /**
     * Resolved lazily from Koin under the "repository" qualifier, so a definition with that name
     * must be registered before the first verify or resend.
     */
    private val phoneAuthRepository: PhoneAuthRepository by inject(named("repository"))

    // Autofill provider
    private val otpAutofillProvider: OtpAutofillProvider = OtpAutofillFactory.createOtpAutofillProvider()

    /**
     * Has no replay and no buffer, so an event emitted while nobody collects is lost, and emit
     * suspends until the active collectors have received it.
     */
    private val _navigationEvent = MutableSharedFlow<PinInputNavigationEvent>()
    val navigationEvent: SharedFlow<PinInputNavigationEvent> = _navigationEvent.asSharedFlow()

    private val broadcastMutex = Mutex()
    /**
     * Maps keys from buildBroadcastKey to the time they were last seen. cleanupOldBroadcasts keeps
     * this map bounded.
     */
    private val recentBroadcasts: MutableMap<String, Long> = mutableMapOf()

    /**
     * Read from the provider on every access, so messages follow the language active at the moment
     * an error is set.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * Holds the running countdown coroutine. isTimerPaused is checked by that loop on every pass,
     * so setting it ends the loop even if cancellation arrives late.
     */
    private var timerJob: Job? = null
    private var isTimerPaused = false

    companion object {
        /**
         * Falls back to the device zone if the Singapore zone id cannot be resolved on the
         * platform, so formatTravelDateTime does not fail on that lookup.
         */
        private fun createSingaporeTimeZone(): TimeZone {
            return try {
                TimeZone.of("Asia/Singapore")
            } catch (e: Exception) {
                TimeZone.currentSystemDefault()
            }
        }
    }

    /**
     * Resolved only the first time an instant-style date string needs converting.
     */
    private val sgTimeZone by lazy { createSingaporeTimeZone() }

    init {
        log("PinInputViewModel", "Initializing ViewModel with phone: $cleanedPhoneWithCountryCode, userName: $userName, expiresIn: $expiresIn")
        // For example, an expiresIn of 300 gives 300 seconds, while null or 0 gives the 120-second
        // default.
        val initialSeconds = resolveTimerSeconds(expiresIn)
        mutableState.update {
            it.copy(
                timeRemaining = initialSeconds,
                isAutofillAvailable = otpAutofillProvider.isSupported()
            )
        }
        log("PinInputViewModel", "Setting initial timer to $initialSeconds seconds")
        log("PinInputViewModel", "Autofill available: ${otpAutofillProvider.isSupported()}")
    }

    /**
     * The single dispatch point for all actions. The timer loop, the autofill callback and
     * auto-verify also call it, so every state change takes the same path.
     */
    fun handleIntent(intent: PinInputIntent) {
        log("PinInputViewModel", "Processing intent: $intent")
        when (intent) {
            is PinInputIntent.UpdateOtpCode ->
                updateOtpCode(intent.code)
            is PinInputIntent.UpdatePhoneNumber ->
                updatePhoneNumber(intent.phone)
            PinInputIntent.VerifyCode ->
                verifyCode()
            PinInputIntent.ResendCode ->
                resendCode()
            PinInputIntent.TimerTick ->
                onTimerTick()
            PinInputIntent.ErrorShown ->
                clearError()
            PinInputIntent.ContactSupport ->
                contactSupport()
            is PinInputIntent.OtpAutofilled ->
                handleAutofilledOtp(intent.code)
            PinInputIntent.StartAutofill ->
                startOtpAutofill()
            PinInputIntent.StopAutofill ->
                stopOtpAutofill()
        }
    }

    private fun updateOtpCode(otpCode: String) {
        log("PinInputViewModel", "Updating OTP code: ${"*".repeat(otpCode.length)}")
        // Non-digits are dropped and the result is capped at six characters. For example,
        // "12a3-4567" becomes "123456" and is complete, while "12 34" becomes "1234", so canVerify
        // stays false.
        val cleanedCode = otpCode.filter { it.isDigit() }.take(Constants.OTP_LENGTH)
        val isOtpComplete = cleanedCode.length == Constants.OTP_LENGTH

        mutableState.update {
            it.copy(
                otpCode = cleanedCode,
                isCodeComplete = isOtpComplete,
                isFormValid = isOtpComplete && !it.isVerified && !it.isCodeExpired
            )
        }
    }

    private fun updatePhoneNumber(phoneNumber: String) {
        log("PinInputViewModel", "Updating phone number: $phoneNumber")
        mutableState.update {
            it.copy(
                phoneNumber = phoneNumber
            )
        }
    }

    private fun verifyCode() {
        log("PinInputViewModel", "Verifying code")
        screenModelScope.launch {
            if (state.value.isLoading) return@launch
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // The snapshot is read after the loading update, so the checks below see the
                // latest typed code.
                val currentState = state.value
                // A code shorter than six digits is rejected here and the input is cleared, with
                // no server call.
                if (currentState.otpCode.length != Constants.OTP_LENGTH) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = localizedStrings.invalidOtpMessage,
                            otpCode = "",
                            isCodeComplete = false,
                            isFormValid = false
                        )
                    }
                    return@launch
                }

                // A state already marked verified, or whose code has expired, is refused the same
                // way, so one session cannot submit a code twice or after the countdown ends.
                if (currentState.isVerified || currentState.isCodeExpired) {
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = localizedStrings.invalidOtpMessage,
                            otpCode = "",
                            isCodeComplete = false,
                            isFormValid = false
                        )
                    }
                    return@launch
                }

                val cleanOtp = currentState.otpCode
                // The signature is built over the same phone and pin that go into the request.
                val signature = PhoneAuthApiUtil.Shared.buildSignature(cleanedPhoneWithCountryCode, cleanOtp)

                val params = VerifyOtpParam(
                    PhoneNumber = cleanedPhoneWithCountryCode,
                    Code = cleanOtp,
                    Signature = signature,
                    Method = "SMS"
                )

                // A null or empty errorCode in the response counts as success; anything else
                // counts as a rejected code.
                val response = phoneAuthRepository.verifyOtp(params, "")

                if (response.errorCode.isNullOrEmpty()) {
                    mutableState.update { it.copy(isVerified = true, isFormValid = false) }
                    // The user is saved before the token fetch and the navigation, so the next
                    // screen can rely on the stored name and phone.
                    bookingFlowHelper.savePermanentUser(userName, cleanedPhoneWithCountryCode)
                    log("PinInputViewModel", "Saved user info permanently: $userName, $cleanedPhoneWithCountryCode")

                    // A failure to fetch the token is only logged, and navigation to booking
                    // confirmation still goes ahead.
                    try {
                        tokenManager.getValidToken()
                    } catch (e: Exception) {
                        log("PinInputViewModel", "Error getting auth header: ${e.message}")
                    }

                    _navigationEvent.emit(PinInputNavigationEvent.ToConfirmBookingScreen)
                    mutableState.update { it.copy(isLoading = false) }
                } else {
                    // A rejected code clears the typed digits so the user has to enter them again.
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            error = localizedStrings.invalidOtpMessage,
                            otpCode = "",
                            isCodeComplete = false,
                            isFormValid = false
                        )
                    }
                }
            } catch (e: Exception) {
                // Thrown errors keep the typed code and show the exception message, or the generic
                // message when it has none.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericErrorMessage
                    )
                }
            }
        }
    }

    private fun resendCode() {
        log("PinInputViewModel", "Resending code")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // For example, "6591234567" gives "SG", "60123456789" gives "MY", and any other
                // prefix also gives "MY".
                val countryCode = toCountryCode(cleanedPhoneWithCountryCode)
                // For a resend the signature is built with an empty pin, because no code exists
                // yet.
                val signature = PhoneAuthApiUtil.Shared.buildSignature(cleanedPhoneWithCountryCode, "")

                val params = VerifyPhoneNumberParam(
                    PhoneNumber = cleanedPhoneWithCountryCode,
                    CountryCode = countryCode,
                    Signature = signature,
                    Method = "SMS"
                )

                val response = phoneAuthRepository.verifyPhoneNumber(params, "")

                if (response.errorCode.isNullOrEmpty()) {
                    log("PinInputViewModel", "Code resent successfully")
                    // For example, a response expiresIn of 180 gives 180 seconds, logged as 3
                    // minutes; a null value gives 120.
                    val initialSeconds = resolveTimerSeconds(response.expiresIn)
                    log("PinInputViewModel", "Setting countdown timer to $initialSeconds seconds (${initialSeconds / 60} minutes)")
                    // Resend stays disabled until the new countdown falls to 60 seconds again.
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            timeRemaining = initialSeconds,
                            otpCode = "",
                            isCodeComplete = false,
                            isFormValid = false,
                            canResend = false,
                            isCodeExpired = false
                        )
                    }
                    // startTimer cancels any earlier job before it launches, so only one countdown
                    // runs after a resend.
                    isTimerPaused = false
                    startTimer()
                } else {
                    log("PinInputViewModel", "Failed to resend code: ${response.errorCode}")
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.genericErrorMessage)
                    }
                }
            } catch (e: Exception) {
                log("PinInputViewModel", "Exception resending code: ${e.message}")
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericErrorMessage)
                }
            }
        }
    }

    private fun onTimerTick() {
        // Works from the current state value, so the countdown continues from wherever it was
        // paused. For example, 61 becomes 60 and enables resend, and 1 becomes 0 and triggers the
        // timeout branch.
        val currentSeconds = mutableState.value.timeRemaining
        val newSeconds = currentSeconds - 1

        if (newSeconds <= 0) {
            // At zero the code can no longer be verified until a resend succeeds.
            mutableState.update {
                it.copy(
                    timeRemaining = 0,
                    canResend = true,
                    isCodeExpired = true,
                    isFormValid = false
                )
            }

            // This also sets the paused flag, but resumeTimer will not restart because
            // remainingSeconds is now 0.
            stopTimer()
        } else {
            mutableState.update {
                it.copy(
                    timeRemaining = newSeconds,
                    canResend = newSeconds <= 60
                )
            }
        }
    }

    // Drops entries older than the given window; if more than 100 remain, keeps the 50 newest
    private fun cleanupOldBroadcasts(currentTime: Long, expiryWindow: Long) {
        // For example, with currentTime 100000 and a window of 60000, every entry older than 40000
        // is removed.
        val cutoff = currentTime - expiryWindow
        val iterator = recentBroadcasts.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value < cutoff) {
                iterator.remove()
            }
        }
        // This trim runs only after expired entries are gone. It sorts by timestamp so that the 50
        // newest survive.
        if (recentBroadcasts.size > 100) {
            log("ProfileViewModel", "Broadcast cache size: ${recentBroadcasts.size}, performing cleanup")
            val newestFirst = recentBroadcasts.toList().sortedByDescending { it.second }
            recentBroadcasts.clear()
            recentBroadcasts.putAll(newestFirst.take(50))
        }
    }

    private fun buildBroadcastKey(
        phone: String?,
        pickup: BookingPlace?,
        dropoff: BookingPlace?,
        dateTimeSelected: String?
    ): String {
        // Produces pipe-separated parts such as "6591234567|Airport|Hotel|unknown". Any null part
        // becomes "unknown", so bookings that differ only in missing fields share a key.
        return "${phone ?: "unknown"}|${pickup?.name ?: "unknown"}|${dropoff?.name ?: "unknown"}|${dateTimeSelected ?: "unknown"}"
    }

    private fun buildDriverJobMessage(
        name: String,
        contact: String,
        booking: BookingInput,
        fare: String
    ): String {
        val pickup = booking.pickupLocation
        val dropoff = booking.dropOffLocation
        val bookingType: BookingTypeInput? = booking.bookingTypeInput
        val dateTimeSelected = bookingType?.dateTimeSelected
        // The address is appended after the name only when it is non-empty; otherwise the name is
        // used on its own.
        val pickupText = if (!pickup?.description.isNullOrEmpty()) "${pickup?.name} - ${pickup?.description}" else "${pickup?.name}"
        val dropoffText = if (!dropoff?.description.isNullOrEmpty()) "${dropoff?.name} - ${dropoff?.description}" else "${dropoff?.name}"
        // The date part is "Today" or an ISO date, and the time part is in 12-hour form, as
        // produced by formatTravelDateTime.
        val (travelDate, travelTime) = formatTravelDateTime(dateTimeSelected)
        val timeText = "$travelDate $travelTime"
        return "\uD83D\uDE95 New Job Available\n\n" +
            "Pick-up: $pickupText\n" +
            "Drop-off: $dropoffText\n" +
            "Time: $timeText\n" +
            "Fare: $fare\n\n" +
            "Name: $name\n" +
            "Contact: $contact\n\n" +
            "Collect Payment from Passenger\n"
    }

    /**
     * Built line by line with buildString. The reference-fare block depends on the country: SG
     * gets a fixed list, while MY repeats the route with the given vehicle type and fare.
     */
    private fun buildEnquiryReplyMessage(
        name: String,
        booking: BookingInput,
        fare: String,
        vehicleType: String,
        country: TaxiCountry
    ): String {
        val pickup = booking.pickupLocation
        val dropoff = booking.dropOffLocation
        val bookingType: BookingTypeInput? = booking.bookingTypeInput
        val dateTimeSelected = bookingType?.dateTimeSelected
        val pickupText = if (!pickup?.description.isNullOrEmpty()) "${pickup?.name} - ${pickup?.description}" else "${pickup?.name}"
        val dropoffText = if (!dropoff?.description.isNullOrEmpty()) "${dropoff?.name} - ${dropoff?.description}" else "${dropoff?.name}"
        val (travelDate, travelTime) = formatTravelDateTime(dateTimeSelected)
        return buildString {
            appendLine("Hi! Thanks for your enquiry \uD83D\uDE4C\u2728")
            appendLine()
            appendLine("\uD83C\uDF88 Travel details:")
            appendLine("From $pickupText \u2192 $dropoffText")
            // The date and time lines are added only when a time was selected. Otherwise
            // formatTravelDateTime returns empty strings, which would print as blank values.
            if (dateTimeSelected != null) {
                appendLine("\uD83D\uDCC5 Date: $travelDate")
                appendLine("\u23F0 Time: $travelTime")
            }
            appendLine()
            appendLine("We will refer your request to licensed taxi operators (subject to availability) and update you shortly.")
            appendLine()
            appendLine("\uD83D\uDCB0 Reference fares:")
            when (country) {
                TaxiCountry.SG_TAXI -> {
                    appendLine("Ban San \u2192 Larkin: SGD 60")
                    appendLine("Anywhere in SG \u2192 Larkin: SGD 80")
                    appendLine("Changi/Seletar \u2192 Larkin: SGD 120")
                }
                TaxiCountry.MY_TAXI -> {
                    appendLine("$pickupText \u2192 $dropoffText")
                    appendLine("($vehicleType): $fare")
                }
            }
            appendLine()
            appendLine("\uD83D\uDCA1 Please note:")
            appendLine("This is a referral service only. Payment is made *directly to the driver*, and Transitly will not collect booking fees for this referral.")
            appendLine("Do note that we are not liable for the trip.")
        }
    }

    private fun toCountryCode(rawPhone: String): String {
        val cc = when {
            rawPhone.startsWith("65") -> "65"
            rawPhone.startsWith("60") -> "60"
            else -> "60"
        }
        return if (cc == "65") "SG" else if (cc == "60") "MY" else "SG"
    }

    private fun clearError() {
        log("PinInputViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Emitted inside a coroutine because emit suspends until the collectors have received the
     * event.
     */
    private fun contactSupport() {
        log("PinInputViewModel", "Contacting support")
        screenModelScope.launch {
            _navigationEvent.emit(PinInputNavigationEvent.ToContactSupport)
        }
    }

    private fun getDefaultTimerSeconds(): Int = 120

    /**
     * Any positive value is used as is; null, zero or a negative value falls back to 120.
     */
    private fun resolveTimerSeconds(raw: Int?): Int = raw?.takeIf { it > 0 } ?: getDefaultTimerSeconds()

    // Autofill methods
    private fun startOtpAutofill() {
        log("PinInputViewModel", "Starting OTP autofill")
        // A listener is registered only on supported platforms. Its callback goes back through
        // handleIntent, so autofilled codes get the same validation and dispatch as typed ones.
        if (otpAutofillProvider.isSupported()) {
            otpAutofillProvider.startListening { code ->
                log("PinInputViewModel", "OTP received from autofill: ${"*".repeat(code.length)}")
                handleIntent(PinInputIntent.OtpAutofilled(code))
            }
            mutableState.update { it.copy(isAutofillActive = true) }
        } else {
            log("PinInputViewModel", "OTP autofill not available on this platform")
        }
    }

    private fun stopOtpAutofill() {
        log("PinInputViewModel", "Stopping OTP autofill")
        // Called whether or not listening was ever started, including from onDispose.
        otpAutofillProvider.stopListening()
        mutableState.update { it.copy(isAutofillActive = false) }
    }

    /**
     * Accepts only 4 to 6 characters, all of them digits, with no filtering, unlike updateOtpCode.
     * For example, "1234" fills the field but is not complete, "123456" verifies at once, and
     * "12ab56" is ignored.
     */
    private fun handleAutofilledOtp(otpCode: String) {
        log("PinInputViewModel", "Handling autofilled OTP: ${"*".repeat(otpCode.length)}")

        // Validate the OTP code
        if (otpCode.length in 4..6 && otpCode.all { it.isDigit() }) {
            val isOtpComplete = otpCode.length == Constants.OTP_LENGTH

            mutableState.update {
                it.copy(
                    otpCode = otpCode,
                    isCodeComplete = isOtpComplete,
                    isFormValid = isOtpComplete && !it.isVerified && !it.isCodeExpired
                )
            }

            // Auto-verify if OTP is complete
            if (isOtpComplete) {
                log("PinInputViewModel", "Autofilled OTP is complete, auto-verifying")
                // Goes through the intent so the length and already-verified checks in verifyCode
                // still apply.
                handleIntent(PinInputIntent.VerifyCode)
            }
        } else {
            log("PinInputViewModel", "Invalid autofilled OTP format: ${"*".repeat(otpCode.length)}")
        }
    }

    /**
     * Stops both the countdown coroutine and the autofill listener, so neither outlives the
     * screen.
     */
    override fun onDispose() {
        super.onDispose()
        log("PinInputViewModel", "ViewModel disposed - stopping timer and autofill")
        stopTimer()
        stopOtpAutofill()
    }

    /**
     * remainingSeconds is kept as it is, so a later resume carries on from the same count.
     */
    fun pauseTimer() {
        log("PinInputViewModel", "Pausing timer")
        isTimerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    fun resumeTimer() {
        log("PinInputViewModel", "Resuming timer")
        // The restart needs the paused flag, which stopTimer sets as well, plus time left and an
        // unverified state. So after a timeout at 0 it does nothing.
        if (isTimerPaused && mutableState.value.timeRemaining > 0 && !mutableState.value.isVerified) {
            isTimerPaused = false
            startTimer()
        }
    }

    /**
     * Any earlier job is cancelled first, so calling this again never doubles the tick rate. It
     * does not reset remainingSeconds.
     */
    fun startTimer() {
        log("PinInputViewModel", "Starting timer")
        timerJob?.cancel()
        timerJob = null
        isTimerPaused = false
        timerJob = screenModelScope.launch {
            log("PinInputViewModel", "Timer coroutine started")
            while (isActive && !isTimerPaused) {
                delay(1000)
                // Checked again after the one-second wait, so a pause or cancel during the wait
                // does not emit one more tick.
                if (isActive && !isTimerPaused) {
                    handleIntent(PinInputIntent.TimerTick)
                }
            }
        }
    }

    fun stopTimer() {
        log("PinInputViewModel", "Stopping timer")
        isTimerPaused = true
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Tries an ISO local date-time first. If that fails, it parses an instant with an offset and
     * converts it to Singapore time. If both parses fail, the exception from Instant.parse
     * propagates. A null input gives two empty strings.
     */
    fun formatTravelDateTime(dateTimeSelected: String?): Pair<String, String> {
        if (dateTimeSelected == null) return "" to ""
        val dateTime = try {
            LocalDateTime.parse(dateTimeSelected)
        } catch (e: Exception) {
            Instant.parse(dateTimeSelected).toLocalDateTime(sgTimeZone)
        }
        val today = getTodayDate()
        // Maps 24-hour to 12-hour time: 0 becomes 12, 12 stays 12, 13 becomes 1 and 23 becomes 11.
        // For example, 13:05 gives "1:05PM".
        val hour = (dateTime.time.hour + 11) % 12 + 1
        val minute = dateTime.time.minute.toString().padStart(2, '0')
        val amPm = if (dateTime.time.hour < 12) "AM" else "PM"
        // "Today" is shown only when the date equals getTodayDate(); any other date is printed in
        // ISO form.
        val day = if (dateTime.date == today) "Today" else dateTime.date.toString()
        return day to "$hour:$minute$amPm"
    }
}
