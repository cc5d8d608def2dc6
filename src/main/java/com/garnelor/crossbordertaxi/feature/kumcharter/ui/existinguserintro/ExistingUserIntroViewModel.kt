/*
 * Runs the intro screen for returning KumCharter users. On creation, and on load or refresh
 * intents, it fetches active trips and completed bookings in parallel and publishes both lists
 * through the screen model's state, along with loading and error flags. handleIntent routes each
 * user action to a reload, to clearing the error, to opening WhatsApp support directly, or to
 * emitting a one-off navigation event. The screen collects those events from a shared flow. When
 * either fetch fails or returns an error result, that failure is logged and becomes an empty list,
 * so the error field is set only when something throws.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripDisplayStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.TripStatus
import com.garnelor.crossbordertaxi.feature.crossborder.ui.shared.toStatusTagInfo
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.ActiveDetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripInfo
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking.MyBookingTab
import com.garnelor.crossbordertaxi.feature.kumcharter.usecase.GetKumcharterActiveDetailedTripsUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.SupportConfig
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.response.JobInfo
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.DateUtil
import com.garnelor.crossbordertaxi.shared.utils.FareUtil
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ExistingUserIntroViewModel : StateScreenModel<ExistingUserIntroState>(ExistingUserIntroState()),
    KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val getKumcharterActiveDetailedTripsUseCase: GetKumcharterActiveDetailedTripsUseCase by inject()
    private val getCompletedBookingsUseCase: GetCompletedBookingsUseCase by inject()


    /**
     * This is a getter, so each access asks the provider again and picks up the current language
     * rather than the one active when the model was built.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    private val _navigationEvent = MutableSharedFlow<ExistingUserIntroNavigationEvent>()
    val navigationEvent = _navigationEvent.asSharedFlow()

    init {
        // The first load runs on construction, so the screen gets data without sending LoadData.
        loadData()
    }

    fun handleIntent(intent: ExistingUserIntroIntent) {
        log("ExistingUserIntroViewModel", "Processing intent: $intent")
        // LoadData and RefreshData do the same thing, and ViewTripDetails and
        // ViewRecentTripDetails lead to the same destination.
        when (intent) {
            is ExistingUserIntroIntent.LoadData -> loadData()
            is ExistingUserIntroIntent.RefreshData -> loadData()
            is ExistingUserIntroIntent.StartBooking -> startBooking()
            is ExistingUserIntroIntent.ViewMyBookings -> viewMyBookings()
            is ExistingUserIntroIntent.ViewAllUpcoming -> viewAllUpcoming()
            is ExistingUserIntroIntent.ViewTripDetails -> viewTripDetails(intent.bookingId)
            is ExistingUserIntroIntent.BookFirstTrip -> bookFirstTrip()
            is ExistingUserIntroIntent.ViewAllRecent -> viewMyBookingsCompleted()
            is ExistingUserIntroIntent.ViewRecentTripDetails -> viewTripDetails(intent.bookingId)
            is ExistingUserIntroIntent.OpenWhatsAppSupport -> openWhatsAppSupport()
            is ExistingUserIntroIntent.OpenSupport -> openSupport()
            is ExistingUserIntroIntent.ErrorShown -> clearError()
        }
    }

    /**
     * Every call launches a separate coroutine and earlier ones are not cancelled, so with
     * overlapping loads the one that finishes last writes the final state.
     */
    private fun loadData() {
        log("ExistingUserIntroViewModel", "Loading data")

        screenModelScope.launch {
            try {
                // Clearing the error here hides any stale message while the new load runs.
                mutableState.update {
                    it.copy(
                        isLoading = true,
                        error = null
                    )
                }

                // Load both upcoming and recent trips concurrently
                val upcomingTripsDeferred = async { fetchUpcomingTrips() }
                val recentTripsDeferred = async { fetchRecentTrips() }

                // Both fetches are already running, so awaiting them in this order does not
                // serialise them; the total wait is roughly that of the slower one.
                val upcomingTrips = upcomingTripsDeferred.await()
                val recentTrips = recentTripsDeferred.await()

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        upcomingTrips = upcomingTrips,
                        recentTrips = recentTrips
                    )
                }
            } catch (e: Exception) {
                log("ExistingUserIntroViewModel", "Error loading data: ${e.message}")
                // If the exception has no message, the localized generic error is shown instead.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericError
                    )
                }
            }
        }
    }

    /**
     * Only the first page of 10 active trips is requested. The returns inside the inline fold
     * lambdas exit this function directly, which is why fold's own result is unused.
     */
    private suspend fun fetchUpcomingTrips(): List<UpcomingTripDisplay> {
        val result = getKumcharterActiveDetailedTripsUseCase.getActiveDetailedTrips(
            page = 1,
            pageSize = 10
        )

        result.fold(
            onSuccess = { activeTripResult ->
                return when (activeTripResult) {
                    is ActiveDetailedTripResult.Success -> {
                        val trips = activeTripResult.detailedTrips
                        trips.map { it.toUpcomingTripDisplay(localizedStrings) }
                    }

                    is ActiveDetailedTripResult.Error -> {
                        log(
                            "ExistingUserIntroViewModel",
                            "Active trips error: ${activeTripResult.returnDesc}"
                        )
                        // An error result from the use case shows up as an empty upcoming list
                        // rather than in the state's error field.
                        emptyList()
                    }
                }
            },
            onFailure = { exception ->
                log("ExistingUserIntroViewModel", "Active trips failure: ${exception.message}")
                return emptyList()
            }
        )
    }

    /**
     * The recent list shows completed bookings filtered by the category string.
     */
    private suspend fun fetchRecentTrips(): List<RecentTripDisplay> {
        val result = getCompletedBookingsUseCase(
            filter = "KumCharter"
            //TODO: HARDCODED KUMCHARTER
        )

        result.fold(
            onSuccess = { tripsResult ->
                return when (tripsResult) {
                    is TripsResult.Success -> {
                        // Only the first three jobs are kept, in the order returned; for example,
                        // 5 jobs become 3 display items and 2 jobs stay 2.
                        val trips = tripsResult.jobs
                        // Returns only the first 3
                        trips.take(3).map { job: JobInfo ->
                            with(TripsHelper) { job.toRecentTripDisplay(localizedStrings) }
                        }
                    }

                    is TripsResult.Error -> {
                        log("ExistingUserIntroViewModel", "Completed trips error: ${tripsResult.returnDesc}")
                        // As with upcoming trips, an error result gives an empty list and leaves
                        // the error field untouched.
                        emptyList()
                    }
                }
            },
            onFailure = { exception ->
                log("ExistingUserIntroViewModel", "Completed trips failure: ${exception.message}")
                return emptyList()
            }
        )
    }

    /**
     * The screen sends ErrorShown after displaying the message, so the same error is not shown
     * again.
     */
    private fun clearError() {
        mutableState.update {
            it.copy(error = null)
        }
    }

    private fun startBooking() {
        screenModelScope.launch {
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToBookingScreen)
        }
    }

    /**
     * This emits the same ToBookingScreen event as startBooking.
     */
    private fun bookFirstTrip() {
        // Same as startBooking
        startBooking()
    }

    /**
     * The default tab is used here, the same as in viewAllUpcoming.
     */
    private fun viewMyBookings() {
        screenModelScope.launch {
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToMyBookingsScreen())
        }
    }

    private fun viewMyBookingsCompleted() {
        screenModelScope.launch {
            // Passing COMPLETED opens My Bookings on the completed tab, to match the recent trips
            // list.
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToMyBookingsScreen(MyBookingTab.COMPLETED))
        }
    }

    private fun viewAllUpcoming() {
        screenModelScope.launch {
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToMyBookingsScreen())
        }
    }

    private fun viewTripDetails(bookingId: String) {
        screenModelScope.launch {
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToTripDetailsScreen(bookingId))
        }
    }

    /**
     * Unlike the other actions, this runs synchronously and sends no navigation event.
     */
    private fun openWhatsAppSupport() {
        SupportConfig.openWhatsApp()
    }

    private fun openSupport() {
        screenModelScope.launch {
            _navigationEvent.emit(ExistingUserIntroNavigationEvent.ToEmailSupportScreen)
        }
    }
}

/**
 * Converts a DetailedTripInfo into the UpcomingTripDisplay shown for an existing user's trip. The
 * pickup time prefers the timeline's pick-up time over the job's scheduled time; the drop-off time
 * comes from the booking details' ETA and is empty without details. The job id appears raw and as
 * '#' plus a six-digit zero-padded copy.
 */
fun DetailedTripInfo.toUpcomingTripDisplay(localizedStrings: LocalizedStrings): UpcomingTripDisplay {
    val job = jobInfo
    val statusTag = toStatusTagInfo(TripDisplayStatus.fromApiStatus(TripStatus.fromString(job.status)), localizedStrings)
    val (pickupName, pickupAddress) = TripsHelper.parseLocationName(job.pickUpLocation)
    val (dropoffName, dropoffAddress) = TripsHelper.parseLocationName(job.dropOffLocation)
    val pickupTime = bookingDetails?.timeline?.pickUp ?: job.scheduledTimestamp
    val dropoffTime = bookingDetails?.etaDropOffTimestamp
    return UpcomingTripDisplay(
        id = job.jobRequestId.toString(),
        bookingId = "#" + job.jobRequestId.toString().padStart(6, '0'),
        statusLabel = statusTag.text,
        pickUpName = pickupName,
        pickUpAddress = pickupAddress,
        pickUpDateTime = DateUtil.formatDateTime(pickupTime),
        dropOffName = dropoffName,
        dropOffAddress = dropoffAddress,
        dropOffDateTime = if (dropoffTime == null) "" else DateUtil.formatDateTime(dropoffTime),
        tripSummaryDateTime = DateUtil.formatDateTime(job.createdTimestamp),
        price = FareUtil.formatFare(job.totalAmount, job.currency)
    )
}
