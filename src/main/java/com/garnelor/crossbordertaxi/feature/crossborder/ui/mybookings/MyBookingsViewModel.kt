/*
 * Runs the My Bookings screen by keeping a MyBookingsState in a Voyager StateScreenModel and
 * turning each MyBookingsIntent from the UI into either a state change or a one-off event on
 * navigationEvent. Booking lists come from TripsHelper: active trips become pendingBookings and
 * completed trips become completedBookings, both mapped with toBookingItem. A full load shows the
 * loading flag and errors, while a silent refresh, also run for every RefreshNotifier event, swaps
 * the lists quietly. Call and message actions look up driver contacts only in the lists already
 * held in state, so they need a finished load.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.platform.dialPhone
import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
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
 * initialTab only sets activeTab in the starting state. Later tab changes go through the
 * SelectPendingTab and SelectCompletedTab intents.
 */
class MyBookingsViewModel(
    initialTab: BookingTab = BookingTab.PENDING
) : StateScreenModel<MyBookingsState>(MyBookingsState.initialState(initialTab)), KoinComponent {

    /**
     * Carries one-off events such as navigation targets and call or message feedback. A
     * MutableSharedFlow built with defaults keeps no replay, so an event emitted while nothing
     * collects is not delivered later.
     */
    private val _navigationEvent = MutableSharedFlow<MyBookingsNavigationEvent>()
    val navigationEvent: SharedFlow<MyBookingsNavigationEvent> = _navigationEvent.asSharedFlow()

    private val languageProvider: LanguageProviderImpl by inject()

    /**
     * Asks the injected provider on every read, so it always returns the strings for the language
     * current at that moment.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    init {
        log("MyBookingsViewModel", "Initializing refresh listener")

        // launchIn starts its own collector in screenModelScope, so the outer launch only starts
        // it. The listener lasts as long as the screen model's scope.
        screenModelScope.launch {
            log("MyBookingsViewModel", "Setting up refresh listener")
            RefreshNotifier.refreshTrigger
                .onEach { event ->
                    log("MyBookingsViewModel", "Received external refresh event: $event")
                    handleRefreshEvent(event)
                }
                .launchIn(screenModelScope)
        }
    }

    /**
     * Single entry point for the UI, where each intent maps to exactly one private handler.
     * LoadBookings and RefreshData both end in the same full load with the loading indicator.
     */
    fun processIntent(intent: MyBookingsIntent) {
        log("MyBookingsViewModel", "Processing intent: $intent")

        when (intent) {
            is MyBookingsIntent.SelectPendingTab -> {
                selectTab(BookingTab.PENDING)
            }
            is MyBookingsIntent.SelectCompletedTab -> {
                selectTab(BookingTab.COMPLETED)
            }
            is MyBookingsIntent.LoadBookings -> {
                loadBookings()
            }
            is MyBookingsIntent.RefreshData -> {
                refreshBookings()
            }
            is MyBookingsIntent.SilentRefresh -> {
                silentRefresh()
            }
            is MyBookingsIntent.OnScreenReady -> {
                onScreenReady()
            }
            is MyBookingsIntent.NewBooking -> {
                newBooking()
            }
            is MyBookingsIntent.ToggleSearch -> {
                toggleSearch()
            }
            is MyBookingsIntent.ClearSearch -> {
                clearSearch()
            }
            is MyBookingsIntent.UpdateSearchQuery -> {
                updateSearchQuery(intent.query)
            }
            is MyBookingsIntent.CallDriver -> {
                callDriver(intent.bookingId)
            }
            is MyBookingsIntent.MessageDriver -> {
                messageDriver(intent.bookingId)
            }
            is MyBookingsIntent.BookAgain -> {
                bookAgain(intent.bookingId)
            }
            is MyBookingsIntent.ViewBookingDetails -> {
                viewBookingDetails(intent.bookingId)
            }
            is MyBookingsIntent.ErrorShown -> {
                clearError()
            }
        }
    }

    /**
     * Only the first call that finds the screen inactive sets the loading state and schedules a
     * load; later calls return without touching isLoading.
     */
    private fun onScreenReady() {
        val currentState = mutableState.value

        // Prevent duplicate screen events
        if (currentState.isScreenActive) {
            log("MyBookingsViewModel", "Screen already active, skipping data load")
            return
        }

        // Set loading state immediately
        mutableState.update { it.copy(isLoading = true, error = null) }

        log("MyBookingsViewModel", "Screen is ready, marking as active")
        mutableState.update { it.copy(isScreenActive = true) }

        screenModelScope.launch {
            // Waits 300 ms before fetching so the load starts after the navigation transition.
            delay(300) // Small delay for navigation animation
            log("MyBookingsViewModel", "Starting data load after navigation delay")
            loadBookings()
        }
    }

    private fun handleRefreshEvent(event: RefreshEvent) {
        log("MyBookingsViewModel", "Handling external refresh event: $event")

        // ScreenRefresh is the only event handled here, and it always leads to a silent refresh,
        // never a full load.
        when (event) {
            is RefreshEvent.ScreenRefresh -> {
                silentRefresh()
            }
        }
    }

    private fun selectTab(tab: BookingTab) {
        log("MyBookingsViewModel", "Selecting tab: $tab")
        mutableState.update { it.copy(selectedTab = tab) }
    }

    private fun refreshBookings() {
        log("MyBookingsViewModel", "Refreshing bookings data")
        loadBookings()
    }

    /**
     * Fetches both lists in a new coroutine without touching isLoading or error, so an external or
     * timed refresh causes no spinner. A failure is only logged and the previous lists stay on
     * screen.
     */
    private fun silentRefresh() {
        log("MyBookingsViewModel", "TIMER: Silent refresh - updating data without loading state")

        screenModelScope.launch {
            try {
                // Fetch fresh data without updating isLoading
                val pendingBookings = TripsHelper.getActiveTrips().map { it.toBookingItem() }
                val completedBookings = TripsHelper.getCompletedTrips().map { it.toBookingItem() }

                mutableState.update {
                    it.copy(
                        pendingBookings = pendingBookings,
                        completedBookings = completedBookings
                        // No isLoading update
                        // No error clearing - preserves any existing errors
                    )
                }

                log("MyBookingsViewModel", "TIMER: Silent refresh: Updated ${pendingBookings.size} pending and ${completedBookings.size} completed bookings")

            } catch (e: Exception) {
                log("MyBookingsViewModel", "TIMER: Silent refresh error: ${e.message}")
                // Don't set error state for silent refresh failures
            }
        }
    }

    /**
     * Clears any old error and raises isLoading, then fetches active trips before completed trips.
     * If either fetch throws, no list is replaced, isLoading drops, and error holds a message
     * built from the exception, which the UI acknowledges with ErrorShown.
     */
    private fun loadBookings() {
        log("MyBookingsViewModel", "Loading bookings")

        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Fetch actual data from TripsHelper
                val pendingBookings = TripsHelper.getActiveTrips().map { it.toBookingItem() }
                val completedBookings = TripsHelper.getCompletedTrips().map { it.toBookingItem() }

                mutableState.update {
                    it.copy(
                        isLoading = false,
                        pendingBookings = pendingBookings,
                        completedBookings = completedBookings
                    )
                }

                log("MyBookingsViewModel", "Loaded ${pendingBookings.size} pending and ${completedBookings.size} completed bookings")

                // Log some details for debugging
                pendingBookings.take(3).forEach { booking ->
                    log("MyBookingsViewModel", "Pending booking: ${booking.bookingId} - ${booking.id} - ${booking.pickupLocation.name} to ${booking.dropoffLocation.name}")
                }
                completedBookings.take(3).forEach { booking ->
                    log("MyBookingsViewModel", "Completed booking: ${booking.bookingId} - ${booking.id} - ${booking.pickupLocation.name} to ${booking.dropoffLocation.name}")
                }

            } catch (e: Exception) {
                log("MyBookingsViewModel", "Error loading bookings: ${e.message}")
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = "Failed to load bookings: ${e.message}"
                    )
                }
            }
        }
    }

    private fun toggleSearch() {
        log("MyBookingsViewModel", "Toggling search")

        // Search text is reset only when search opens. For example, an open search holding
        // "airport" closes and keeps "airport", while a closed search opens with an empty query.
        mutableState.update {
            it.copy(
                isSearchActive = !it.isSearchActive,
                searchQuery = if (it.isSearchActive) it.searchQuery else ""
            )
        }
    }

    /**
     * Unlike toggling, this always closes search and empties the text, whatever the current state.
     */
    private fun clearSearch() {
        log("MyBookingsViewModel", "Clearing search")
        mutableState.update {
            it.copy(
                searchQuery = "",
                isSearchActive = false
            )
        }
    }

    private fun updateSearchQuery(query: String) {
        log("MyBookingsViewModel", "Updating search query: $query")
        mutableState.update { it.copy(searchQuery = query) }
    }

    /**
     * Phone and name are looked up by bookingId in the lists currently held in state. If no phone
     * is found, or dialPhone throws, a ShowCallError event goes out instead of ShowCallSuccess.
     * When the name is missing, the success event uses "Driver".
     */
    private fun callDriver(bookingId: String) {
        log("MyBookingsViewModel", "Calling driver for booking: $bookingId")

        val driverPhone = findDriverPhone(bookingId)
        val driverName = findDriverName(bookingId)

        if (driverPhone != null) {
            try {
                log("MyBookingsViewModel", "Initiating call to driver: $driverPhone")
                dialPhone(driverPhone)

                screenModelScope.launch {
                    _navigationEvent.emit(
                        MyBookingsNavigationEvent.ShowCallSuccess(
                            driverName ?: "Driver"
                        )
                    )
                }

            } catch (e: Exception) {
                log("MyBookingsViewModel", "Error calling driver: ${e.message}")
                screenModelScope.launch {
                    _navigationEvent.emit(MyBookingsNavigationEvent.ShowCallError("Failed to initiate call"))
                }
            }
        } else {
            log("MyBookingsViewModel", "No driver phone number found for booking: $bookingId")
            screenModelScope.launch {
                _navigationEvent.emit(MyBookingsNavigationEvent.ShowCallError("Driver phone number not available"))
            }
        }
    }

    /**
     * Same lookup and event pattern as callDriver, but it opens WhatsApp and reports through the
     * message success and error events.
     */
    private fun messageDriver(bookingId: String) {
        log("MyBookingsViewModel", "Messaging driver for booking: $bookingId")

        val driverPhone = findDriverPhone(bookingId)
        val driverName = findDriverName(bookingId)

        if (driverPhone != null) {
            try {
                log("MyBookingsViewModel", "Opening WhatsApp for driver: $driverPhone")
                openWhatsApp(driverPhone)

                screenModelScope.launch {
                    _navigationEvent.emit(MyBookingsNavigationEvent.ShowMessageSuccess(driverName ?: "Driver"))
                }

            } catch (e: Exception) {
                log("MyBookingsViewModel", "Error opening WhatsApp: ${e.message}")
                screenModelScope.launch {
                    _navigationEvent.emit(MyBookingsNavigationEvent.ShowMessageError("Failed to open WhatsApp"))
                }
            }
        } else {
            log("MyBookingsViewModel", "No driver phone number found for booking: $bookingId")
            screenModelScope.launch {
                _navigationEvent.emit(MyBookingsNavigationEvent.ShowMessageError("Driver phone number not available"))
            }
        }
    }

    // Looks in pending bookings first, then falls back to completed ones
    private fun findDriverName(bookingId: String): String? {
        val currentState = mutableState.value
        // The elvis covers the whole chain, so a pending match with no driver or no name still
        // falls through to the completed list.
        return currentState.pendingBookings.find { it.id == bookingId }?.driverInfo?.name
            ?: currentState.completedBookings.find { it.id == bookingId }?.driverInfo?.name
    }

    // Looks in pending bookings first, then falls back to completed ones
    private fun findDriverPhone(bookingId: String): String? {
        val currentState = mutableState.value
        // Same null rule as the name lookup: a null driver or phone on the pending match leads to
        // a search of completedBookings.
        return currentState.pendingBookings.find { it.id == bookingId }?.driverInfo?.phoneNumber
            ?: currentState.completedBookings.find { it.id == bookingId }?.driverInfo?.phoneNumber
    }

    /**
     * bookingId is only logged. The event sent is the same ToNewBooking as for a new booking, so
     * no details of the old trip are passed on.
     */
    private fun bookAgain(bookingId: String) {
        log("MyBookingsViewModel", "Booking again for: $bookingId")
        screenModelScope.launch {
            _navigationEvent.emit(MyBookingsNavigationEvent.ToNewBooking)
        }
    }

    private fun viewBookingDetails(bookingId: String) {
        log("MyBookingsViewModel", "Viewing booking details for: $bookingId")
        // The booking id travels in the event, so the details screen gets it without reading this
        // model's state.
        screenModelScope.launch {
            _navigationEvent.emit(MyBookingsNavigationEvent.ToBookingDetails(bookingId))
        }
    }

    private fun newBooking() {
        log("MyBookingsViewModel", "Creating new booking")
        screenModelScope.launch {
            _navigationEvent.emit(MyBookingsNavigationEvent.ToNewBooking)
        }
    }

    private fun clearError() {
        log("MyBookingsViewModel", "Clearing error state")
        // Only error is cleared; the lists, the loading flag and the search settings stay as they
        // are.
        mutableState.update { it.copy(error = null) }
    }

    // Helper function to filter bookings based on search text
    private fun List<BookingItem>.filterBookings(searchQuery: String): List<BookingItem> {
        // A blank or whitespace-only query returns the same list unchanged.
        if (searchQuery.isBlank()) return this

        val query = searchQuery.lowercase()
        // Matching ignores case and checks the pickup address, the dropoff address and the driver
        // name. For example, "main" matches a pickup at "12 Main St". A booking with no driver can
        // match only through its addresses, because a null result is not equal to true.
        return filter { booking ->
            booking.pickupLocation.name.lowercase().contains(query) ||
                    booking.dropoffLocation.name.lowercase().contains(query) ||
                    booking.driverInfo?.name?.lowercase()?.contains(query) == true
        }
    }
}
