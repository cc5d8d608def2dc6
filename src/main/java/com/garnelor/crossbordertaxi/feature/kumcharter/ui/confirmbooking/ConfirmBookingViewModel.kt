/*
 * Drives the confirm-and-pay screen for a charter booking: it loads the booking context prepared
 * by an earlier screen into state, turns user intents into state changes, and builds a payment
 * request from that context and a fresh price check. After the payment URL opens in an in-app
 * WebView, a coroutine polls the payment status until a job request id arrives. The same check
 * also runs once when the screen resumes. All screen data lives in the single `mutableState`, and
 * one-off navigation goes out through `navigationEvent`. The only other shared mutable field is
 * the polling job, which is started and stopped from several paths.
 *
 * Private helpers prepare raw booking inputs for the confirmation screen: they split a phone
 * string into country code and number for ConsumerInfo, render a date-time as day-month-year
 * 12-hour text, and convert a date-time to epoch millis.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetPaymentStatusUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.data.api.KumCharterApiUtil
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.KumCharterPaymentRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.request.PriceRequest
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.CheckCharterPriceUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.CreateCharterPaymentUrlUseCase
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.request.ConsumerInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.CheckPriceResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.PaymentResult
import com.garnelor.crossbordertaxi.shared.platform.openInAppWebView
import com.garnelor.crossbordertaxi.shared.utils.logMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toInstant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfirmBookingViewModel : StateScreenModel<ConfirmBookingState>(ConfirmBookingState()), KoinComponent {

    private val confirmBookingContextHolder: ConfirmBookingContextHolder by inject()
    private val createCharterPaymentUrlUseCase: CreateCharterPaymentUrlUseCase by inject()
    private val checkCharterPriceUseCase: CheckCharterPriceUseCase by inject()
    private val getPaymentStatusUseCase: GetPaymentStatusUseCase by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()

    /**
     * Has no replay or buffer, so a navigation event emitted while nobody collects suspends the
     * emitting coroutine until a collector arrives, and it is never queued for later collectors.
     */
    private val _navigationEvent = MutableSharedFlow<ConfirmBookingNavigationEvent>()
    val navigationEvent: SharedFlow<ConfirmBookingNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Holds at most one running polling loop; `startPaymentStatusPolling` cancels any previous one
     * before storing the new job.
     */
    private var paymentStatusPollingJob: Job? = null

    init {
        // Reads the context once at construction; if it is null, `bookingContext` stays null and
        // `confirmAndPay` returns without doing anything.
        val context = confirmBookingContextHolder.peekContext()
        logMessage(
            TAG,
            "init: getContext result=" + if (context != null) "OK(vehicle=${context.vehicle.name})" else "null (ConfirmBookingScreen will show loading)"
        )
        if (context != null) {
            val departureDateFormatted = formatDateTime(context.tripContext.scheduledTimestamp)
            // One-way trips get an empty return date text instead of formatting a return date that
            // does not apply.
            val returnDateFormatted = if (context.tripContext.returnTrip) {
                formatDateTime(context.tripContext.returnTimestamp)
            } else {
                ""
            }
            // `departureTimeText` is always reset to an empty string here; only the date texts
            // come from the context.
            mutableState.update {
                it.copy(
                    bookingContext = context,
                    pickupDateTimeDisplay = departureDateFormatted,
                    returnDateTimeDisplay = returnDateFormatted
                )
            }
        } else {
            // The null case only logs; state keeps its defaults and no error is shown to the user.
            logMessage(
                TAG,
                "init: bookingContext not set — ensure previous screen called ConfirmBookingContextHolder.setContext (e.g. VehicleSelection Continue with hasPermanentUserInfo=true)"
            )
        }
    }

    /**
     * Single entry point for UI events; every branch either updates state synchronously or
     * launches work in `screenModelScope`.
     */
    fun processIntent(intent: ConfirmBookingIntent) {
        when (intent) {
            is ConfirmBookingIntent.UpdateCorporateName -> {
                mutableState.update { it.copy(corporateName = intent.value) }
            }
            is ConfirmBookingIntent.SetAcceptedTerms -> {
                // Changing the checkbox clears `confirmRequested`, so a terms warning raised by an
                // earlier Confirm tap goes away once the user responds.
                mutableState.update { it.copy(acceptedTerms = intent.accepted, highlightTerms = false) }
            }
            is ConfirmBookingIntent.ConfirmAndPay -> confirmAndPay()
            is ConfirmBookingIntent.ErrorShown -> {
                mutableState.update { it.copy(error = null) }
            }
            is ConfirmBookingIntent.OnResume -> {
                onResume()
            }
            is ConfirmBookingIntent.CancelBooking -> {
                cancelBooking()
            }
            is ConfirmBookingIntent.DismissBookingConfirmedDialog -> {
                mutableState.update { it.copy(paymentSuccess = null) }
            }
            is ConfirmBookingIntent.ViewMyBooking -> {
                // Without a job request id (payment not yet completed, or reset by cancel), the
                // intent is silently ignored.
                val jobRequestId = mutableState.value.jobRequestId
                if (jobRequestId != null) {
                    screenModelScope.launch {
                        _navigationEvent.emit(ConfirmBookingNavigationEvent.ViewMyBooking(jobRequestId))
                    }
                }
            }
        }
    }

    /**
     * Stops polling before clearing the payment fields, so the loop no longer holds the old issue
     * id when the user leaves.
     */
    private fun cancelBooking() {
        stopPaymentStatusPolling()
        mutableState.update {
            it.copy(
                isPaymentInProgress = false,
                paymentSuccess = null,
                paymentIssueId = null,
                jobRequestId = null
            )
        }
        screenModelScope.launch {
            _navigationEvent.emit(ConfirmBookingNavigationEvent.ToCancelBooking)
        }
    }

    /** When the user returns to the screen with a pending payment, check payment status again. */
    private fun onResume() {
        val current = mutableState.value
        // All three conditions are needed: a started payment, a known issue id, and no completion
        // yet; otherwise nothing is checked.
        if (current.isPaymentInProgress && current.paymentIssueId != null && current.paymentSuccess != true) {
            checkPaymentStatusOnResume()
        }
    }

    /**
     * Makes a single status check, unlike the polling loop. A failed call or a non-positive id
     * leaves state untouched.
     */
    private fun checkPaymentStatusOnResume() {
        val paymentIssueId = mutableState.value.paymentIssueId ?: return
        screenModelScope.launch {
            getPaymentStatusUseCase.getJobRequestIdIfPaymentCompleted(paymentIssueId).onSuccess { jobRequestId ->
                if (jobRequestId > 0) {
                    // Cancels the background loop as well, since the resume check has already
                    // found the completed payment.
                    stopPaymentStatusPolling()
                    mutableState.update {
                        it.copy(
                            isPaymentInProgress = false,
                            paymentSuccess = true,
                            jobRequestId = jobRequestId
                        )
                    }
                    logMessage(TAG, "Payment completed on resume, jobRequestId=$jobRequestId")
                }
            }
        }
    }

    /**
     * Validates, prices, creates the payment URL, opens it and then starts polling, all in one
     * coroutine so the steps run in that order.
     */
    private fun confirmAndPay() {
        val state = mutableState.value
        // With terms unaccepted, `submitCount` changes on every tap, so repeated taps still yield
        // a new state value even when `confirmRequested` is already true.
        if (!state.acceptedTerms) {
            mutableState.update {
                it.copy(
                    highlightTerms = true,
                    scrollToTermsTrigger = it.scrollToTermsTrigger + 1
                )
            }
            return
        }
        // Without a booking context there is nothing to pay for, so the call returns before
        // `isProcessing` is set.
        val context = state.bookingContext ?: return
        screenModelScope.launch {
            mutableState.update { it.copy(isLoading = true, error = null) }
            val userInfo = bookingFlowHelper.permanentUserInfo
            val consumer = buildConsumerInfo(userInfo.first, userInfo.second)
            // Example: a surcharge of 15 with a non-empty breakdown sends those breakdown items;
            // with no breakdown it sends one item labelled "Surcharge" with charge 15; with 0 it
            // sends null.
            val surcharge = context.fareBreakdown.surcharge.toInt()
            val surchargeBreakdown = if (surcharge > 0 && !context.fareBreakdown.surchargeBreakdown.isNullOrEmpty()) {
                context.fareBreakdown.surchargeBreakdown.orEmpty().map {
                    KumCharterPaymentRequest.SurchargeBreakdownItem(label = it.label, charge = it.charge)
                }
            } else if (surcharge > 0) {
                listOf(KumCharterPaymentRequest.SurchargeBreakdownItem(label = "Surcharge", charge = surcharge))
            } else {
                null
            }
            // A blank corporate name becomes null and is sent as `currentUserId` to both the price
            // check and the payment request.
            val corporateNameTrimmed = state.corporateName.takeIf { it.isNotBlank() }
            // A failed or non-success price check yields null, and each routing field below then
            // falls back to its own default.
            val checkPriceFields = resolvePaymentRoutingFields(
                context = context,
                currentUserId = corporateNameTrimmed
            )
            val trip = context.tripContext
            val fare = context.fareBreakdown
            // Amount strings keep only digits and dots, e.g. "$1,200.50" becomes "1200.50". Zone
            // id prefers the price check, then the fare, then 0. Package size defaults to 1 and
            // payment type to "MPP".
            val paymentRequest = KumCharterPaymentRequest(
                consumerInfo = consumer,
                breakdownType = "Shuttle",
                breakdownService = "KumCharter",
                pickUpLocation = trip.pickUpLocation,
                pickUpLocationLat = trip.pickUpLocationLat,
                pickUpLocationLng = trip.pickUpLocationLng,
                dropOffLocation = trip.dropOffLocation,
                dropOffLocationLat = trip.dropOffLocationLat,
                dropOffLocationLng = trip.dropOffLocationLng,
                jobPrice = fare.tripFare.toString().replace(Regex("[^0-9.]"), ""),
                surcharge = fare.surcharge.toString().replace(Regex("[^0-9.]"), ""),
                serviceTax = fare.serviceTax,
                serviceTaxPercent = fare.serviceTaxPercent,
                surchargeBreakdown = surchargeBreakdown,
                scheduledTimestamp = trip.scheduledTimestamp,
                paymentType = checkPriceFields?.paymentType.orEmpty().ifBlank { "MPP" },
                packageSize = (checkPriceFields?.packageSize ?: 1).toString(),
                vehicleType = checkPriceFields?.vehicleType.orEmpty().ifBlank { context.vehicle.id },
                vehicleDisplayType = checkPriceFields?.vehicleDisplayType.orEmpty().ifBlank { "" },
                currency = fare.currency,
                zoneId = checkPriceFields?.zoneId ?: fare.zoneId ?: 0,
                returnTrip = trip.returnTrip,
                returnTimestamp = trip.returnTimestamp,
                companyName = corporateNameTrimmed,
                discount = fare.discount,
                sendOrderNotification = checkPriceFields?.sendOrderNotification ?: false,
                telegramChannelId = checkPriceFields?.telegramChannelId,
                whatsappGroupId = checkPriceFields?.whatsappGroupId
            )
            val result = createCharterPaymentUrlUseCase.createPaymentUrl(paymentRequest)
            result.onSuccess { paymentResult ->
                when (paymentResult) {
                    is PaymentResult.Success -> {
                        val url = paymentResult.paymentUrl
                        val issueId = paymentResult.paymentIssueId
                        // A success result without a usable URL is treated as an error, and no
                        // polling starts.
                        if (url.isNullOrBlank()) {
                            mutableState.update {
                                it.copy(isLoading = false, error = "Payment URL not available")
                            }
                        } else {
                            // Sets `hasPaymentIssue` and the issue id before opening the WebView,
                            // so `onResume` can re-check status once the user returns.
                            mutableState.update {
                                it.copy(
                                    isLoading = false,
                                    paymentIssueId = issueId,
                                    isPaymentInProgress = true,
                                    scrollToTopTrigger = it.scrollToTopTrigger + 1
                                )
                            }
                            // Open payment in in-app WebView.
                            openInAppWebView(
                                url = url,
                                webTitle = "Payment",
                                scriptName = "addCard"
                            )
                            // With the loop's own 3000 ms wait, the first status check comes about
                            // 5 seconds after the WebView opens.
                            delay(2000)
                            startPaymentStatusPolling()
                        }
                    }
                    is PaymentResult.Error -> {
                        // `isProcessing` is cleared on every exit path so the confirm action can
                        // be retried.
                        mutableState.update {
                            it.copy(isLoading = false, error = paymentResult.message ?: paymentResult.returnDesc)
                        }
                    }
                }
            }.onFailure { e ->
                logMessage(TAG, "CreatePaymentUrl failed: ${e.message}")
                // Falls back to a fixed message when the exception has none.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: "Unable to create payment"
                    )
                }
            }
        }
    }

    /**
     * Returns null whenever the price check fails or gives a non-success result; callers treat
     * null as "use defaults".
     */
    private suspend fun resolvePaymentRoutingFields(context: ConfirmBookingContext, currentUserId: String?): PaymentRoutingFields? {
        val trip = context.tripContext
        // A departure date that does not convert falls back to 0, and the return timestamp is null
        // for one-way trips.
        val departureTimestamp = parseEpochMillisOrNull(trip.scheduledTimestamp) ?: 0L
        val returnTimestamp = if (trip.returnTrip) parseEpochMillisOrNull(trip.returnTimestamp) else null
        val request = PriceRequest(
            zoneUuid = KumCharterApiUtil.Shared.zoneUuid,
            pickUpStopUuid = trip.pickUpStopID.orEmpty().ifEmpty { "0" },
            dropOffStopUuid = trip.dropOffStopID.orEmpty().ifEmpty { "0" },
            departureTimestamp = departureTimestamp,
            returnTrip = trip.returnTrip,
            returnTimestamp = returnTimestamp,
            vehicleType = context.vehicle.id.toIntOrNull() ?: 0,
            companyName = currentUserId
        )
        val result = checkCharterPriceUseCase.checkPrice(request).getOrNull()
        return when (result) {
            is CheckPriceResult.Success -> PaymentRoutingFields(
                zoneId = result.deliveryZoneId ?: result.zoneId,
                packageSize = result.packageSize,
                vehicleType = result.vehicleType,
                vehicleDisplayType = result.vehicleDisplayType,
                paymentType = result.paymentType,
                sendOrderNotification = result.sendOrderNotification,
                telegramChannelId = result.telegramChannelId,
                whatsappGroupId = result.whatsappGroupId
            )
            else -> null
        }
    }

    /**
     * Does nothing without an issue id. Any earlier loop is cancelled first, so repeated payments
     * never leave two loops polling at once.
     */
    private fun startPaymentStatusPolling() {
        val paymentIssueId = mutableState.value.paymentIssueId ?: return
        paymentStatusPollingJob?.cancel()
        // Runs until a positive job request id arrives or the job is cancelled by cancel, resume
        // or a new payment; failed calls are ignored and retried.
        paymentStatusPollingJob = screenModelScope.launch {
            var keepPolling = true
            delay(3000)
            while (keepPolling) {
                getPaymentStatusUseCase.getJobRequestIdIfPaymentCompleted(paymentIssueId).onSuccess { jobRequestId ->
                    if (jobRequestId > 0) {
                        // Setting the flag ends the loop even though `stopPaymentStatusPolling`
                        // also cancels this same job from inside it.
                        keepPolling = false
                        stopPaymentStatusPolling()
                        mutableState.update {
                            it.copy(isPaymentInProgress = false, paymentSuccess = true, jobRequestId = jobRequestId)
                        }
                        logMessage(TAG, "Payment completed, jobRequestId=$jobRequestId")
                    }
                }
                // Waits 3000 ms between attempts, but not after the completing one.
                if (keepPolling) delay(3000)
            }
        }
    }

    private fun stopPaymentStatusPolling() {
        paymentStatusPollingJob?.cancel()
        paymentStatusPollingJob = null
    }

    /**
     * Carries the price-check values that the payment request takes in place of its defaults; any
     * null field falls back at the call site.
     */
    private data class PaymentRoutingFields(
        val zoneId: Int?,
        val packageSize: Int?,
        val vehicleType: String?,
        val vehicleDisplayType: String?,
        val paymentType: String?,
        val sendOrderNotification: Boolean,
        val telegramChannelId: String?,
        val whatsappGroupId: String?
    )

    companion object {
        private const val TAG = "ConfirmBookingViewModel"
    }
}

private fun buildConsumerInfo(userName: String?, phoneNumber: String?): ConsumerInfo {
    val name = userName.orEmpty().ifEmpty { "" }
    val raw = phoneNumber.orEmpty()
    // The first matching prefix wins, so "+6591234567" gives code "65" and number "91234567".
    // Input with no known prefix keeps all its digits and gets code "60".
    val (code, number) = when {
        raw.startsWith("65") -> "65" to raw.removePrefix("65")
        raw.startsWith("+65") -> "65" to raw.removePrefix("+65")
        raw.startsWith("60") -> "60" to raw.removePrefix("60")
        raw.startsWith("+60") -> "60" to raw.removePrefix("+60")
        else -> "60" to raw
    }
    return ConsumerInfo(
        name,
        null,
        code,
        number
    )
}

private fun formatDateTime(dateTime: String?): String {
    if (dateTime.isNullOrBlank()) return "—"
    return runCatching {
        // Normalize: " " → "T", and ensure seconds exist ("HH:mm" → "HH:mm:00")
        val normalized1 = dateTime.replace(" ", "T")
        val colonCount = normalized1.count { it == ':' }
        // A single colon means seconds are absent, so ":00" is appended before parsing. Any parse
        // failure makes the whole call return the dash.
        val normalized = if (colonCount == 1) "$normalized1:00" else normalized1

        val ldt = kotlinx.datetime.LocalDateTime.parse(normalized)
        val date = ldt.date
        val day = date.dayOfMonth.toString().padStart(2, '0')
        val month = date.month.number.toString().padStart(2, '0')
        val year = date.year
        val hour24 = ldt.hour
        val minute = ldt.minute
        val amPm = if (hour24 < 12) "AM" else "PM"

        // Hour 0 shows as 12 AM and hour 12 as 12 PM; for example, hour 14 becomes "02" with PM.
        val hour12 = when {
            hour24 == 0 -> 12
            hour24 > 12 -> hour24 - 12
            else -> hour24
        }

        val hourStr = hour12.toString().padStart(2, '0')
        val minuteStr = minute.toString().padStart(2, '0')

        "$day-$month-$year, $hourStr:$minuteStr $amPm"
    }.getOrDefault("—")
}

private val MALAYSIA_ZONE = TimeZone.of("Asia/Kuala_Lumpur")

/**
 * Parse date-time string to epoch millis. Local date-times without an offset are read in the
 * Malaysia time zone. Returns null if unparseable.
 */
private fun parseEpochMillisOrNull(dateTime: String?): Long? {
    if (dateTime.isNullOrBlank()) return null
    // The Malaysia-zone parse runs only when the offset-bearing parse fails. If both fail, the
    // result is null.
    return runCatching { Instant.parse(dateTime).toEpochMilliseconds() }
        .recoverCatching { LocalDateTime.parse(dateTime).toInstant(MALAYSIA_ZONE).toEpochMilliseconds() }
        .getOrNull()
}
