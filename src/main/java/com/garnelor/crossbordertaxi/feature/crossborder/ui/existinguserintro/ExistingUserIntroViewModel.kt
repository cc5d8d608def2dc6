/*
 * Loads what a returning user sees on the intro screen and publishes it through the screen model's
 * state. It reads the saved user, active trips and recently completed trips, and turns each trip
 * into a display model. UI actions arrive as intents through processIntent. Each intent either
 * reloads data or emits a one-shot event on navigationEvent for the screen to act on. There are
 * two reload paths: loadUserData toggles isLoading and writes failures into error, while
 * silentRefresh only replaces trip data. All work runs in screenModelScope, so it stops when the
 * screen model is disposed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.BookingTab
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.ExistingUserIntroResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetExistingUserIntroUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.DriverEtaInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.platform.dialPhone
import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.RefreshEvent
import com.garnelor.crossbordertaxi.shared.utils.RefreshNotifier
import com.garnelor.crossbordertaxi.shared.utils.log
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
 * State starts from ExistingUserIntroState's defaults. KoinComponent is what lets the by inject()
 * delegates below resolve their dependencies from Koin.
 */
class ExistingUserIntroViewModel : StateScreenModel<ExistingUserIntroState>(ExistingUserIntroState()), KoinComponent {

    /**
     * Created with no replay and no extra buffer. emit therefore suspends until every current
     * collector has taken the event, and an event emitted while nothing collects is dropped. This
     * is why every emit below runs inside screenModelScope.launch rather than on the caller.
     */
    private val _navigationEvent = MutableSharedFlow<ExistingUserIntroNavigationEvent>()
    val navigationEvent: SharedFlow<ExistingUserIntroNavigationEvent> = _navigationEvent.asSharedFlow()

    // Inject dependencies
    private val languageProvider: LanguageProviderImpl by inject()
    /**
     * Resolved lazily on first access, which happens in loadUserData, called from init.
     */
    private val bookingFlowManager: BookingFlowManager by inject()
    /**
     * Both reload paths call loadExistingUserIntro on this use case, so both see the same active
     * and completed trip data.
     */
    private val existingUserIntroUseCase: GetExistingUserIntroUseCase by inject()

    // Strings for the current language
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * The refresh listener is started before the first load, so a ScreenRefresh event that arrives
     * during the initial load triggers a silent reload alongside it.
     */
    init {
        log(TAG, "Initializing refresh listener")

        // Listen for external refresh events
        screenModelScope.launch {
            log(TAG, "Setting up refresh listener")
            // launchIn starts a separate collector in screenModelScope. The outer launched
            // coroutine finishes right away, while this collector lives until the scope is
            // cancelled. Every ScreenRefresh therefore causes a silent reload for as long as the
            // screen model exists.
            RefreshNotifier.refreshTrigger
                .onEach { event ->
                    log(TAG, "Received external refresh event: $event")
                    handleRefreshEvent(event)
                }
                .launchIn(screenModelScope)
        }

        // Load initial data
        loadUserData()
    }

    /**
     * External refreshes always go to silentRefresh, so they never show a spinner or replace an
     * error the user is looking at.
     */
    private fun handleRefreshEvent(event: RefreshEvent) {
        log(TAG, "Handling external refresh event: $event")
        when (event) {
            is RefreshEvent.ScreenRefresh -> silentRefresh()
        }
    }

    /**
     * Single entry point for UI actions. LoadUserData and RefreshData both end in loadUserData,
     * and BookFirstTrip ends in startBooking. ErrorShown clears error after the screen has
     * displayed it. Handlers return at once and do their work in launched coroutines, so two quick
     * intents can run concurrently, and the last state update wins.
     */
    fun processIntent(intent: ExistingUserIntroIntent) {
        log(TAG, "Processing intent: $intent")
        when (intent) {
            is ExistingUserIntroIntent.SilentRefresh -> silentRefresh()
            is ExistingUserIntroIntent.LoadUserData -> loadUserData()
            is ExistingUserIntroIntent.RefreshData -> refreshUserData()
            is ExistingUserIntroIntent.StartBooking -> startBooking()
            is ExistingUserIntroIntent.ViewMyBookings -> viewMyBookings(intent.initialTab)
            is ExistingUserIntroIntent.ViewTripDetails -> onTripCardTapped(intent.bookingId)
            is ExistingUserIntroIntent.EmailSupport -> emailSupport()
            is ExistingUserIntroIntent.BookFirstTrip -> bookFirstTrip()
            is ExistingUserIntroIntent.ErrorShown -> clearError()
            is ExistingUserIntroIntent.CallDriver -> callDriver(intent.phone)
            is ExistingUserIntroIntent.MessageDriver -> messageDriver(intent.phone)
        }
    }

    /**
     * Shows the spinner, then loads the saved user and the trips. There are three outcomes.
     * Success stores the trips and their display models. An ExistingUserIntroResult.Error stores
     * only the error text. A failed Result stores the throwable's message. Every path ends with
     * isLoading false.
     */
    private fun loadUserData() {
        log(TAG, "Loading user data")
        screenModelScope.launch {
            try {
                // error is cleared together with setting isLoading, so a stale message does not
                // stay visible under the spinner.
                mutableState.update { it.copy(isLoading = true, error = null) }
                // Destructures the saved user pair. Either part may be null, which decides the
                // branch below.
                val (savedName, savedPhoneNumber) = bookingFlowManager.getPermanentUser()

                // Load both active and recent completed trips using use case
                val result = existingUserIntroUseCase.loadExistingUserIntro()

                // Two failure shapes are handled separately: a Result failure carries a throwable,
                // while a successful Result can still hold an ExistingUserIntroResult.Error with
                // its own description.
                result.fold(
                    onSuccess = { intro ->
                        when (intro) {
                            is ExistingUserIntroResult.Success -> {
                                val data = intro.data

                                // Convert to simple display models
                                val displayTrips = data.activeTrips.map {
                                    buildSimpleTripDisplay(it.jobInfo, it.bookingDetails, it.driverEtaInfo)
                                }
                                val displayCompletedTrips = data.recentCompletedTrips.map {
                                    buildSimpleTripDisplay(it, null, null)
                                }

                                log(TAG, "Loaded ${data.activeTrips.size} active trips and ${data.recentCompletedTrips.size} completed trips")

                                // Trip data is stored in both branches. A missing name or phone
                                // only decides whether userName and phoneNumber are set or error
                                // is set. In the else branch, userName and phoneNumber keep
                                // whatever values the state already had.
                                if (savedName != null && savedPhoneNumber != null) {
                                    log(TAG, "Found saved user info: $savedName, $savedPhoneNumber")
                                    // activeTrips keeps the raw JobInfo list next to displayTrips,
                                    // because the id lookups at the end of the class search this
                                    // list.
                                    mutableState.update {
                                        it.copy(
                                            isLoading = false,
                                            userName = savedName,
                                            phoneNumber = savedPhoneNumber,
                                            hasActiveBookings = data.hasActiveTrips,
                                            activeBookingsCount = data.totalActiveTripsCount,
                                            activeTrips = data.activeTrips.map { it.jobInfo },
                                            displayTrips = displayTrips,
                                            recentCompletedTrips = data.recentCompletedTrips,
                                            completedTripDisplays = displayCompletedTrips
                                        )
                                    }
                                } else {
                                    log(TAG, "No saved user info found")
                                    mutableState.update {
                                        it.copy(
                                            isLoading = false,
                                            error = "No user information found",
                                            hasActiveBookings = data.hasActiveTrips,
                                            activeBookingsCount = data.totalActiveTripsCount,
                                            activeTrips = data.activeTrips.map { it.jobInfo },
                                            displayTrips = displayTrips,
                                            recentCompletedTrips = data.recentCompletedTrips,
                                            completedTripDisplays = displayCompletedTrips
                                        )
                                    }
                                }
                            }
                            is ExistingUserIntroResult.Error -> {
                                // Only isLoading and error change here. Trip lists from an earlier
                                // successful load stay on screen next to the error.
                                log(TAG, "Error loading trips: ${intro.message}")
                                mutableState.update {
                                    it.copy(
                                        isLoading = false,
                                        error = intro.message
                                    )
                                }
                            }
                        }
                    },
                    onFailure = { throwable ->
                        log(TAG, "Failed to load existing user intro data: ${throwable.message}")
                        mutableState.update {
                            // A throwable without a message falls back to the generic error in the
                            // language that is current at this moment.
                            it.copy(
                                isLoading = false,
                                error = throwable.message ?: localizedStrings.genericError
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                // Catches exceptions thrown by getPermanentUser, or by the use case itself, rather
                // than returned inside the Result. The handling is the same as for a failed
                // Result.
                log(TAG, "Error loading user data: ${e.message}")
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericError)
                }
            }
        }
    }

    // Reloads the data without showing the loading state or errors
    private fun silentRefresh() {
        // Does not call getPermanentUser, so userName and phoneNumber never change on this path.
        // Only the trip fields are replaced.
        log(TAG, "TIMER: Silent refresh - updating data without loading state")
        screenModelScope.launch {
            try {
                // Don't set isLoading = true - silently update data in background
                val result = existingUserIntroUseCase.loadExistingUserIntro()

                result.fold(
                    onSuccess = { intro ->
                        when (intro) {
                            is ExistingUserIntroResult.Success -> {
                                val data = intro.data

                                // Convert to simple display models
                                val displayTrips = data.activeTrips.map {
                                    buildSimpleTripDisplay(it.jobInfo, it.bookingDetails, it.driverEtaInfo)
                                }
                                val displayCompletedTrips = data.recentCompletedTrips.map {
                                    buildSimpleTripDisplay(it, null, null)
                                }

                                log(TAG, "TIMER: Silent refresh: Updated ${data.activeTrips.size} active trips and ${data.recentCompletedTrips.size} completed trips")

                                // Silently update the data without affecting UI loading state
                                mutableState.update {
                                    // copy leaves isLoading, error, userName and phoneNumber as
                                    // they were. A silent refresh during a visible load does not
                                    // end the spinner early, and it does not hide an error that is
                                    // shown.
                                    it.copy(
                                        // Don't change isLoading or error state
                                        hasActiveBookings = data.hasActiveTrips,
                                        activeBookingsCount = data.totalActiveTripsCount,
                                        activeTrips = data.activeTrips.map { it.jobInfo },
                                        // Update display data
                                        displayTrips = displayTrips,
                                        recentCompletedTrips = data.recentCompletedTrips,
                                        completedTripDisplays = displayCompletedTrips
                                    )
                                }
                            }
                            is ExistingUserIntroResult.Error -> {
                                // State is untouched here, so the last successfully loaded trips
                                // stay displayed until a later load succeeds.
                                log(TAG, "TIMER: Silent refresh error: ${intro.message}")
                                // Don't show error for silent refresh, just log it
                            }
                        }
                    },
                    onFailure = { throwable ->
                        log(TAG, "TIMER: Silent refresh failed: ${throwable.message}")
                        // Don't show error for silent refresh, just log it
                    }
                )
            } catch (e: Exception) {
                log(TAG, "TIMER: Silent refresh error: ${e.message}")
                // Don't update error state for silent refresh failures
            }
        }
    }

    /**
     * Same as loadUserData, including the spinner and error handling. Only the log line differs.
     */
    private fun refreshUserData() {
        log(TAG, "Refreshing user data")
        loadUserData()
    }

    /**
     * Shows the spinner, emits ToBookingScreen, and always clears isLoading in finally. If emit
     * throws, catch records the error and finally then resets only isLoading, so the error stays
     * visible.
     */
    private fun startBooking() {
        log(TAG, "Starting booking process")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }
                // Suspends until the screen's collector has received the event. If nothing is
                // collecting, the event is lost and finally still clears the spinner.
                _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToBookingScreen)
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericError)
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Same pattern as startBooking. The chosen tab travels inside ToMyBookingsScreen, so the
     * bookings screen opens on it.
     */
    private fun viewMyBookings(initialTab: BookingTab) {
        log(TAG, "Viewing my bookings with initial tab: $initialTab")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }
                _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToMyBookingsScreen(initialTab))
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericError)
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Same pattern as startBooking. The booking id string is passed through unchanged in
     * ToTripDetailsScreen.
     */
    fun onTripCardTapped(tripBookingId: String) {
        log(TAG, "Viewing trip details for booking: $tripBookingId")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }
                _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToTripDetailsScreen(tripBookingId))
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericError)
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Only emits ToEmailSupportScreen. Opening email is left to whoever collects navigationEvent.
     */
    private fun emailSupport() {
        log(TAG, "Opening email support")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }
                _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToEmailSupportScreen)
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.genericError)
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Behaves exactly like startBooking, including the spinner toggle and the ToBookingScreen
     * event.
     */
    private fun bookFirstTrip() {
        log(TAG, "Booking first trip")
        startBooking()
    }

    // Dials the driver's phone number
    private fun callDriver(phoneNumber: String) {
        // dialPhone is called directly on the caller's thread. Only the resulting success or error
        // event is emitted from a launched coroutine.
        log(TAG, "callDriver method called with phone: '$phoneNumber'")

        // Validate phone number
        if (phoneNumber.isEmpty()) {
            // An empty string never reaches dialPhone and produces ShowCallError instead. A number
            // made only of spaces is not empty and passes this check.
            log(TAG, "Phone number is empty, cannot make call")
            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowCallError("Phone number not available")
                )
            }
            return
        }

        try {
            log(TAG, "Initiating call to driver: $phoneNumber")
            // ShowCallSuccess is emitted as soon as dialPhone returns without throwing. Any
            // exception it throws becomes ShowCallError with a fixed message instead.
            dialPhone(phoneNumber)

            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowCallSuccess(phoneNumber)
                )
            }
        } catch (e: Exception) {
            log(TAG, "Error calling driver: ${e.message}")
            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowCallError("Failed to initiate call")
                )
            }
        }
    }

    // Opens a WhatsApp chat with the driver
    private fun messageDriver(phoneNumber: String) {
        // Same flow as callDriver, but through openWhatsApp. The success event carries the fixed
        // label "Driver" rather than the phone number.
        log(TAG, "messageDriver method called with phone: '$phoneNumber'")

        // Validate phone number
        if (phoneNumber.isEmpty()) {
            log(TAG, "Phone number is empty, cannot open WhatsApp")
            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowMessageError("Phone number not available")
                )
            }
            return
        }

        try {
            log(TAG, "Opening WhatsApp for driver: $phoneNumber")
            // An exception here skips the success event and goes to the catch, which emits
            // ShowMessageError.
            openWhatsApp(phoneNumber = phoneNumber)

            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowMessageSuccess("Driver")
                )
            }
        } catch (e: Exception) {
            log(TAG, "Error opening WhatsApp: ${e.message}")
            screenModelScope.launch {
                _navigationEvent.emit(
                    ExistingUserIntroNavigationEvent.ShowMessageError("Failed to open WhatsApp")
                )
            }
        }
    }

    /**
     * Runs synchronously, with no coroutine. isLoading and all trip data are left unchanged.
     */
    private fun clearError() {
        log(TAG, "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Parses jobInfo.status into a TripStatus and maps it to a display status. The ETA comes from
     * TripsHelper.getEtaFor, which gets the job, booking details and explicit ETA bundled
     * together. A missing ETA becomes an empty string. The scheduled time and fare are formatted
     * through DateUtil and FareUtil.
     */
    private fun buildSimpleTripDisplay(
        jobInfo: JobInfo,
        bookingDetails: BookingDetails? = null,
        explicitEta: DriverEtaInfo? = null
    ): SimpleTripDisplay {
        val tripStatus = TripStatus.fromString(jobInfo.status)
        val displayStatus = TripDisplayStatus.fromApiStatus(tripStatus)
        val scheduledTime = DateUtil.formatDateTime(jobInfo.scheduledTimestamp)

        // Try to find matching EtaInfo for the trip
        val etaInfo = TripsHelper.buildEta(
            DetailedTripInfo(
                jobInfo,
                bookingDetails,
                explicitEta
            )
        )

        // bookingId pads the id to at least six digits without truncating: id 42 gives "#000042",
        // and id 1234567 gives "#1234567". vehicleInfo joins the model and vehicle id with " • ",
        // and a missing part becomes empty, so a trip without booking details shows just " • ".
        return SimpleTripDisplay(
            id = jobInfo.jobRequestId.toString(),
            bookingId = "#${jobInfo.jobRequestId.toString().padStart(6, '0')}",
            tripStatus = tripStatus,
            tripDisplayStatus = displayStatus,
            price = FareUtil.formatFare(jobInfo.totalAmount, jobInfo.currency),
            dateTime = scheduledTime,
            etaDisplay = etaInfo?.etaDisplay.orEmpty(),
            pickupLocation = jobInfo.pickUpLocation,
            dropoffLocation = jobInfo.dropOffLocation,
            // The next two text fields are left empty
            pickupCountry = "",
            dropoffCountry = "",
            driverName = jobInfo.driver,
            vehicleInfo = "${bookingDetails?.driver?.vehicle?.model.orEmpty()} • ${bookingDetails?.driver?.vehicle?.vehicleId.orEmpty()}",
            driverPhone = jobInfo.driverPhone,
            driverAvatar = bookingDetails?.driver?.avatar
        )
    }

    // Lookups in the active trips by job request id
    private fun findTripReferenceById(tripId: String): String? {
        // Reads the current state snapshot. It returns the driver of the first active trip whose
        // jobRequestId, as a string, equals tripId, or null if no trip matches. The result depends
        // on the last successful load.
        return mutableState.value.activeTrips
            .find { it.jobRequestId.toString() == tripId }
            ?.driver
    }

    /**
     * Same lookup as above, but returns the matching trip's driverPhone.
     */
    private fun findTripSecondaryById(tripId: String): String? {
        return mutableState.value.activeTrips
            .find { it.jobRequestId.toString() == tripId }
            ?.driverPhone
    }

    /**
     * Tag passed to every log call in this class.
     */
    companion object {
        private const val TAG = "ExistingUserIntroViewModel"
    }
}
