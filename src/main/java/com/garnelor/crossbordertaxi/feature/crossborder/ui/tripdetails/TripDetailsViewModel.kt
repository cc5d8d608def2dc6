/*
 * Drives the details screen for a single trip. It turns user intents into state changes or one-off
 * navigation events, and it fills TripDetailsState from two lookups made one after the other: the
 * detailed trip and the driver ETA. OnScreenReady marks the screen active and starts the first
 * load after a short delay. RefreshData, SilentRefresh and RefreshNotifier events fetch the same
 * trip again. A full load toggles isLoading and writes failures into state, while a silent refresh
 * only logs them. The driver call and message actions read the driver info already in state, so
 * they have a number only after a successful load.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import com.garnelor.crossbordertaxi.shared.platform.shareText
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDetailedTripUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDriverEtaUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaResult
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.platform.dialPhone
import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp
import com.garnelor.crossbordertaxi.shared.reporter.Crashy
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.RefreshEvent
import com.garnelor.crossbordertaxi.shared.utils.RefreshNotifier
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * tripId stays fixed for the model's whole life. It seeds the initial state and is passed to every
 * fetch, log line and crash report.
 */
class TripDetailsViewModel(private val tripId: String) :
    StateScreenModel<TripDetailsState>(
        TripDetailsState(tripId = tripId),
    ),
    KoinComponent {
    /**
     * These are resolved lazily by Koin on first access, so the definitions must be registered
     * before a load runs or localizedStrings() is called.
     */
    private val languageProvider: LanguageProviderImpl by inject()
    private val getDetailedTripUseCase: GetDetailedTripUseCase by inject()
    private val getDriverEtaUseCase: GetDriverEtaUseCase by inject()

    // One-off navigation events
    private val _navigationEvent = MutableSharedFlow<TripDetailsNavigationEvent>()
    /**
     * The backing MutableSharedFlow is built with no replay and no buffer. An emit suspends until
     * every current collector has taken the event, and an event emitted while nobody collects is
     * dropped. That is why every emit below runs in its own launched coroutine instead of blocking
     * the caller.
     */
    val navigationEvent: SharedFlow<TripDetailsNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Listens to RefreshNotifier for as long as the screen model lives, and hands each event to
     * onRefreshEvent.
     */
    init {
        log("TripDetailsViewModel", "Initializing refresh listener for trip: $tripId")

        // Launch in ViewModel scope
        screenModelScope.launch {
            log("TripDetailsViewModel", "Setting up refresh listener")
            // launchIn starts a separate collector in screenModelScope, so the outer launch only
            // performs the setup. Both end when that scope is cancelled.
            RefreshNotifier.refreshTrigger
                .onEach { event ->
                    log("TripDetailsViewModel", "Received external refresh event: $event")
                    onRefreshEvent(event)
                }.launchIn(screenModelScope)
        }
    }

    /**
     * The strings are fetched from the provider on every call rather than cached, so they follow
     * its current language.
     */
    private fun localizedStrings(): LocalizedStrings = languageProvider.getLocalizedStrings()

    /**
     * This is the only public entry for UI actions. LoadTripDetails and RefreshData both fetch the
     * trip, but only RefreshData first sets isLoading and clears the error. SilentRefresh changes
     * neither flag.
     */
    fun handleIntent(intent: TripDetailsIntent) {
        when (intent) {
            is TripDetailsIntent.LoadTripDetails -> startTripLoad()
            is TripDetailsIntent.RefreshData -> refreshTripData()
            is TripDetailsIntent.SilentRefresh -> silentRefresh()
            is TripDetailsIntent.OnScreenReady -> onScreenReady()
            is TripDetailsIntent.NavigateBack -> navigateBack()
            is TripDetailsIntent.BookAgain -> bookAgain()
            is TripDetailsIntent.EmailSupport -> emailSupport()
            is TripDetailsIntent.WhatsAppSupport -> whatsAppSupport()
            is TripDetailsIntent.CancelBooking -> cancelBooking()
            is TripDetailsIntent.CallDriver -> callDriver()
            is TripDetailsIntent.MessageDriver -> messageDriver()
            is TripDetailsIntent.ShareTrip -> shareTrip()
        }
    }

    /**
     * current is captured before the update, so the guard below tests isScreenActive as it was on
     * entry. The loading flag and the error are reset only once that guard has passed.
     */
    fun onScreenReady() {
        val current = mutableState.value

        // Prevent multiple setups
        if (current.isScreenActive) {
            // A repeat call while the screen is active returns here and leaves the loading flag
            // as it is. Only the first call after construction, or after navigateBack cleared the
            // flag, starts a load.
            log("TripDetailsViewModel", "Screen already active, skipping data load")
            return
        }

        log("TripDetailsViewModel", "Screen is ready, marking as active")
        // The flag is set synchronously, before the delayed launch, so a second OnScreenReady that
        // arrives during the delay is already rejected by the guard.
        // Show the loading state and clear any previous error
        mutableState.update { it.copy(isScreenActive = true, isLoading = true, error = null) }

        screenModelScope.launch {
            // delay suspends and does not block the thread. If the scope is cancelled during this
            // wait, startTripLoad is never reached.
            delay(300) // Allow navigation animations
            log("TripDetailsViewModel", "Starting data load after navigation delay")
            startTripLoad()
        }
    }

    /**
     * Leaves isLoading and error as they are. When reached through onScreenReady, both were
     * already set there.
     */
    private fun startTripLoad() {
        loadTripData()
    }

    /**
     * Removes only the error message and keeps every other field.
     */
    private fun clearError() {
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Launches a new coroutine that fetches the trip, then the ETA, and maps the booking into
     * state. There are three failure routes, and all of them end with isLoading false and an error
     * string: a DetailedTripResult.Error, a failed Result, or an exception thrown by either call
     * or by the mapping. Only the thrown exception is also reported to Crashy. A failed ETA lookup
     * never fails the load; it only leaves the ETA fields null. Overlapping calls each run in
     * their own coroutine, so the last one to finish decides the state.
     */
    private fun loadTripData() {
        screenModelScope.launch {
            try {
                val result = getDetailedTripUseCase.getDetailedTrip(tripId)
                // The ETA request is made even when the trip request failed. The trip result is
                // examined only after both calls have returned.
                val etaResult = getDriverEtaUseCase.fetchDriverEta(tripId)
                result
                    .onSuccess { detailedResult ->
                        when (detailedResult) {
                            is DetailedTripResult.Success -> {
                                val details = detailedResult.bookingDetails
                                // A null orderStatus is passed to TripStatus.fromString as an
                                // empty string. The display status derived from it picks the time
                                // fields further down.
                                val status = TripStatus.fromString(details.orderStatus ?: "")
                                val statusDisplay = TripDisplayStatus.fromApiStatus(status)

                                // Points
                                val pickup = details.points?.find { it.type == "PICK_UP" }
                                // find takes the first point of each type. With no points list, or
                                // no point of that type, the address and the city both end up as
                                // empty strings.
                                val dropoff = details.points?.find { it.type == "DROP_OFF" }

                                // ETA comes from the driver ETA lookup
                                val driverEta: DriverEtaInfo? =
                                    etaResult.getOrNull()?.let { etaResultValue ->
                                        when (etaResultValue) {
                                            is DriverEtaResult.Success -> etaResultValue.driverEtaInfo
                                            is DriverEtaResult.Error -> {
                                                // An ETA error reported by the server is logged with
                                                // its description and mapped to null. The rest of
                                                // the trip still loads, with no ETA.
                                                log("TripDetailsViewModel", "Failed to get ETA for trip $tripId: ${etaResultValue.returnDesc}")
                                                null
                                            }
                                        }
                                    } ?: run {
                                        // This block runs on every route that leaves driverEta
                                        // null, including the Error branch above. Only a failed
                                        // Result carries an exception, so on the other routes the
                                        // logged message is null.
                                        log("TripDetailsViewModel", "Failed to get ETA for trip $tripId: ${etaResult.exceptionOrNull()?.message}")
                                        null
                                    }

                                // Driver info
                                val driverInfo = details.driver?.let { d ->
                                    val brand = d.vehicle?.brand ?: ""
                                    val model = d.vehicle?.model ?: ""
                                    // driverInfo stays null when the booking has no driver.
                                    // Missing text fields become empty strings. The vehicle text
                                    // is trimmed, so a brand with an empty model gives just the
                                    // brand with no trailing space. rating is always 0, and eta is
                                    // built from the same ETA timestamp as the top-level driverEta
                                    // field.
                                    DriverInfo(
                                        name = d.name ?: "",
                                        vehicleModel = "$brand $model".trim(),
                                        vehicleNumber = d.vehicle?.vehicleId ?: "",
                                        profileImage = d.avatar ?: "",
                                        countryCode = d.countryCode ?: "",
                                        phoneNumber = d.phoneNumber ?: "",
                                        rating = 0.0f,
                                        eta = driverEta?.etaTimestamp?.let { TripsHelper.formatDateTimeString(it) },
                                    )
                                }

                                // placeName is always empty. city is derived from the point's name
                                // by resolveCity and is empty when no rule matches.
                                val originLoc =
                                    Location(
                                        name = pickup?.address ?: "",
                                        details = "",
                                        country = resolveCity(pickup?.address ?: ""),
                                    )
                                val destLoc =
                                    Location(
                                        name = dropoff?.address ?: "",
                                        details = "",
                                        country = resolveCity(dropoff?.address ?: ""),
                                    )

                                // Choose times based on statusDisplay
                                val (pickupTimeFormatted, pickupOrDropoffFormatted) =
                                    tripTimes(statusDisplay, details, driverEta)

                                // One update writes all the derived fields and clears isLoading.
                                // error is not touched here; callers that clear it do so before
                                // loading. Only cancellationTime is null-checked before
                                // formatting, so it stays null for a trip that was never
                                // cancelled. The other timeline fields are passed to DateUtil even
                                // when they are null.
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        tripStatus = status,
                                        tripDisplayStatus = statusDisplay,
                                        bookingId = "${details.orderId}",
                                        distance = details.distance?.text ?: "",
                                        estimatedDuration = details.duration?.text ?: "",
                                        pickupLocation = originLoc,
                                        dropoffLocation = destLoc,
                                        pickupTime = pickupTimeFormatted,
                                        dropoffTime = pickupOrDropoffFormatted,
                                        bookedOn = DateUtil.formatDateTime(details.timeline?.create),
                                        assignedTime = DateUtil.formatDateTime(details.timeline?.assign),
                                        startedTime = DateUtil.formatDateTime(details.timeline?.pickUp),
                                        completedTime = DateUtil.formatDateTime(details.timeline?.complete),
                                        driverInfo = driverInfo,
                                        // Driver ETA field with proper formatting
                                        eta = driverEta?.etaTimestamp?.let { TripsHelper.formatDateTimeString(it) },
                                        totalAmount = FareUtil.formatFare(details.totalAmount, details.currency),
                                        baseFare = FareUtil.formatFare(details.jobPrice, details.currency),
                                        surcharge = FareUtil.formatFare(details.surcharge, details.currency),
                                        cancellationReason = details.cancelReason,
                                        cancellationDateTime = details.timeline?.cancel?.let { DateUtil.formatDateTime(it) },
                                    )
                                }
                            }
                            is DetailedTripResult.Error -> {
                                // The use case answered with an error description. It goes into
                                // the error text, and fields from an earlier successful load are
                                // kept.
                                log("TripDetailsViewModel", "Error getting trip details: ${detailedResult.returnDesc}")
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = "Failed to load trip details: ${detailedResult.returnDesc}",
                                    )
                                }
                            }
                        }
                    }.onFailure { error ->
                        log("TripDetailsViewModel", "Error loading trip details: ${error.message}")
                        // A failed Result carries an exception, and its message is shown. Unlike
                        // the thrown-exception route below, nothing is sent to Crashy.
                        mutableState.update {
                            it.copy(
                                isLoading = false,
                                error = "Failed to load trip details: ${error.message}",
                            )
                        }
                    }
            } catch (e: Exception) {
                // This catches exceptions thrown outside the Result wrappers, from either fetch or
                // from the mapping code. The crash report is tagged with the trip id, the screen
                // name and the exception class.
                log("TripDetailsViewModel", "Error loading trip details: ${e.message}")
                Crashy.recordException(
                    e,
                    "Failed to load trip details",
                    mapOf(
                        "tripId" to tripId,
                        "screen" to "TripDetailsScreen",
                        "exceptionType" to e::class.simpleName,
                    ),
                )

                // Unlike the two routes above, the error text here carries no exception message.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = "Failed to load trip details",
                    )
                }
            }
        }
    }

    /**
     * The pickup time and the second time (drop-off, driver ETA or completion) that the trip card
     * shows for a display status; the first load and the silent refresh both use them.
     */
    private fun tripTimes(
        statusDisplay: TripDisplayStatus,
        details: BookingDetails,
        driverEta: DriverEtaInfo?,
    ): Pair<String, String> {
        val pickupTimeFormatted =
            when (statusDisplay) {
                // Before pickup, the scheduled pickUpTimestamp is shown.
                TripDisplayStatus.DRIVER_ASSIGNED,
                TripDisplayStatus.DRIVER_ON_ROUTE,
                ->
                    DateUtil.formatDateTime(details.pickUpTimestamp)

                // Once the trip has started or finished, the actual pickup
                // time from the timeline replaces the scheduled time.
                // Every other status falls back to the scheduled
                // timestamp.
                TripDisplayStatus.TRIP_IN_PROGRESS,
                TripDisplayStatus.COMPLETED,
                ->
                    DateUtil.formatDateTime(details.timeline?.pickUp)

                else ->
                    DateUtil.formatDateTime(details.pickUpTimestamp)
            }

        val pickupOrDropoffFormatted =
            when (statusDisplay) {
                // The driver's ETA string is parsed by TripsHelper and
                // then re-formatted by DateUtil, so it matches the other
                // times on screen. If there is no ETA, or parsing yields
                // null, the estimated drop-off timestamp is used instead.
                TripDisplayStatus.TRIP_IN_PROGRESS -> {
                    // Prefer the driver ETA timestamp, fall back to the estimated drop-off time
                    driverEta?.etaTimestamp
                        ?.let { runCatching { TripsHelper.parseDateTime(it) }.getOrNull() }
                        ?.let { DateUtil.formatDateTime(it) }
                        ?: DateUtil.formatDateTime(details.etaDropOffTimestamp)
                }
                // A completed trip shows its real completion time. Every
                // other status shows the estimated drop-off.
                TripDisplayStatus.COMPLETED -> DateUtil.formatDateTime(details.timeline?.complete)
                else -> DateUtil.formatDateTime(details.etaDropOffTimestamp)
            }

        return pickupTimeFormatted to pickupOrDropoffFormatted
    }

    /**
     * Rules are tried in order, the first match wins, and matching is a case-insensitive substring
     * test. For example, "Larkin, Johor, Malaysia" gives "Malaysia", because that check comes
     * before the Johor rule. "Changi Airport T3" gives "Singapore". An empty or unmatched name
     * gives "".
     */
    private fun resolveCity(locationName: String): String =
        when {
            locationName.contains("Singapore", ignoreCase = true) -> "Singapore"
            locationName.contains("Malaysia", ignoreCase = true) -> "Malaysia"
            // Any name that contains "jb" or "johor" anywhere, and neither country name, maps
            // here.
            locationName.contains("JB", ignoreCase = true) || locationName.contains("Johor", ignoreCase = true) -> "Johor Bahru, Malaysia"
            locationName.contains("Changi", ignoreCase = true) || locationName.contains("Seletar", ignoreCase = true) || locationName.contains("Ban San Street", ignoreCase = true) -> "Singapore"
            else -> ""
        }

    /**
     * This is the visible refresh: it shows loading and drops the old error, then follows the same
     * path as the first load, so failures land in state in the same way.
     */
    private fun refreshTripData() {
        log("TripDetailsViewModel", "Refreshing trip details data")
        mutableState.update { it.copy(isLoading = true, error = null) }
        loadTripData()
    }

    /**
     * isScreenActive is cleared before the event is emitted. If this model later receives
     * OnScreenReady again, it passes the guard and loads fresh data.
     */
    private fun navigateBack() {
        log("TripDetailsViewModel", "Navigating back, resetting screen state")
        mutableState.update {
            it.copy(
                isScreenActive = false,
            )
        }
        // The event reaches the screen only if a collector is active at that moment; otherwise it
        // is dropped.
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.NavigateBack)
        }
    }

    /**
     * This makes no state change. The screen's collector decides where "book again" leads.
     */
    private fun bookAgain() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToChooseTripDirection)
        }
    }

    /**
     * The model does no I/O for email support; it only hands the screen an event.
     */
    /**
     * Shares the trip's booking, route and pickup time as text.
     */
    private fun shareTrip() {
        val trip = mutableState.value
        shareText("Booking ${trip.bookingId}: ${trip.pickupLocation.name} → ${trip.dropoffLocation.name}, ${trip.pickupTime.orEmpty()}")
    }

    private fun emailSupport() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToEmailSupport)
        }
    }

    /**
     * As with email support, opening WhatsApp support is left to the screen's collector.
     */
    private fun whatsAppSupport() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToWhatsAppSupport)
        }
    }

    /**
     * Every external refresh is handled silently, so it never shows the loading indicator and
     * never replaces the state with an error.
     */
    private fun onRefreshEvent(event: RefreshEvent) {
        log("TripDetailsViewModel", "Handling external refresh event: $event")
        when (event) {
            is RefreshEvent.ScreenRefresh -> silentRefresh()
        }
    }

    /**
     * Follows the same fetch order and booking mapping as loadTripData. The differences are that
     * isLoading and error are never written, and every failure route only logs and leaves the
     * state as it was. Nothing from this path is sent to Crashy.
     */
    private fun silentRefresh() {
        log("TripDetailsViewModel", "TIMER: Silent refresh - updating data without loading state")
        screenModelScope.launch {
            try {
                val result = getDetailedTripUseCase.getDetailedTrip(tripId)
                // The ETA is again fetched after the trip, even if the trip request has already
                // failed.
                val etaResult = getDriverEtaUseCase.fetchDriverEta(tripId)

                result
                    .onSuccess { detailedResult ->
                        when (detailedResult) {
                            is DetailedTripResult.Success -> {
                                val details = detailedResult.bookingDetails
                                val status = TripStatus.fromString(details.orderStatus ?: "")
                                val statusDisplay = TripDisplayStatus.fromApiStatus(status)

                                // Points
                                val pickup = details.points?.find { it.type == "PICK_UP" }
                                val dropoff = details.points?.find { it.type == "DROP_OFF" }

                                // ETA comes from the driver ETA lookup
                                val driverEta: DriverEtaInfo? =
                                    etaResult.getOrNull()?.let { etaResultValue ->
                                        when (etaResultValue) {
                                            is DriverEtaResult.Success -> etaResultValue.driverEtaInfo
                                            is DriverEtaResult.Error -> {
                                                log("TripDetailsViewModel", "Failed to get ETA for trip $tripId: ${etaResultValue.returnDesc}")
                                                null
                                            }
                                        }
                                    } ?: run {
                                        log("TripDetailsViewModel", "Failed to get ETA for trip $tripId: ${etaResult.exceptionOrNull()?.message}")
                                        null
                                    }

                                // Driver info
                                val driverInfo = details.driver?.let { d ->
                                    val brand = d.vehicle?.brand ?: ""
                                    val model = d.vehicle?.model ?: ""
                                    DriverInfo(
                                        name = d.name ?: "",
                                        vehicleModel = "$brand $model".trim(),
                                        vehicleNumber = d.vehicle?.vehicleId ?: "",
                                        profileImage = d.avatar ?: "",
                                        countryCode = d.countryCode ?: "",
                                        phoneNumber = d.phoneNumber ?: "",
                                        rating = 0.0f,
                                        eta = driverEta?.etaTimestamp?.let { TripsHelper.formatDateTimeString(it) },
                                    )
                                }

                                val originLoc =
                                    Location(
                                        name = pickup?.address ?: "",
                                        details = "",
                                        country = resolveCity(pickup?.address ?: ""),
                                    )
                                val destLoc =
                                    Location(
                                        name = dropoff?.address ?: "",
                                        details = "",
                                        country = resolveCity(dropoff?.address ?: ""),
                                    )

                                // As in loadTripData, these two times follow the display status.
                                val (pickupTimeFormatted, dropoffOrEtaFormatted) =
                                    tripTimes(statusDisplay, details, driverEta)

                                // Update state without loading indicator (silent refresh) with time data
                                mutableState.update {
                                    // isLoading is left out of copyWith. An indicator already
                                    // showing from a full load stays on until that load clears it.
                                    it.copy(
                                        tripStatus = status,
                                        tripDisplayStatus = statusDisplay,
                                        bookingId = "${details.orderId}",
                                        distance = details.distance?.text ?: "",
                                        estimatedDuration = details.duration?.text ?: "",
                                        pickupLocation = originLoc,
                                        dropoffLocation = destLoc,
                                        pickupTime = pickupTimeFormatted,
                                        dropoffTime = dropoffOrEtaFormatted,
                                        // Update time data immediately in silent refresh
                                        bookedOn = DateUtil.formatDateTime(details.timeline?.create),
                                        assignedTime = DateUtil.formatDateTime(details.timeline?.assign),
                                        startedTime = DateUtil.formatDateTime(details.timeline?.pickUp),
                                        completedTime = DateUtil.formatDateTime(details.timeline?.complete),
                                        driverInfo = driverInfo,
                                        eta = driverEta?.etaTimestamp?.let { TripsHelper.formatDateTimeString(it) },
                                        totalAmount = FareUtil.formatFare(details.totalAmount, details.currency),
                                        baseFare = FareUtil.formatFare(details.jobPrice, details.currency),
                                        surcharge = FareUtil.formatFare(details.surcharge, details.currency),
                                        cancellationReason = details.cancelReason,
                                        cancellationDateTime = details.timeline?.cancel?.let { DateUtil.formatDateTime(it) },
                                    )
                                }
                                log("TripDetailsViewModel", "TIMER: Silent refresh: Updated trip details for trip $tripId")
                            }
                            is DetailedTripResult.Error -> {
                                // The error is logged and the screen keeps showing the last good
                                // data.
                                log("TripDetailsViewModel", "TIMER: Silent refresh error: ${detailedResult.returnDesc}")
                                // State is left unchanged on error during silent refresh
                            }
                        }
                    }.onFailure { error ->
                        log("TripDetailsViewModel", "TIMER: Silent refresh failed: ${error.message}")
                        // State is left unchanged on error during silent refresh
                    }
            } catch (e: Exception) {
                log("TripDetailsViewModel", "TIMER: Silent refresh error: ${e.message}")
                // State is left unchanged on error during silent refresh
            }
        }
    }

    /**
     * Only requests navigation to cancellation. The booking is not changed here, and no refresh
     * follows.
     */
    private fun cancelBooking() {
        screenModelScope.launch {
            _navigationEvent.emit(TripDetailsNavigationEvent.ToCancelBooking)
        }
    }

    /**
     * The dial string is countryCode followed directly by phoneNumber, both taken from the driver
     * info in state. For example, code "65" and number "91234567" give "6591234567". dialPhone is
     * called on the caller's thread. Success is reported as soon as it returns, and only an
     * exception it throws leads to ShowCallError.
     */
    private fun callDriver() {
        log("TripDetailsViewModel", "Calling driver for trip: $tripId")
        val driverInfo = mutableState.value.driverInfo
        val phoneNumber = "${driverInfo?.countryCode.orEmpty()}${driverInfo?.phoneNumber.orEmpty()}"
        val driverName = driverInfo?.name

        // isNotBlank rejects the case where both parts are missing or empty. A country code on its
        // own still passes and is dialled as it is.
        if (phoneNumber.isNotBlank()) {
            try {
                log("TripDetailsViewModel", "Initiating call to driver: $phoneNumber")
                dialPhone(phoneNumber)

                // Report success
                screenModelScope.launch {
                    _navigationEvent.emit(
                        TripDetailsNavigationEvent.ShowCallSuccess(
                            driverName = driverName ?: "Driver",
                        ),
                    )
                }
            } catch (e: Exception) {
                log("TripDetailsViewModel", "Error calling driver: ${e.message}")
                // Track the crash with contextual information
                Crashy.recordException(
                    e,
                    "Failed to call driver",
                    mapOf(
                        "tripId" to tripId,
                        "driverPhone" to phoneNumber,
                        "screen" to "TripDetailsScreen",
                        "exceptionType" to e::class.simpleName,
                    ),
                )
                // For errors, emit error navigation event
                screenModelScope.launch {
                    _navigationEvent.emit(
                        TripDetailsNavigationEvent.ShowCallError("Failed to initiate call"),
                    )
                }
            }
        } else {
            // Either no driver has been loaded yet or the driver has no number. The screen is told
            // through an error event instead of a dial attempt.
            log("TripDetailsViewModel", "No driver phone number found for trip: $tripId")
            // For errors, emit error navigation event
            screenModelScope.launch {
                _navigationEvent.emit(
                    TripDetailsNavigationEvent.ShowCallError("Driver phone number not available"),
                )
            }
        }
    }

    /**
     * Builds and checks the number exactly as callDriver does, but opens WhatsApp. A failure here
     * only produces a ShowMessageError event and, unlike callDriver, is not reported to Crashy.
     */
    private fun messageDriver() {
        log("TripDetailsViewModel", "Messaging driver for trip: $tripId")
        val driverInfo = mutableState.value.driverInfo
        val phoneNumber = "${driverInfo?.countryCode.orEmpty()}${driverInfo?.phoneNumber.orEmpty()}"
        val driverName = driverInfo?.name

        if (phoneNumber.isNotBlank()) {
            try {
                log("TripDetailsViewModel", "Opening WhatsApp for driver: $phoneNumber")
                // Success is emitted once openWhatsApp returns without throwing. Nothing here
                // confirms that a chat actually opened.
                openWhatsApp(phoneNumber)

                // Report success
                screenModelScope.launch {
                    _navigationEvent.emit(
                        TripDetailsNavigationEvent.ShowMessageSuccess(
                            driverName = driverName ?: "Driver",
                        ),
                    )
                }
            } catch (e: Exception) {
                log("TripDetailsViewModel", "Error opening WhatsApp: ${e.message}")
                // For errors, emit error navigation event
                screenModelScope.launch {
                    _navigationEvent.emit(
                        TripDetailsNavigationEvent.ShowMessageError("Failed to open WhatsApp"),
                    )
                }
            }
        } else {
            log("TripDetailsViewModel", "No driver phone number found for trip: $tripId")
            // For errors, emit error navigation event
            screenModelScope.launch {
                _navigationEvent.emit(
                    TripDetailsNavigationEvent.ShowMessageError("Driver phone number not available"),
                )
            }
        }
    }
}
