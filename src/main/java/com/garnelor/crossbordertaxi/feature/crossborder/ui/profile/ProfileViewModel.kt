/*
 * Runs the profile step of the booking flow. On start it copies the saved name and phone from
 * BookingFlowHelper into ProfileState. On a continue intent it reads the booking input and
 * RemoteConfigManager flags and either goes on to the booking summary or shows one of three
 * dialogs. Screens send actions through handleIntent, read ProfileState, and collect one-shot
 * events from navigationEvent. When a route is switched off, it also sends an enquiry to the
 * passenger and a job post to a driver group, and a mutex plus a timestamp map stop the same job
 * going out twice within 30 seconds.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMessageUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappMyTaxiGroupUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.SendWhatsappSGTaxiGroupUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.PaymentRequestConverter
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import com.garnelor.crossbordertaxi.shared.utils.getTodayDate
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Holds ProfileState as a Voyager StateScreenModel, so coroutines launched in screenModelScope end
 * with the screen; all dependencies come lazily from Koin through inject().
 */
class ProfileViewModel : StateScreenModel<ProfileState>(ProfileState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()

    private val remoteConfigManager: RemoteConfigManager by inject()
    private val sendWhatsappMessageUseCase: SendWhatsappMessageUseCase by inject()
    private val sendWhatsappSGTaxiGroupUseCase: SendWhatsappSGTaxiGroupUseCase by inject()
    private val sendWhatsappMyTaxiGroupUseCase: SendWhatsappMyTaxiGroupUseCase by inject()

    /**
     * Read through languageProvider on every access, so the generic error text follows whatever
     * language is current when the error happens.
     */
    private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings()

    /**
     * Created with no replay and no buffer, so emit suspends until collectors take each event, and
     * events emitted while nothing collects are dropped rather than kept for a later collector.
     */
    private val _navigationEvent = MutableSharedFlow<ProfileNavigationEvent>()
    val navigationEvent: SharedFlow<ProfileNavigationEvent> = _navigationEvent.asSharedFlow()

    // Small dedupe guard to avoid sending the same job multiple times within a short window.
    private val broadcastMutex = Mutex()
    /**
     * Maps a key from buildDedupeKey to the time in milliseconds it was last broadcast; it is only
     * read and written while broadcastMutex is held, and pruneRecentBroadcasts trims it after each
     * insert.
     */
    private val recentBroadcasts = mutableMapOf<String, Long>()

    // SG timezone handling (cross-platform)
    private val sgTimeZone: TimeZone by lazy { createSgTimeZone() }

    /**
     * Loading starts as soon as the model is built; ProfileIntent.LoadUserInfo runs the same load
     * again later.
     */
    init {
        loadSavedUserInfo()
    }

    private fun loadSavedUserInfo() {
        log("ProfileViewModel", "Loading saved user info")
        screenModelScope.launch {
            try {
                // Both parts must be non-null for state to change; if either is missing,
                // userDetails keeps its default.
                val (userName, phoneNumber) = bookingFlowHelper.permanentUserInfo

                if (userName != null && phoneNumber != null) {
                    log("ProfileViewModel", "Found saved user info: $userName, $phoneNumber")

                    // Ensure existing saved username has no stray newline chars
                    val cleanedName = userName.replace("\n", "").replace("\r", "")
                    if (cleanedName != userName) {
                        log("ProfileViewModel", "Cleaned username from '$userName' to '$cleanedName'")
                        // The cleaned name is written back only when something was removed, so
                        // later reads of the permanent user info, including those made for the
                        // broadcast messages, get the same name.
                        bookingFlowHelper.savePermanentUser(cleanedName, phoneNumber)
                    }

                    // Parse phone number to extract country code
                    val (countryCode, localPhoneNumber) = splitPhoneNumber(phoneNumber)

                    // The saved pair is taken as already valid: isValid and isEditMode are set
                    // true without checking the values again.
                    val userDetails = UserInfo(
                        fullName = cleanedName,
                        countryCode = countryCode,
                        phoneNumber = localPhoneNumber,
                        isVerifiedNumber = true,
                        isRegisteredUser = true
                    )

                    mutableState.update { it.copy(userInfo = userDetails) }
                } else {
                    log("ProfileViewModel", "No saved user info found")
                }
            } catch (e: Exception) {
                // Failures are only logged; the state and any earlier userDetails stay as they
                // were.
                log("ProfileViewModel", "Error loading saved user info: ${e.message}")
            }
        }
    }

    /**
     * Runs in its own coroutine, so callers such as continueWithSavedInfo emit their event without
     * waiting for the sends. Steps in order: lock, read user and booking, check and record the
     * dedupe key, price the trip, build both messages, send to the passenger, then send to the
     * group for the taxi country.
     */
    private fun broadcastJobToUserAndDriver() {
        log("ProfileViewModel", "Broadcasting job to user and driver via WhatsApp")

        screenModelScope.launch {
            // Acquire short lock to prevent concurrent duplicate broadcasts
            broadcastMutex.lock()
            // The early return for a duplicate still passes through finally, so the lock is always
            // released. An exception anywhere in the block is logged and not rethrown.
            try {
                val (userName, phoneNumber) = bookingFlowHelper.permanentUserInfo
                val bookingInput = bookingFlowHelper.bookingInput

                val dedupeKey = buildDedupeKey(
                    phone = phoneNumber,
                    pickup = bookingInput.pickupLocation,
                    dropoff = bookingInput.dropOffLocation,
                    datetime = bookingInput.bookingTypeInput?.dateTimeSelected
                )

                val now = currentTimeMillis()
                val previous = recentBroadcasts[dedupeKey]
                val dedupeWindowMs = 30_000L // 30s dedupe window
                // Worked example: an entry stored at 10_000 and a new attempt at 25_000 differ by
                // 15_000, which is below 30_000. The attempt is dropped and the log reports
                // (30_000 - 15_000) / 1000 = 15s left. An attempt at 40_000 or later would go
                // through.
                if (previous != null && (now - previous) < dedupeWindowMs) {
                    log("ProfileViewModel", "Broadcast blocked - duplicate detected. Remaining cooldown: ${(dedupeWindowMs - (now - previous)) / 1000}s")
                    return@launch
                }

                // The key is stamped before any message is built or sent. An attempt that fails
                // later, for example on a date that cannot be parsed, still blocks repeats for the
                // full window.
                recentBroadcasts[dedupeKey] = now
                // Clean up old entries
                pruneRecentBroadcasts(now, dedupeWindowMs)

                // Prepare fare info once
                val copyInput = bookingInput.copy()
                copyInput.userName = userName
                copyInput.phoneNumber = phoneNumber
                // PaymentRequestConverter receives the booking with the saved name and phone set.
                // Only the first element of its pair is used here, for the formatted base fare and
                // distance.
                val bookingPrice = PaymentRequestConverter.convertToPaymentRequest(copyInput)

                val jobPrice = bookingPrice.first.formatBase()
                val enquiryMessage = buildEnquiryMessage(userName, bookingInput, jobPrice, bookingPrice.first.formatDistance(), bookingInput.taxiCountry)
                val driverJobMessage = buildDriverJobMessage(userName, phoneNumber, bookingInput, jobPrice)

                // Send to the passenger (if we have a phone number)
                if (phoneNumber != null) {
                    // Sends return Kotlin Result values; a failure here is logged and does not
                    // stop the group message below.
                    val userMessageResult = sendWhatsappMessageUseCase(phoneNumber, enquiryMessage)
                    userMessageResult.onSuccess {
                        log("ProfileViewModel", "WhatsApp message sent to user successfully")
                    }.onFailure { error ->
                        log("ProfileViewModel", "Failed to send WhatsApp message to user: ${error.message}")
                    }
                } else {
                    log("ProfileViewModel", "No phone number available for user message")
                }

                // Send to the appropriate group based on the taxi country
                when (bookingInput.taxiCountry) {
                    // Only the group for the booking's own TaxiCountry receives the driver post,
                    // while the passenger message above is sent the same way for both countries.
                    TaxiCountry.SG_TAXI -> {
                        sendWhatsappSGTaxiGroupUseCase.sendMessage(driverJobMessage).onSuccess {
                            log("ProfileViewModel", "WhatsApp message sent to SG Taxi Group successfully")
                        }.onFailure { error ->
                            log("ProfileViewModel", "Failed to send WhatsApp message to SG Taxi Group: ${error.message}")
                        }
                    }
                    TaxiCountry.MY_TAXI -> {
                        sendWhatsappMyTaxiGroupUseCase.sendMessage(driverJobMessage).onSuccess {
                            log("ProfileViewModel", "WhatsApp message sent to SG Taxi Group successfully")
                        }.onFailure { error ->
                            log("ProfileViewModel", "Failed to send WhatsApp message to SG Taxi Group: ${error.message}")
                        }
                    }
                }

            } catch (e: Exception) {
                log("ProfileViewModel", "Exception broadcasting job: ${e.message}")
            } finally {
                broadcastMutex.unlock()
            }
        }
    }

    /**
     * Joins phone, pickup name2, drop-off name2 and selected time with '|' and writes 'unknown'
     * for any null. For places named A and B with no phone and no time, the key is
     * 'unknown|A|B|unknown'. Bookings equal in these four parts count as the same job, whatever
     * their other fields hold.
     */
    private fun buildDedupeKey(phone: String?, pickup: BookingPlace?, dropoff: BookingPlace?, datetime: String?): String {
        return buildString {
            append(phone ?: "unknown")
            append("|")
            append(pickup?.name ?: "unknown")
            append("|")
            append(dropoff?.name ?: "unknown")
            append("|")
            append(datetime ?: "unknown")
        }
    }

    /**
     * First drops every entry stamped before now minus windowMs. With now at 100_000 and a 30_000
     * window, anything older than 70_000 goes, and an entry exactly at the cutoff stays.
     */
    private fun pruneRecentBroadcasts(now: Long, windowMs: Long) {
        val cutoff = now - windowMs
        val iterator = recentBroadcasts.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value < cutoff) {
                iterator.remove()
            }
        }

        // If the cache gets too big for some reason - keep last 50 entries
        if (recentBroadcasts.size > 100) {
            // Only when more than 100 entries remain inside the window is the map cut to the 50
            // with the newest timestamps. Keys dropped this way are no longer blocked even though
            // they are recent.
            log("ProfileViewModel", "Broadcast cache size: ${recentBroadcasts.size}, performing cleanup")
            val sorted = recentBroadcasts.toList().sortedByDescending { it.second }
            recentBroadcasts.clear()
            recentBroadcasts.putAll(sorted.take(50))
        }
    }

    /**
     * Gates are checked in this order: taxi country, then whether the pickup is a Singapore place,
     * then the matching remote flag. A disabled route sets its dialog flag in state and emits the
     * matching event, and every such route except Larkin to BanSan also broadcasts the job.
     * ToBookingSummary is emitted only when no gate applies.
     */
    private fun continueWithSavedInfo() {
        log("ProfileViewModel", "Continuing with saved info")

        screenModelScope.launch {
            try {
                // isLoading is cleared in finally on every path, including the early returns and
                // the exception path, which also sets the error text.
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Check if user should go to Summary Page or show coming soon dialog
                val bookingInput = bookingFlowHelper.bookingInput
                val pickupLocation = bookingInput.pickupLocation

                remoteConfigManager.ensureConfig()
                if (BookingFlowManager.isSingaporeTaxi(bookingInput)) {
                    // SG Taxi Booking

                    // Pick up from SG Location
                    if (BookingFlowManager.isSingaporePlace(pickupLocation)) {
                        // Check if SG Origin for SG Taxi is enabled
                        if (!remoteConfigManager.isSgTaxiSgOriginEnabled()) {
                            log("ProfileViewModel", "SG taxi SG origin not enabled → showing SG coming soon dialog")
                            mutableState.update { it.copy(showSGComingSoonDialog = true) }

                            // Send WhatsApp messages for SG taxi
                            broadcastJobToUserAndDriver()
                            // The broadcast was only launched above, so this event can reach the
                            // screen before or while the messages are being sent.
                            _navigationEvent.emit(ProfileNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }
                    } else {
                        // Check if MY Origin for SG Taxi is enabled
                        if (!remoteConfigManager.isSgTaxiMyOriginEnabled()) {
                            log("ProfileViewModel", "SG taxi MY origin not enabled → showing SG coming soon dialog")
                            mutableState.update { it.copy(showSGComingSoonDialog = true) }

                            // Send WhatsApp messages for SG taxi
                            broadcastJobToUserAndDriver()
                            _navigationEvent.emit(ProfileNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }
                    }
                } else {
                    // MY Taxi Booking

                    // Pick up from SG Location
                    if (BookingFlowManager.isSingaporePlace(pickupLocation)) {
                        // Check if SG Origin for MY Taxi is enabled
                        if (!remoteConfigManager.isMyTaxiSgOriginEnabled()) {
                            log("ProfileViewModel", "MY taxi SG origin not enabled → showing SG coming soon dialog")
                            mutableState.update { it.copy(showSGComingSoonDialog = true) }

                            // Send WhatsApp messages for MY taxi
                            broadcastJobToUserAndDriver()
                            _navigationEvent.emit(ProfileNavigationEvent.ShowSGComingSoonDialog)
                            return@launch
                        }
                    } else {
                        // Check if Larkin to Bansan Origin for MY Taxi is enabled
                        if (!remoteConfigManager.isMyTaxiLarkinToBansanEnabled() &&
                            BookingFlowManager.isLarkinToBanSanTrip(bookingInput)
                        ) {
                            // Fires only when the flag is off and the trip is Larkin to BanSan; it
                            // shows its own dialog and sends no broadcast. With the flag off on
                            // another route, or with the flag on, control moves to the MY origin
                            // check below.
                            log("ProfileViewModel", "MY taxi Larkin to Bansan not enabled → showing Larkin to Bansan dialog")
                            mutableState.update { it.copy(showLarkinToBansanDialog = true) }

                            _navigationEvent.emit(ProfileNavigationEvent.ShowLarkinToBansanDialog)
                            return@launch
                        } else
                        // Check if MY Origin for MY Taxi is enabled
                        if (!remoteConfigManager.isMyTaxiMyOriginEnabled()) {
                            log("ProfileViewModel", "MY taxi MY origin not enabled → showing MY coming soon dialog")
                            mutableState.update { it.copy(showMYComingSoonDialog = true) }

                            // Send WhatsApp messages for MY taxi
                            broadcastJobToUserAndDriver()
                            _navigationEvent.emit(ProfileNavigationEvent.ShowMYComingSoonDialog)
                            return@launch
                        }
                    }
                }

                // If we reach here, navigate to booking summary
                _navigationEvent.emit(ProfileNavigationEvent.ToBookingSummary)

            } catch (e: Exception) {
                // Uses the localized generic text when the exception has no message.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericError()
                    )
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun editUserInfo() {
        log("ProfileViewModel", "Editing user info")

        screenModelScope.launch {
            // No state changes here; the screen handles the edit when it receives ToEditProfile.
            _navigationEvent.emit(ProfileNavigationEvent.ToEditProfile)
        }
    }

    private fun clearErrorState() {
        log("ProfileViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    private fun dismissSGComingSoonDialog() {
        log("ProfileViewModel", "Dismissing SG coming soon dialog")
        screenModelScope.launch {
            // The flag is cleared only after emit returns, and emit can wait for collectors; the
            // other two dismiss methods use the same order.
            _navigationEvent.emit(ProfileNavigationEvent.DismissSGComingSoonDialog)
            mutableState.update { it.copy(showSGComingSoonDialog = false) }
        }
    }

    private fun dismissMYComingSoonDialog() {
        log("ProfileViewModel", "Dismissing MY coming soon dialog")
        screenModelScope.launch {
            _navigationEvent.emit(ProfileNavigationEvent.DismissMYComingSoonDialog)
            mutableState.update { it.copy(showMYComingSoonDialog = false) }
        }
    }

    private fun dismissLarkinToBansanDialog() {
        log("ProfileViewModel", "Dismissing Larkin to Bansan dialog")
        screenModelScope.launch {
            _navigationEvent.emit(ProfileNavigationEvent.DismissLarkinToBansanDialog)
            mutableState.update { it.copy(showLarkinToBansanDialog = false) }
        }
    }

    // region Helper Functions

    private fun buildEnquiryMessage(
        userName: String?,
        bookingInput: BookingInput,
        jobPrice: String?,
        distance: String?,
        taxiCountry: TaxiCountry
    ): String {
        // Builds the passenger text in this order: route, date and time lines only when a time was
        // selected, then reference fares. SG_TAXI gets fixed fare lines, and MY_TAXI gets the
        // route with the computed distance and fare.
        val pickup = bookingInput.pickupLocation
        val dropoff = bookingInput.dropOffLocation
        val dateTime = bookingInput.bookingTypeInput?.dateTimeSelected

        // A place shows as 'name2 - description2' when the description is non-empty, and as name2
        // alone otherwise; the drop-off line below uses the same rule.
        val pickupText = if (!pickup?.description.isNullOrEmpty()) "${pickup?.name} - ${pickup?.description}" else "${pickup?.name}"

        val dropoffText = if (!dropoff?.description.isNullOrEmpty()) "${dropoff?.name} - ${dropoff?.description}" else "${dropoff?.name}"

        // formatDateTime runs even when dateTime is null. It then returns two empty strings, which
        // are never printed because of the null check below.
        val formattedDate = formatDateTime(dateTime)

        val message = buildString {
            appendLine("Hi! Thanks for your enquiry 🙌✨")
            appendLine()
            appendLine("🎈 Travel details:")
            appendLine("From $pickupText → $dropoffText")

            if (dateTime != null) {
                appendLine("📅 Date: ${formattedDate.first}")
                appendLine("⏰ Time: ${formattedDate.second}")
            }

            appendLine()
            appendLine("We will refer your request to licensed taxi operators (subject to availability) and update you shortly.")

            appendLine()
            appendLine("💰 Reference fares:")
            when (taxiCountry) {
                TaxiCountry.SG_TAXI -> {
                    appendLine("Ban San → Larkin: SGD 60")
                    appendLine("Anywhere in SG → Larkin: SGD 80")
                    appendLine("Changi/Seletar → Larkin: SGD 120")
                }

                TaxiCountry.MY_TAXI -> {
                    appendLine("$pickupText → $dropoffText")
                    appendLine("($distance): $jobPrice")
                }
            }
            appendLine()
            appendLine("💡 Please note:")
            appendLine("This is a referral service only. Payment is made *directly to the driver*, and RideHop will not collect booking fees for this referral.")
            appendLine("Do note that we are not liable for the trip.")
        }

        return message
    }

    private fun buildDriverJobMessage(userName: String?, phoneNumber: String?, bookingInput: BookingInput, jobPrice: String?): String {
        val pickup = bookingInput.pickupLocation
        val dropoff = bookingInput.dropOffLocation
        val dateTime = bookingInput.bookingTypeInput?.dateTimeSelected

        val pickupText = if (!pickup?.description.isNullOrEmpty()) "${pickup?.name} - ${pickup?.description}" else "${pickup?.name}"

        val dropoffText = if (!dropoff?.description.isNullOrEmpty()) "${dropoff?.name} - ${dropoff?.description}" else "${dropoff?.name}"

        // With no selected time both parts are empty, so the joined value is a single space and
        // the line reads 'Time: ' followed by that space.
        val formattedDateTime = formatDateTime(dateTime).let { "${it.first} ${it.second}" }

        val pickupLine = "Pick-up: $pickupText"
        val dropoffLine = "Drop-off: $dropoffText"
        val timeLine = "Time: $formattedDateTime"
        val priceLine = "Fare: $jobPrice"
        val nameLine = "Name: $userName"
        val phoneLine = "Contact: $phoneNumber"

        val instructionLine = "Collect Payment from Passenger"

        val message = buildString {
            appendLine("🚕 New Job Available")
            appendLine()
            appendLine(pickupLine)
            appendLine(dropoffLine)
            appendLine(timeLine)
            appendLine(priceLine)
            appendLine()
            appendLine(nameLine)
            appendLine(phoneLine)
            appendLine()
            appendLine(instructionLine)
        }

        return message
    }

    private fun extractSixDigitCode(message: String): String? {
        // Finds the first run of exactly six digits bounded by word boundaries; a run of seven or
        // more digits does not match at all.
        val match = Regex("\\b\\d{6}\\b").find(message)
        return match?.value
    }

    /**
     * Bare prefixes are checked before the '+' forms, and a '+' number never starts with the bare
     * digits, so the branches cannot overlap. Examples: '6591234567' gives '+65' and '9123 4567',
     * and '+601234567' gives '+60' and '1234 567'. Anything else, including an empty string, comes
     * back unchanged with '+65'.
     */
    private fun splitPhoneNumber(phoneNumber: String): Pair<String, String> {
        return when {
            phoneNumber.startsWith("65") -> {
                val localNumber = phoneNumber.substring(2).chunked(4).joinToString(" ")
                Pair("+65", localNumber)
            }
            phoneNumber.startsWith("60") -> {
                val localNumber = phoneNumber.substring(2).chunked(4).joinToString(" ")
                Pair("+60", localNumber)
            }

            phoneNumber.startsWith("+65") -> {
                val localNumber = phoneNumber.substring(3).chunked(4).joinToString(" ")
                Pair("+65", localNumber)
            }

            phoneNumber.startsWith("+60") -> {
                val localNumber = phoneNumber.substring(3).chunked(4).joinToString(" ")
                Pair("+60", localNumber)
            }

            else -> {
                Pair("+65", phoneNumber) // Default fallback
            }
        }
    }

    /**
     * TimeZone.of throws for an id the platform does not know. In that case the device zone is
     * used, so instant inputs are then shown in local time.
     */
    private fun createSgTimeZone(): TimeZone {
        return try {
            TimeZone.of("Asia/Singapore")
        } catch (_: Exception) {
            // Fallback to system timezone if SG time zone is not available
            TimeZone.currentSystemDefault()
        }
    }

    /**
     * Returns a display date and a 12-hour time. The input is tried first as an ISO local
     * date-time with no zone, and then as an ISO instant converted to sgTimeZone. A string that
     * neither parser accepts throws out of this method to the caller.
     */
    fun formatDateTime(dateTime: String?): Pair<String, String> {
        if (dateTime == null) return "" to ""

        val localDateTime = try {
            LocalDateTime.parse(dateTime)
        } catch (e: Exception) {
            Instant.parse(dateTime).toLocalDateTime(sgTimeZone)
        }

        val today = getTodayDate()
        // Maps hours 0 to 23 onto 1 to 12: hour 0 gives (0+11)%12+1 = 12, hour 12 gives 12 and
        // hour 13 gives 1. Hour 9 with minute 5 reads '9:05AM', with no space before the suffix.
        val hour12 = (localDateTime.time.hour + 11) % 12 + 1
        val minutes = localDateTime.time.minute.toString().padStart(2, '0')
        val amPm = if (localDateTime.time.hour < 12) "AM" else "PM"

        // A date equal to getTodayDate() shows as 'Today'; any other day shows in ISO
        // year-month-day form from LocalDate.toString().
        return if (localDateTime.date == today) {
            "Today" to "$hour12:$minutes$amPm"
        } else {
            val date = localDateTime.date.toString()
            date to "$hour12:$minutes$amPm"
        }
    }
    // endregion

    // region Event Handler
    fun handleIntent(intent: ProfileIntent) {
        // Single public entry for screen actions: each ProfileIntent maps to one private handler.
        // Only ErrorShown changes state at once, and the other handlers launch coroutines.
        log("ProfileViewModel", "Processing intent: $intent")
        when (intent) {
            is ProfileIntent.LoadUserInfo -> loadSavedUserInfo()
            is ProfileIntent.ContinueWithSavedInfo -> continueWithSavedInfo()
            is ProfileIntent.EditUserInfo -> editUserInfo()
            is ProfileIntent.ErrorShown -> clearErrorState()
            is ProfileIntent.DismissSGComingSoonDialog -> dismissSGComingSoonDialog()
            is ProfileIntent.DismissMYComingSoonDialog -> dismissMYComingSoonDialog()
            is ProfileIntent.DismissLarkinToBansanDialog -> dismissLarkinToBansanDialog()
        }
    }
    // endregion

}
