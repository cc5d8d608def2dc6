/*
 * Keeps the booking-type screen's state (booking type, date and time, origin and destination
 * labels, lock flags, error, loading) and copies the user's choices into the injected
 * BookingFlowHelper, which the rest of the booking flow reads. At construction, init launches two
 * coroutines that read the trip direction and the saved locations from the helper, then sets
 * default date and time values in the same call. The UI sends everything through handleIntent,
 * whose handlers check the booking window before they write state and then push a recomputed
 * schedule with updateBookingInput. Screen changes go out as one-shot events on navigationEvent,
 * and onScreenResumed reads the helper again so that locations chosen on other screens appear
 * here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.DateTimeUtils
import com.garnelor.crossbordertaxi.shared.utils.getTodayDate
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The state starts as a default BookingTypeState, and KoinComponent lets the two dependencies
 * below come from the Koin container.
 */
class BookingTypeViewModel : StateScreenModel<BookingTypeState>(BookingTypeState()), KoinComponent {
    /**
     * Koin's inject() delegates resolve lazily, so each dependency is looked up on first access,
     * which happens inside init.
     */
    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()

    /**
     * It has no replay and no extra buffer, so emit suspends until the active collectors take the
     * event. When nothing is collecting, the event is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<BookingTypeNavigationEvent>()
    /**
     * The screen collects this read-only view. Only this class can emit, through the private flow
     * above.
     */
    val navigationEvent: SharedFlow<BookingTypeNavigationEvent> = _navigationEvent.asSharedFlow()

    // Get localized strings
    private val localizedStrings get() = languageProvider.getLocalizedStrings()

    /**
     * loadCurrentTripDirection blanks origin and destination, so the saved names survive only if
     * the coroutine in loadSelectedLocation, launched second, writes its update afterwards.
     * setDefaultDateTime runs synchronously, so its defaults are in state when init returns.
     */
    init {
        // Load the current trip direction from BookingFlowHelper
        loadCurrentTripDirection()
        // Load any previously selected location information
        loadSelectedLocation()

        // Set default date and time values
        setDefaultDateTime()

    }

    /**
     * Set default values for date and time
     * - Date: default date option from DateTimeUtils
     * - Time: custom time set to the next rounded time from DateTimeUtils
     */
    private fun setDefaultDateTime() {
        // Neither value comes from the user. The booking type is always ADVANCED and the time
        // option always CUSTOM, set to the next rounded clock time.
        val defaultDate = DateTimeUtils.getDefaultDateOption()
        val nextAvailableTime = DateTimeUtils.getNextRoundedTime()
        val defaultBookingType = BookingType.ADVANCED
        val defaultTimeOption = TimeOption.CUSTOM

        // Update state with default values
        mutableState.update {
            // State is written before the select calls below because those calls read
            // selectedDate, selectedTime and customTime from state to validate and to forward
            // values.
            it.copy(
                selectedBookingType = defaultBookingType,
                selectedDate = defaultDate,
                selectedTime = defaultTimeOption,
                customTime = nextAvailableTime
            )
        }

        // Also update the booking flow helper with default values
        selectBookingType(defaultBookingType)
        // selectDate and selectTime check the window against the new defaults. If a check fails,
        // the default value is still in state from the update above, but an error is set and
        // updateBookingInput is skipped for that step.
        selectDate(defaultDate)
        selectTime(defaultTimeOption)

        // nextAvailableTime is an hour and minute pair, so first is the hour and second is the
        // minute.
        log("BookingTypeViewModel", "Set default datetime to: $defaultDate ${nextAvailableTime.first}:${nextAvailableTime.second}")
    }
    
    /**
     * Load the current trip direction from BookingFlowHelper
     */
    private fun loadCurrentTripDirection() {
        log("BookingTypeViewModel", "Loading current trip direction")
        // The helper is read inside a coroutine, so the state update happens after init returns,
        // and any exception is only logged.
        screenModelScope.launch {
            try {
                val country = bookingFlowHelper.taxiCountry
                val tripDirection = bookingFlowHelper.tripDirection
                log("BookingTypeViewModel", "Current trip direction: $tripDirection")
                
                // Set UI state based on trip direction
                val isInbound = BookingFlowManager.isInboundTrip(country, tripDirection)
                val isOutbound = BookingFlowManager.isOutboundTrip(country, tripDirection)

                // Update state with trip direction and locked states
                mutableState.update {
                    it.copy(
                        taxiCountry = country,
                        tripDirection = tripDirection,
                        origin = "",  // Will be populated by loadSelectedLocation()
                        destination = "",  // Will be populated by loadSelectedLocation()
                        isOriginLocked = isInbound,
                        isDestinationLocked = isOutbound
                    )
                }
            } catch (e: Exception) {
                log("BookingTypeViewModel", "Error loading trip direction: ${e.message}")
            }
        }
    }

    /**
     * Handle booking type selection
     */
    private fun selectBookingType(type: BookingType) {
        log("BookingTypeViewModel", "Selecting booking type: $type")
        mutableState.update { it.copy(selectedBookingType = type) }

        // The helper gets the date and time already in state, with no scheduledDateTime. Only
        // updateBookingInput computes and sends that value.
        val currentState = mutableState.value

        // Pass booking type along with other parameters
        bookingFlowHelper.setBookingType(
            bookingType = type,
            dateOption = currentState.selectedDate,
            timeOption = currentState.selectedTime
        )
    }

    /**
     * Handle date change for ride booking
     */
    private fun selectDate(date: DateOption) {
        log("BookingTypeViewModel", "Selecting date: $date")

        val currentState = mutableState.value

        // Validate booking window before updating state
        if (!DateTimeUtils.isWithinBookingWindow(date, currentState.selectedTime, currentState.customTime)) {
            mutableState.update {
                it.copy(error = "Please select a time at least 1 hour from now")
            }
            return
        }

        // Clear any previous errors
        mutableState.update { it.copy(error = null, selectedDate = date) }

        // Update booking flow manager with all parameters including booking type
        updateBookingInput()
    }

    /**
     * Handle time change for ride booking
     */
    private fun selectTime(time: TimeOption) {
        log("BookingTypeViewModel", "Selecting time: $time")

        val currentState = mutableState.value

        // Validate booking window before updating state
        if (!DateTimeUtils.isWithinBookingWindow(currentState.selectedDate, time, currentState.customTime)) {
            mutableState.update {
                it.copy(error = "Please select a time at least 1 hour from now")
            }
            return
        }

        // Clear any previous errors
        mutableState.update { it.copy(error = null, selectedTime = time) }

        // Update booking flow manager with all parameters including booking type
        updateBookingInput()
    }

    /**
     * Handle custom date selection
     */
    private fun selectCustomDate(timestamp: Long) {
        log("BookingTypeViewModel", "Selecting custom date: $timestamp")

        val currentState = mutableState.value
        // The timestamp is the picked day at UTC midnight; it stands as the date option that many
        // days from today, and a day with no such option is outside the booking window.
        val date = DateOption.entries.getOrNull(getTodayDate().daysUntil(Instant.fromEpochMilliseconds(timestamp).toLocalDateTime(TimeZone.UTC).date))

        // Validate booking window before updating state
        if (date == null || !DateTimeUtils.isWithinBookingWindow(date, currentState.selectedTime, currentState.customTime)) {
            mutableState.update {
                it.copy(error = "Please select a time at least 1 hour from now")
            }
            return
        }

        // Clear any previous errors
        mutableState.update { it.copy(error = null, selectedDate = date, customDate = timestamp) }

        // Update booking flow manager
        updateBookingInput()
    }

    /**
     * Handle custom time selection
     */
    private fun selectCustomTime(hour: Int, minute: Int) {
        log("BookingTypeViewModel", "Selecting custom time: $hour:$minute")

        val currentState = mutableState.value

        // Validate booking window before updating state
        if (!DateTimeUtils.isWithinBookingWindow(currentState.selectedDate, TimeOption.CUSTOM, Pair(hour, minute))) {
            mutableState.update {
                it.copy(error = "Please select a time at least 1 hour from now")
            }
            return
        }

        // Clear any previous errors
        mutableState.update {
            // selectedTime is forced to CUSTOM so that the stored option matches the custom pair
            // that was just checked.
            it.copy(
                error = null,
                selectedTime = TimeOption.CUSTOM,
                customTime = Pair(hour, minute)
            )
        }

        // Update booking flow manager
        updateBookingInput()
    }

    /**
     * Calculate and update the booking input with correct parameters
     */
    private fun updateBookingInput() {
        // State is read after the caller's update, so the scheduled date and time always come from
        // the values that passed validation.
        val currentState = mutableState.value
        val scheduledDateTime = DateTimeUtils.toIsoDateTime(
            currentState.selectedDate,
            currentState.selectedTime,
            currentState.customTime
        )

        // Unlike selectBookingType, this call also passes the computed scheduledDateTime along
        // with the stored booking type, date and time.
        bookingFlowHelper.setBookingType(
            bookingType = currentState.selectedBookingType,
            dateOption = currentState.selectedDate,
            timeOption = currentState.selectedTime,
            dateTimeSelected = scheduledDateTime
        )
    }

    /**
     * Handle pickup location selection
     */
    private fun selectPickupLocation() {
        log("BookingTypeViewModel", "Selecting pickup location")
        screenModelScope.launch {
            // true asks the location screen for the pickup point. The dropoff handler below sends
            // false.
            _navigationEvent.emit(BookingTypeNavigationEvent.ToLocationSelection(true))
        }
    }

    /**
     * Handle dropoff location selection
     */
    private fun selectDropoffLocation() {
        log("BookingTypeViewModel", "Selecting dropoff location")
        screenModelScope.launch {
            _navigationEvent.emit(BookingTypeNavigationEvent.ToLocationSelection(false))
        }
    }

    /**
     * Handle trip direction toggle between Singapore to Malaysia and Malaysia to Singapore.
     */
    private fun toggleTripDirection() {
        log("BookingTypeViewModel", "Toggling trip direction")
        
        // With no direction saved in the helper, the toggle does nothing, and neither state nor
        // the helper changes.
        val currentDirection = bookingFlowHelper.tripDirection ?: return
        val currentState = mutableState.value
        
        // Toggle to the opposite direction
        val newDirection = when (currentDirection) {
            TripDirection.SINGAPORE_TO_MALAYSIA -> TripDirection.MALAYSIA_TO_SINGAPORE
            TripDirection.MALAYSIA_TO_SINGAPORE -> TripDirection.SINGAPORE_TO_MALAYSIA
        }
        
        // When toggling, we swap origin and destination values
        val newOriginValue = if (currentState.destination.isNotEmpty()) currentState.destination else ""
        val newDestinationValue = if (currentState.origin.isNotEmpty()) currentState.origin else ""

        // Set locked states based on new direction
        val country = bookingFlowHelper.taxiCountry
        // The lock flags are worked out again for the new direction with the helper's stored
        // country, so the locked side moves with the direction.
        val isNewInbound = BookingFlowManager.isInboundTrip(country, newDirection)
        val isNewOutbound = BookingFlowManager.isOutboundTrip(country, newDirection)

        // Update BookingFlowHelper with the new direction
        bookingFlowHelper.setTripDirection(newDirection)
        
        // Update state
        mutableState.update {
            it.copy(
                tripDirection = newDirection,
                origin = newOriginValue,
                destination = newDestinationValue,
                isOriginLocked = isNewInbound,
                isDestinationLocked = isNewOutbound
            )
        }
        
        log("BookingTypeViewModel", "Trip direction toggled: $currentDirection -> $newDirection")
        // currentState was captured before the update, so these lines log the old value next to
        // the new one.
        log("BookingTypeViewModel", "Origin: ${currentState.origin} -> $newOriginValue")
        log("BookingTypeViewModel", "Destination: ${currentState.destination} -> $newDestinationValue")
    }

    /**
     * Handle continue button click
     */
    private fun continueToPickup() {
        log("BookingTypeViewModel", "Continuing to pickup location")
        // isLoading is set first and cleared in finally, which also runs after return@launch and
        // after a caught exception.
        screenModelScope.launch {
            try {
                // Set loading state
                mutableState.update { it.copy(isLoading = true, error = null) }
                
                // Validate that we have required data
                val currentState = mutableState.value
                // Only the booking type is checked here. Origin and destination are checked
                // separately, in isFormValid.
                if (currentState.selectedBookingType == null) {
                    mutableState.update { 
                        it.copy(isLoading = false, error = localizedStrings.bookingTypeRequiredError)
                    }
                    return@launch
                }
                
                // Check if we're dealing with an airport pickup location
                // If yes, redirect to specialized Changi airport pickup screen
                val pickupLocation = bookingFlowHelper.bookingInput.pickupLocation
                // A case-insensitive substring test on name2. A missing pickup location or name
                // counts as not an airport.
                val isAirportPickup = pickupLocation?.name?.contains("Changi Airport", ignoreCase = true) == true
                
                // Branch order sets priority: a Changi pickup always goes to the pickup screen,
                // even when permanent user info exists. Phone input is the fallback.
                when {
                    isAirportPickup -> {
                        // Special case for Singapore Changi Airport
                        log("BookingTypeViewModel", "Changi Airport selected, navigating to PickupLocationScreen")
                        // Because the flow has no buffer, this emit suspends until collectors
                        // receive the event, so isLoading stays true until then.
                        _navigationEvent.emit(BookingTypeNavigationEvent.ToPickupLocationSelection)
                    }
                    
                    bookingFlowHelper.hasPermanentUserInfo -> {
                        // User already has saved info, proceed to Profile Screen
                        log("BookingTypeViewModel", "User info found, navigating to Profile")
                        _navigationEvent.emit(BookingTypeNavigationEvent.ToProfile)
                    }

                    else -> {
                        // No user info found, navigate to Phone Input
                        log("BookingTypeViewModel", "No user info found, navigating to Phone Input")
                        _navigationEvent.emit(BookingTypeNavigationEvent.ToPhoneInput)
                    }
                }
                
            } catch (e: Exception) {
                // The exception's message is shown when present, and the localized unknown error
                // otherwise.
                mutableState.update { 
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.unknownError
                    )
                }
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Clear any error messages
     */
    private fun clearError() {
        log("BookingTypeViewModel", "Clearing error state")
        // The UI sends ErrorShown after it displays the error, so the same message is not shown
        // twice.
        mutableState.update { it.copy(error = null) }
    }

    /**
     * Handle all booking type intents
     */
    fun handleIntent(intent: BookingTypeIntent) {
        // Each intent maps to one private handler, and RefreshState reuses the public refresh used
        // on resume.
        log("BookingTypeViewModel", "Processing intent: $intent")

        when (intent) {
            is BookingTypeIntent.SelectBookingType -> selectBookingType(intent.type)
            is BookingTypeIntent.SelectDate -> selectDate(intent.date)
            is BookingTypeIntent.SelectTime -> selectTime(intent.time)
            is BookingTypeIntent.SelectCustomDate -> selectCustomDate(intent.timestamp)
            is BookingTypeIntent.SelectCustomTime -> selectCustomTime(intent.hour, intent.minute)
            is BookingTypeIntent.SelectPickupLocation -> selectPickupLocation()
            is BookingTypeIntent.SelectDropoffLocation -> selectDropoffLocation()
            is BookingTypeIntent.ToggleTripDirection -> toggleTripDirection()
            is BookingTypeIntent.Continue -> continueToPickup()
            is BookingTypeIntent.ErrorShown -> clearError()
            is BookingTypeIntent.RefreshState -> refreshLocationAndLockedStates()
        }
    }

    /**
     * Called when the screen becomes visible/resumed
     */
    fun onScreenResumed() {
        log("BookingTypeViewModel", "Screen resumed, refreshing state")
        // Does the same as a RefreshState intent, reading locations and locks from the helper
        // again after other screens may have changed them.
        refreshLocationAndLockedStates()
    }
    
    /**
     * Refresh location and locked states from BookingFlowHelper.
     */
    fun refreshLocationAndLockedStates() {
        log("BookingTypeViewModel", "Refreshing location and locked states")
        
        // All values are read from the helper in one coroutine and written in a single state
        // update, so direction, labels and locks change together.
        screenModelScope.launch {
            try {
                val country = bookingFlowHelper.taxiCountry
                val tripDirection = bookingFlowHelper.tripDirection
                val bookingInput = bookingFlowHelper.bookingInput
                val pickupLocation = bookingInput.pickupLocation
                val dropOffLocation = bookingInput.dropOffLocation
                
                // Determine if locations are locked based on trip direction and country
                val isInbound = BookingFlowManager.isInboundTrip(country, tripDirection)
                val isOutbound = BookingFlowManager.isOutboundTrip(country, tripDirection)
                
                // Use the saved pickup and drop-off names, or empty when missing
                val originValue = pickupLocation?.name ?: ""
                val destinationValue = dropOffLocation?.name ?: ""
                
                log("BookingTypeViewModel", "Refreshing state - tripDirection: $tripDirection, taxiCountry: $country")
                log("BookingTypeViewModel", "Refreshing state - isOriginLocked: $isInbound, isDestinationLocked: $isOutbound")
                log("BookingTypeViewModel", "Refreshing state - origin: '$originValue', destination: '$destinationValue'")
                
                // This replaces the direction, labels and lock flags in state with what the helper
                // holds, including any labels swapped locally by a toggle.
                mutableState.update {
                    it.copy(
                        taxiCountry = country,
                        tripDirection = tripDirection,
                        origin = originValue,
                        destination = destinationValue,
                        isOriginLocked = isInbound,
                        isDestinationLocked = isOutbound
                    )
                }
            } catch (e: Exception) {
                log("BookingTypeViewModel", "Error refreshing location and locked states: ${e.message}")
            }
        }
    }

    /**
     * Load previously selected location information
     */
    fun loadSelectedLocation() {
        log("BookingTypeViewModel", "Loading selected location")

        screenModelScope.launch {
            try {
                val bookingInput = bookingFlowHelper.bookingInput
                val pickupLocation = bookingInput.pickupLocation
                val dropOffLocation = bookingInput.dropOffLocation

                // Update state with location information
                if (pickupLocation != null && pickupLocation.name.isNotEmpty()) {
                    mutableState.update {
                        it.copy(origin = pickupLocation.name)
                    }
                }

                if (dropOffLocation != null && dropOffLocation.name.isNotEmpty()) {
                    mutableState.update {
                        it.copy(destination = dropOffLocation.name)
                    }
                }
            } catch (e: Exception) {
                log("BookingTypeViewModel", "Error loading selected location: ${e.message}")
            }
        }
    }
    
    /**
     * Get the label to display for the origin location based on the selected pickup location.
     * Uses localized terms where appropriate.
     */
    fun getOriginLabel(): String {
        // Reads the helper directly instead of screen state, so the label follows the saved pickup
        // even before a refresh.
        val pickupLocation = bookingFlowHelper.bookingInput.pickupLocation

        // Try to determine if this is Singapore Changi Airport
        if (pickupLocation?.name?.contains("Changi Airport", ignoreCase = true) == true) {
            return localizedStrings.changiPickupLabel
        }

        return localizedStrings.pickupLocationLabel
    }

    /**
     * Check if the form is valid (has required fields filled)
     */
    fun isFormValid(): Boolean {
        // Reads a snapshot of state, so the UI must call this again after a change to get a
        // current answer.
        val currentState = mutableState.value

        // Check if booking type is selected
        if (currentState.selectedBookingType == null) return false

        // Check if origin and destination are provided
        if (currentState.origin.isBlank() || currentState.destination.isBlank()) return false

        return true
    }
}
