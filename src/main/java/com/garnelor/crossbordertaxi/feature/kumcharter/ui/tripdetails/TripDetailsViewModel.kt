/*
 * Drives the trip details screen. Each UI intent goes through handleIntent, which either loads the
 * trip, clears the error, or emits a one-off navigation event. A load calls the injected use case
 * with this trip's id, turns the booking details and driver ETA into display-ready strings, and
 * writes them all into mutableState in one copy. Screen state and navigation travel on separate
 * channels: the state lives in the StateScreenModel, while navigation goes out on a shared flow
 * that the screen must be collecting. All work runs in Voyager's screenModelScope, and overlapping
 * loads each write their own result, so the last one to finish wins.
 *
 * Turns an ISO-style local date-time string into day, short month name and year, followed by a
 * zero-padded 12-hour time with AM or PM. Blank input and input that fails to parse both give an
 * empty string.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripWithEtaResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDetailedTripWithEtaUseCase
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.number
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The tripId is fixed for the model's lifetime. It seeds the initial state, keys every load and is
 * passed unchanged in the cancel event.
 */
class TripDetailsViewModel(
    private val tripId: String,
) : StateScreenModel<TripDetailsState>(TripDetailsState(tripId = tripId)),
    KoinComponent {

    /**
     * Resolved lazily from Koin through inject(), so the lookup happens on the first load rather
     * than at construction.
     */
    private val getDetailedTripWithEtaUseCase: GetDetailedTripWithEtaUseCase by inject()

    /**
     * Built with no replay and no buffer. emit suspends until the current collectors take the
     * event, and an event emitted while nothing is collecting is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<TripDetailsNavigationEvent>()
    val navigationEvent: SharedFlow<TripDetailsNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * LoadTripDetails, RefreshData and OnScreenReady all run a spinner load. SilentRefresh loads
     * without the spinner. The remaining intents only emit navigation events or clear the error.
     */
    fun handleIntent(intent: TripDetailsIntent) {
        when (intent) {
            is TripDetailsIntent.LoadTripDetails -> {
                loadInitialTripData()
            }
            is TripDetailsIntent.RefreshData -> {
                refreshTripData()
            }
            is TripDetailsIntent.SilentRefresh -> {
                silentRefreshTripData()
            }
            is TripDetailsIntent.OnScreenReady -> {
                onScreenReady()
            }
            is TripDetailsIntent.NavigateBack -> {
                navigateBack()
            }
            is TripDetailsIntent.BookAgain -> {
                bookAgain()
            }
            is TripDetailsIntent.WhatsAppSupport -> {
                openWhatsAppSupport()
            }
            is TripDetailsIntent.EmailSupport -> {
                openEmailSupport()
            }
            is TripDetailsIntent.CancelBooking -> {
                cancelBooking()
            }
            is TripDetailsIntent.ErrorShown -> {
                // Sets errorMessage back to null once the screen reports the message as shown, so
                // the same text is not delivered again.
                mutableState.update { it.copy(error = null) }
            }
        }
    }

    /**
     * Marks the screen ready, then runs a spinner load. If LoadTripDetails was also sent, two
     * requests run side by side.
     */
    private fun onScreenReady() {
        mutableState.update { it.copy(isScreenActive = true) }
        // This coroutine only starts loadTripData, which launches its own coroutine, so this one
        // finishes almost at once.
        screenModelScope.launch {
            // Initial load with loading spinner
            loadTripData(showLoading = true)
        }
    }

    private fun navigateBack() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.NavigateBack)
        }
    }

    private fun loadInitialTripData() {
        loadTripData(showLoading = true)
    }

    private fun refreshTripData() {
        loadTripData(showLoading = true)
    }

    /**
     * Skips the up-front state change, leaving isLoading and any current error untouched until a
     * result arrives. Every result path still ends with isLoading set to false.
     */
    private fun silentRefreshTripData() {
        loadTripData(showLoading = false)
    }

    /**
     * Three outcomes end in an error message: the use case returns a Result failure, the use case
     * succeeds with an Error result, or an exception is thrown. Only the exception path is
     * reported to Crashy.
     */
    private fun loadTripData(showLoading: Boolean) {
        if (showLoading) {
            // Clears any stale error together with starting the spinner, so the old message is not
            // shown next to the new load.
            mutableState.update { it.copy(isLoading = true, error = null) }
        }

        screenModelScope.launch {
            try {
                getDetailedTripWithEtaUseCase.getDetailedTripWithEta(tripId).fold(
                    onSuccess = { result ->
                        when (result) {
                            is DetailedTripWithEtaResult.Success -> {
                                val details = result.bookingDetails
                                val driverInfo = result.driverEtaInfo

                                // Use TripDisplayStatus for detailed status display
                                val status = com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus.fromString(details.orderStatus ?: "")
                                // A null orderStatus is passed to fromString as an empty string.
                                // The displayStatus derived here chooses both time texts and the
                                // driver confirmation line.
                                val displayStatus = com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.fromApiStatus(status)

                                // Splits the points list into pickup and dropoff, each a location
                                // and address pair chosen by the PICK_UP or DROP_OFF key.
                                val (pickup, pickupAddress) = com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper.getPointLocation(details.points, "PICK_UP")
                                val (dropoff, dropoffAddress) = com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper.getPointLocation(details.points, "DROP_OFF")

                                val driver = details.driver
                                val vehicle = driver?.vehicle

                                // Conditional time display based on trip status
                                val pickupTimeText = when (displayStatus) {
                                    // Any status not listed in this when falls back to the
                                    // scheduled pickUpTimestamp, the same as the assigned and
                                    // on-route cases.
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ASSIGNED,
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ON_ROUTE -> {
                                        // Use actual pickup time (pickUpTimestamp) - shows when pickup is scheduled
                                        // For assigned/on route trips, show the scheduled pickup time
                                        DateUtil.formatDateTime(details.pickUpTimestamp)
                                    }
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.TRIP_IN_PROGRESS,
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.COMPLETED -> {
                                        // Use timeline pickup time - shows actual pickup time for trip execution tracking
                                        // For in-progress and completed trips, we want to show the actual pickup time from the timeline
                                        DateUtil.formatDateTime(details.timeline?.pickUp)
                                    }
                                    else -> DateUtil.formatDateTime(details.pickUpTimestamp)
                                }

                                // The estimated drop-off time is used for every status except
                                // COMPLETED. Only COMPLETED switches to the timeline's
                                // completeTime, and the timeline itself is nullable.
                                val dropoffTimeText = when (displayStatus) {
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.TRIP_IN_PROGRESS -> {
                                        // Show updated ETA for trip completion
                                        DateUtil.formatDateTime(details.etaDropOffTimestamp)
                                    }
                                    com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.COMPLETED -> {
                                        // Show actual completion time
                                        DateUtil.formatDateTime(details.timeline?.complete)
                                    }
                                    else -> DateUtil.formatDateTime(details.etaDropOffTimestamp)
                                }

                                // Use real vehicle data if available, fallback to empty strings
                                val safeVehicleType = details.vehicleType?.takeIf { it.isNotBlank() }
                                    ?: vehicle?.vehicleType?.takeIf { it.isNotBlank() }
                                    ?: ""
                                // Blank or missing parts are dropped before joining. For example,
                                // brand "Toyota" with a blank model gives "Toyota", and with
                                // neither present the result is "".
                                val safeVehicleModel = listOfNotNull(
                                    vehicle?.brand?.takeIf { it.isNotBlank() },
                                    vehicle?.model?.takeIf { it.isNotBlank() }
                                ).joinToString(" ").trim()

                                // Return trip handling - only show if actual return trip
                                val safeIsReturnTrip = details.returnTrip == true
                                // returnTimestamp is formatted only when returnTrip is exactly
                                // true. A null or false returnTrip gives an empty string.
                                val returnTime = if (safeIsReturnTrip)
                                    formatTripDateTime(details.returnTimestamp)
                                else ""

                                // The confirmation is computed against the current clock, so a
                                // silent refresh can change it even when the trip data is
                                // unchanged.
                                val driverConfirmationText = buildDriverConfirmationText(displayStatus, details.pickUpTimestamp, driverInfo)
                                // Order ID
                                val orderId = details.externalRefNo?.takeIf { it.isNotBlank() } ?: "${details.orderId}"
                                val assignTime = DateUtil.formatDateTime(details.timeline?.assign)
                                val pickUpTime = DateUtil.formatDateTime(details.timeline?.pickUp)
                                val completeTime = DateUtil.formatDateTime(details.timeline?.complete)
                                val cancelReason = details.cancelReason
                                // cancelTime stays null when the timeline has no cancel time. The
                                // other three timeline times are passed to formatDateTime even
                                // when they are null.
                                val cancelTime = details.timeline?.cancel?.let { DateUtil.formatDateTime(it) }
                                val companyName = details.companyName?.takeIf { it.isNotBlank() }

                                // Fare and tax formatting
                                val tripFareLabel = if (safeIsReturnTrip) "Trip Fare (Return)" else "Trip Fare"
                                val formattedFare = FareUtil.formatFare(details.jobPrice, details.currency)
                                val formattedSurcharge = FareUtil.formatFare(details.surcharge, details.currency)
                                // A missing, zero or negative service tax gives null here rather
                                // than a formatted zero. Fare, surcharge and total, by contrast,
                                // are always formatted.
                                val formattedServiceTax = details.serviceTax
                                    ?.takeIf { it > 0.0 }
                                    ?.let { FareUtil.formatFare(it, details.currency) }
                                // A positive discount is shown with a leading "- ". For example,
                                // 5.0 becomes "- " followed by the formatted amount, and zero or
                                // null gives null.
                                val formattedDiscount = details.discount
                                    ?.takeIf { it > 0.0 }
                                    ?.let { "- ${FareUtil.formatFare(it, details.currency)}" }
                                val formattedTotal = FareUtil.formatFare(details.totalAmount, details.currency)
                                // The completion flag comes from paymentStatus, not from trip
                                // status. A case-insensitive match means "COMPLETED" also counts,
                                // and a null paymentStatus gives false.
                                val isCompleted = details.paymentStatus.equals("completed", ignoreCase = true)

                                // Everything is written in one update so the screen never sees
                                // half-mapped data. progress is reset to 0 on every successful
                                // load.
                                mutableState.update { currentState ->
                                    currentState.copy(
                                        isLoading = false,
                                        error = null,
                                        tripId = tripId,
                                        tripStatus = status,
                                        tripDisplayStatus = displayStatus,
                                        bookingId = orderId,
                                        assignedTime = assignTime,
                                        startedTime = pickUpTime,
                                        completedTime = completeTime,
                                        cancellationReason = cancelReason,
                                        cancellationDateTime = cancelTime,
                                        pickupName = pickup,
                                        pickupAddress = pickupAddress,
                                        pickupDateTime = pickupTimeText,
                                        dropoffName = dropoff,
                                        dropoffAddress = dropoffAddress,
                                        dropoffDateTime = dropoffTimeText,
                                        hasReturnTrip = safeIsReturnTrip,
                                        returnPickupDateTime = returnTime,
                                        vehicleType = safeVehicleType,
                                        vehicleModel = safeVehicleModel,
                                        plateNumber = vehicle?.vehicleId ?: "",
                                        operator = driver?.operator ?: "",
                                        driverName = driver?.name ?: "",
                                        driverAvatarUrl = driver?.avatar,
                                        companyName = companyName,
                                        statusBannerText = driverConfirmationText,
                                        tripFareLabel = tripFareLabel,
                                        tripFareAmount = formattedFare,
                                        surchargeLabel = "Surcharge",
                                        surchargeAmount = formattedSurcharge,
                                        serviceTaxLabel = "Service Tax",
                                        serviceTaxAmount = formattedServiceTax,
                                        totalAmount = formattedTotal,
                                        isPaymentConfirmed = isCompleted,
                                        discountLabel = "Discount",
                                        discountAmount = formattedDiscount,
                                        trip = TripDetailsTrip(
                                            id = orderId,
                                            pickupTime = pickupTimeText,
                                            dropoffTime = dropoffTimeText,
                                            pickupAddress = TripAddress(pickupAddress),
                                            dropoffAddress = TripAddress(dropoffAddress),
                                            route = "$pickup → $dropoff",
                                            distance = details.distance?.text ?: "",
                                            duration = details.duration?.text ?: "",
                                            vehicleType = safeVehicleType,
                                            vehicleModel = safeVehicleModel,
                                            plateNumber = vehicle?.vehicleId ?: "",
                                            operator = driver?.operator ?: "",
                                            driverName = driver?.name ?: "",
                                            driverAvatar = driver?.avatar,
                                            driverRating = currentState.driverRating,
                                            corporateName = companyName
                                        ),
                                        paymentInfo = TripPaymentInfo(
                                            fare = formattedFare,
                                            surchangeAmount = formattedSurcharge,
                                            discountAmount = details.discount?.takeIf { it > 0.0 }
                                                ?.let { FareUtil.formatFare(it, details.currency) } ?: "",
                                            serviceTaxAmount = formattedServiceTax,
                                            finalAmount = formattedTotal,
                                            isPaid = isCompleted
                                        )
                                    )
                                }
                            }
                            is DetailedTripWithEtaResult.Error -> {
                                // This is a business-level failure returned as a successful
                                // Result. The use case's returnDesc is appended to the shared
                                // error prefix.
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = "Failed to load trip details: ${result.returnDesc}"
                                    )
                                }
                            }
                        }
                    },
                    onFailure = { exception ->
                        mutableState.update {
                            // Result failure from the use case. The exception's message is
                            // appended to the same prefix.
                            it.copy(
                                isLoading = false,
                                error = "Failed to load trip details: ${exception.message}"
                            )
                        }
                    }
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // This path catches exceptions thrown by the call or by the mapping inside
                // onSuccess. The Crashy keys record the trip id, the screen name and the exception
                // class, and a null simpleName falls back to an empty string.
                Crashy.recordException(
                    throwable = e,
                    message = "Failed to load trip details",
                    customKeys = mapOf(
                        "tripId" to tripId,
                        "screen" to "KumCharterTripDetailsScreen",
                        "exceptionType" to (e::class.simpleName ?: "")
                    )
                )
                // Shows the generic message without exception details, while the full exception
                // goes only to Crashy.
                mutableState.update {
                    it.copy(isLoading = false, error = "Failed to load trip details")
                }
            }
        }
    }

    private fun bookAgain() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToBookAgain)
        }
    }

    private fun openWhatsAppSupport() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToWhatsAppSupport)
        }
    }

    private fun openEmailSupport() {
        screenModelScope.launch {
            // Reads whatever orderId the state holds at the moment of the tap, so before the first
            // successful load it is the initial state's value. A blank value is sent as a null
            // bookingId.
            val orderId = mutableState.value.bookingId
            _navigationEvent.emit(TripDetailsNavigationEvent.ToEmailSupport(bookingId = orderId.takeIf { it.isNotBlank() }))
        }
    }

    private fun cancelBooking() {
        screenModelScope.launch {
            // Sends the constructor tripId, not the displayed orderId, which may be the external
            // reference number.
            _navigationEvent.emit(TripDetailsNavigationEvent.ToCancelBooking(tripId))
        }
    }

    /**
     * Build driver confirmation text based on trip status, ETA timestamp and pickup time
     * Returns null if conditions are not met
     */
    private fun buildDriverConfirmationText(
        status: com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus,
        pickupTimestamp: kotlinx.datetime.Instant?,
        driverEtaInfo: com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo?
    ): String? {
        // Get ETA time
        val etaTimeText = driverEtaInfo?.etaTimestamp
            ?.let { etaTimestamp ->
                com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper.formatDateTimeString(etaTimestamp)
            }
            ?.takeIf { it.isNotBlank() }

        // Check if pickup is within 1 hour
        val isPickupWithinOneHour = isArrivingWithinHour(pickupTimestamp)

        // Show confirmation for DRIVER_ASSIGNED or DRIVER_ON_ROUTE trips that are arriving within 1 hour
        return when {
            // Example: a DRIVER_ASSIGNED trip with an ETA and a pickup 30 minutes away gives
            // "Driver Confirmed, <eta> to pick up". The same trip with a pickup two hours away
            // falls through to plain "Driver Confirmed".
            status == com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ASSIGNED &&
            etaTimeText != null &&
            isPickupWithinOneHour -> {
                "Driver Confirmed, $etaTimeText to pick up"
            }
            status == com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ON_ROUTE &&
            etaTimeText != null &&
            isPickupWithinOneHour -> {
                "Driver Confirmed, $etaTimeText to pick up"
            }
            // Reached when the ETA is missing or blank, and also when the pickup is more than an
            // hour away. Every status other than assigned or on route gets null.
            status == com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ASSIGNED -> {
                // Fallback if no ETA available but driver is assigned
                "Driver Confirmed"
            }
            status == com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus.DRIVER_ON_ROUTE -> {
                // Fallback if no ETA available but driver is on route
                "Driver Confirmed"
            }
            else -> null
        }
    }

    /**
     * Check if pickup time is within 1 hour from now
     */
    private fun isArrivingWithinHour(pickupTime: kotlinx.datetime.Instant?): Boolean {
        // An unknown pickup time never counts as within the hour, so no ETA text is shown.
        if (pickupTime == null) return false

        // The epoch milliseconds are wrapped in an Instant so that subtracting two Instants yields
        // a kotlin Duration.
        val now = kotlinx.datetime.Instant.fromEpochMilliseconds(currentTimeMillis())
        val timeUntilPickup = pickupTime.minus(now)

        // Strictly less than one hour: exactly 60 minutes ahead gives false and 30 minutes gives
        // true. A pickup already in the past gives a negative duration, which also counts as
        // within the hour.
        return timeUntilPickup < 1.hours
    }
}

fun formatTripDateTime(isoDateTime: String?): String {
    return formatTripDateTimeSafely(isoDateTime)
}

private fun formatTripDateTimeSafely(isoDateTime: String?): String {
    // Null, empty and whitespace-only input return "" before any parsing is tried.
    if (isoDateTime.isNullOrBlank()) return ""
    return try {
        // Handle formats like "yyyy-MM-dd HH:mm:ss"
        var cleanIso = isoDateTime.replace(" ", "T")
        
        // Append seconds when only hours and minutes are given
        val colonCount = cleanIso.count { it == ':' }
        // A value with exactly one colon, hours and minutes only, gains ":00" seconds; values with
        // two colons pass through as they are.
        cleanIso = when (colonCount) {
            1 -> "$cleanIso:00" // YYYY-MM-DDTHH:mm:SS
            else -> cleanIso
        }

        // Any parse failure is caught below and yields "".
        val localDateTime: LocalDateTime = LocalDateTime.parse(cleanIso)

        // Format components manually
        val months = listOf("Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec")
        val day = localDateTime.date.dayOfMonth
        val month = months[localDateTime.date.month.number - 1]
        val year = localDateTime.date.year
        
        var hour = localDateTime.hour
        val amPm = if (hour < 12) "AM" else "PM"
        // Hour 0 becomes 12 AM and hour 13 becomes 01 PM, while noon stays 12 PM.
        if (hour == 0) hour = 12
        if (hour > 12) hour -= 12
        val hourStr = hour.toString().padStart(2, '0')
        
        val minute = localDateTime.minute.toString().padStart(2, '0')
        
        "$day $month $year, $hourStr:$minute $amPm"
    } catch (e: Throwable) {
        ""
    }
}
