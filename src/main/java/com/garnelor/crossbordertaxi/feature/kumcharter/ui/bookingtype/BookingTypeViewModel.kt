/*
 * Keeps the state of a trip booking form (pick-up and drop-off points, going date and time, and an
 * optional return date and time) and turns user intents into state changes or one-shot navigation
 * events. Every user action goes through processIntent, which either updates the single state flow
 * atomically or launches a coroutine that emits on navigationEvent. Picking a location is a round
 * trip through injected holders: the screen emits a request, and on return the caller must invoke
 * applyLocationSelectionResult to pull the picked place into state. On continue, the form is
 * checked in a fixed order and, if it passes, the trip is handed to vehicle selection through
 * another holder before the next-step event is emitted.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection.LocationSelectionResultHolder
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionTripContext
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionTripContextHolder
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import com.garnelor.crossbordertaxi.shared.utils.nowPlusMinutes
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.atTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * init runs inside the constructor, so the default date and time are already in state before any
 * collector can subscribe.
 */
class BookingTypeViewModel : StateScreenModel<BookingTypeState>(BookingTypeState()), KoinComponent {

    /**
     * Dependencies are resolved lazily from Koin on first access; the two holders carry picked
     * places back from location selection and trip data forward to vehicle selection.
     */
    private val languageProvider: LanguageProviderImpl by inject()
    private val locationSelectionResultHolder: LocationSelectionResultHolder by inject()
    private val vehicleSelectionTripContextHolder: VehicleSelectionTripContextHolder by inject()

    /**
     * With no replay and no buffer, emit suspends until every current collector takes the event,
     * and an event emitted while nothing collects is dropped, so the screen must be collecting
     * before intents arrive.
     */
    private val _navigationEvent = MutableSharedFlow<BookingTypeNavigationEvent>()
    val navigationEvent: SharedFlow<BookingTypeNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * This is read again on every access, so it follows the provider's current language instead of
     * keeping the one seen at construction.
     */
    private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings()

    init {
        initDefaultDateTime()
    }

    private fun initDefaultDateTime() {
        // 730 minutes is ten minutes beyond the 720-minute minimum checked in onContinue, so an
        // untouched default passes if the user continues within ten minutes and fails the advance
        // check after that.
        val now = nowPlusMinutes(730) // always at least 12 hr ahead
        // Only hour and minute are kept and seconds are dropped; onContinue rebuilds a date-time
        // from this pair with atTime.
        mutableState.update { it.copy(selectedDate = now.date, selectedTime = now.hour to now.minute) }
    }

    fun processIntent(intent: BookingTypeIntent) {
        log("KumcharterBookingTypeViewModel", "Processing intent: $intent")
        when (intent) {
            is BookingTypeIntent.SelectPickupLocation ->
                emitToLocationSelection(isSelectingPickup = true)
            is BookingTypeIntent.SelectDropoffLocation ->
                emitToLocationSelection(isSelectingPickup = false)
            is BookingTypeIntent.SetPickupLocation ->
                mutableState.update {
                    // All five fields of a location are replaced together, so the name, label,
                    // stop id and coordinates stay from the same pick.
                    it.copy(
                        pickupName = intent.name,
                        pickupDisplayName = intent.displayName,
                        pickupStopUuid = intent.stopUuid,
                        pickupLat = intent.lat,
                        pickupLng = intent.lng
                    )
                }
            is BookingTypeIntent.SetDropoffLocation ->
                mutableState.update {
                    it.copy(
                        dropoffName = intent.name,
                        dropoffDisplayName = intent.displayName,
                        dropoffStopUuid = intent.stopUuid,
                        dropoffLat = intent.lat,
                        dropoffLng = intent.lng
                    )
                }
            is BookingTypeIntent.SelectDate ->
                mutableState.update { it.copy(selectedDate = intent.date) }
            is BookingTypeIntent.SelectCustomTime ->
                mutableState.update { it.copy(selectedTime = intent.hour to intent.minute) }
            is BookingTypeIntent.SelectReturnDate ->
                mutableState.update { it.copy(returnDate = intent.date) }
            is BookingTypeIntent.SelectReturnTime ->
                mutableState.update { it.copy(returnTime = intent.hour to intent.minute) }
            is BookingTypeIntent.SetTripType -> {
                mutableState.update {
                    // Switching to one-way leaves any earlier return date and time in state, so
                    // switching back restores them through the null checks below instead of
                    // resetting them to the going trip.
                    if (intent.isOneWay) {
                        it.copy(isOneWay = true)
                    } else {
                        // Default to going trip date+time for the return picker
                        val defaultReturnDate = it.returnDate ?: it.selectedDate
                        // Example: the first switch to round trip with a going time of 9:30 and no
                        // return sets the return to the same day at 9:30, which onContinue rejects
                        // because the return must be strictly later, so the user has to move it.
                        val defaultReturnTime = it.returnTime ?: it.selectedTime
                        it.copy(isOneWay = false, returnDate = defaultReturnDate, returnTime = defaultReturnTime)
                    }
                }
            }
            is BookingTypeIntent.Continue -> onContinue()
            is BookingTypeIntent.ErrorShown -> mutableState.update { it.copy(error = null) }
            is BookingTypeIntent.ToggleTripDirection -> mutableState.update {
                // Every location field is swapped pairwise in one update; dates, times and trip
                // type are not touched.
                it.copy(
                    pickupName = it.dropoffName,
                    pickupDisplayName = it.dropoffDisplayName,
                    pickupStopUuid = it.dropoffStopUuid,
                    pickupLat = it.dropoffLat,
                    pickupLng = it.dropoffLng,
                    dropoffName = it.pickupName,
                    dropoffDisplayName = it.pickupDisplayName,
                    dropoffStopUuid = it.pickupStopUuid,
                    dropoffLat = it.pickupLat,
                    dropoffLng = it.pickupLng
                )
            }
        }
    }

    /** Call when returning from LocationSelection to apply the picked result. */
    fun applyLocationSelectionResult() {
        // With no pending result this does nothing; result.first picks pick-up when true and
        // drop-off when false, and the place goes through processIntent so it takes the same path
        // as a direct Set intent.
        val result = locationSelectionResultHolder.takePendingResult() ?: return
        processIntent(
            if (result.first) {
                BookingTypeIntent.SetPickupLocation(
                    name = result.second.name,
                    displayName = result.second.displayName,
                    stopUuid = result.second.stopUuid,
                    lat = result.second.lat,
                    lng = result.second.lng
                )
            } else {
                BookingTypeIntent.SetDropoffLocation(
                    name = result.second.name,
                    displayName = result.second.displayName,
                    stopUuid = result.second.stopUuid,
                    lat = result.second.lat,
                    lng = result.second.lng
                )
            }
        )
    }

    private fun emitToLocationSelection(isSelectingPickup: Boolean) {
        // State is read inside the coroutine, so it reflects any update made before the coroutine
        // starts.
        screenModelScope.launch {
            val s = mutableState.value
            // The stop and label sent belong to the opposite end of the trip, not the one being
            // edited: choosing pick-up sends the current drop-off.
            val stopId = if (isSelectingPickup) s.dropoffStopUuid else s.pickupStopUuid
            val otherLabel = if (isSelectingPickup) s.dropoffDisplayName else s.pickupDisplayName
            _navigationEvent.emit(
                BookingTypeNavigationEvent.ToLocationSelection(
                    isSelectingPickup = isSelectingPickup,
                    excludeStopUuid = stopId,
                    excludeStopDisplayName = otherLabel
                )
            )
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each writing one message to
     * error, which ErrorShown clears.
     */
    private fun onContinue() {
        screenModelScope.launch {
            val s = mutableState.value

            // --- Required field validation ---
            if (!s.isComplete) {
                mutableState.update {
                    it.copy(
                        error = "Please select pick-up, drop-off, date and time."
                    )
                }
                return@launch
            }

            // --- 12-hour advance booking check ---
            val selectedDate = s.selectedDate ?: return@launch
            // Once isComplete passes, these values are expected to be present; a null here ends
            // the coroutine without setting any error.
            val selectedTime = s.selectedTime ?: return@launch
            val tripDateTime = selectedDate.atTime(selectedTime.first, selectedTime.second)
            // A trip exactly 720 minutes from now passes, while one a minute earlier is rejected.
            val minAllowed = nowPlusMinutes(720)

            if (tripDateTime < minAllowed) {
                mutableState.update {
                    it.copy(
                        error = "Bookings must be made at least 12 hours in advance."
                    )
                }
                return@launch
            }

            // --- Return trip: must be after going-trip ---
            if (!s.isOneWay) {
                // A missing return date or time ends here silently; SetTripType fills both when
                // round trip is chosen.
                val rDate = s.returnDate ?: return@launch
                val rTime = s.returnTime ?: return@launch
                val returnDateTime = rDate.atTime(rTime.first, rTime.second)
                // Equal times fail too: going and return both at 9:30 on the same day are
                // rejected.
                if (returnDateTime <= tripDateTime) {
                    mutableState.update {
                        it.copy(error = "Return date & time must be after pickup date & time.")
                    }
                    return@launch
                }
            }

            // isLoading is raised only after validation passes, and the finally block lowers it
            // even if the coroutine is cancelled while emitting.
            mutableState.update { it.copy(isLoading = true, error = null) }

            try {
                // LocalDateTime.toString gives ISO-8601 text, leaving out seconds when they are
                // zero.
                val tripStart = selectedDate.atTime(selectedTime.first, selectedTime.second).toString()
                // The return falls back to the going date and time, although validation above has
                // already required both; one-way trips pass null.
                val returnStart = if (!s.isOneWay) {
                    val rDate = s.returnDate ?: selectedDate
                    val rTime = s.returnTime ?: selectedTime
                    rDate.atTime(rTime.first, rTime.second).toString()
                } else null

                // The context is stored before ToNextStep is emitted, so the next screen finds it
                // when it opens. Missing names become empty strings and missing coordinates become
                // the text 0; latitude and longitude go as decimal strings into the place id and
                // formatted address fields, and the currency is fixed.
                vehicleSelectionTripContextHolder.setPendingContext(
                    VehicleSelectionTripContext(
                        pickUpName = s.pickupName ?: "",
                        pickUpLocation = s.pickupDisplayName ?: "",
                        pickUpLocationLat = s.pickupLat?.toString() ?: "0",
                        pickUpLocationLng = s.pickupLng?.toString() ?: "0",
                        dropOffName = s.dropoffName ?: "",
                        dropOffLocation = s.dropoffDisplayName ?: "",
                        dropOffLocationLat = s.dropoffLat?.toString() ?: "0",
                        dropOffLocationLng = s.dropoffLng?.toString() ?: "0",
                        scheduledTimestamp = tripStart,
                        pickUpStopID = s.pickupStopUuid,
                        dropOffStopID = s.dropoffStopUuid,
                        currency = "MYR",
                        returnTrip = !s.isOneWay,
                        returnTimestamp = returnStart
                    )
                )
                log("KumcharterBookingTypeViewModel", "Navigating to VehicleSelection")
                // This suspends until collectors receive the event, keeping isLoading true until
                // then.
                _navigationEvent.emit(BookingTypeNavigationEvent.ToNextStep)
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }
}
