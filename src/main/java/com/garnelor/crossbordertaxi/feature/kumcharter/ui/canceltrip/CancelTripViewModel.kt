/*
 * Drives a screen where the user picks a reason and cancels one trip, turning intents into
 * immutable state updates and one-off navigation events. The UI sends every action through
 * handleIntent, which routes it to a private handler. Trip details are loaded into the state by a
 * fetch use case. Reason and comment intents fill the form, and confirmation joins them into one
 * text for the cancel use case. Results go back either as an error message in the state or as an
 * event on navigationEvent.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancellationReason
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.CancelTripUseCase
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.DetailedTripResult
import com.garnelor.crossbordertaxi.feature.crossborder.usecase.GetDetailedTripUseCase
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The trip to show and cancel is fixed at construction. fromBookingConfirm is only passed through
 * in the success navigation event.
 */
class CancelTripViewModel(
    private val tripId: String,
    private val fromBookingConfirm: Boolean = false
) : StateScreenModel<CancelTripState>(CancelTripState()), KoinComponent {

    /**
     * Both use cases are resolved from Koin lazily, on first access, not when the model is built.
     */
    private val cancelTripUseCase: CancelTripUseCase by inject()
    private val getDetailedTripUseCase: GetDetailedTripUseCase by inject()

    /**
     * With no replay or buffer, each emit waits until every current collector has taken the event.
     * If no collector is active, the event is dropped and not kept for later.
     */
    private val _navigationEvent = MutableSharedFlow<CancelTripNavigationEvent>()
    val navigationEvent: SharedFlow<CancelTripNavigationEvent> = _navigationEvent.asSharedFlow()
    
    fun handleIntent(intent: CancelTripIntent) {
        when (intent) {
            is CancelTripIntent.LoadTripDetails -> loadTripDetails()
            CancelTripIntent.NavigateBack -> { navigateBack()}
            CancelTripIntent.ConfirmCancellation -> confirmCancellation()
            is CancelTripIntent.SelectCancellationReason -> selectCancellationReason(intent.reason)
            is CancelTripIntent.UpdateAdditionalComments -> updateAdditionalComments(intent.comments)
            // Clearing the error after the UI reports it shown keeps the same message from showing
            // again on recomposition.
            CancelTripIntent.ErrorShown -> {
                mutableState.update { currentState ->
                    currentState.copy(error = null)
                }
            }
        }
    }
    
    private fun loadTripDetails() {
        // Any earlier error is cleared before the fetch starts, so a retry shows only the loading
        // state.
        mutableState.update { currentState ->
            currentState.copy(isLoading = true, error = null)
        }
        
        screenModelScope.launch {
            // Failure can come two ways: a thrown failure inside the Result, or a successful call
            // that returns DetailedTripResult.Error. Both end loading and set a message with the
            // same "Failed to load trip details" prefix.
            getDetailedTripUseCase.getDetailedTrip(tripId)
                .onSuccess { result ->
                    when(result){
                        is DetailedTripResult.Success -> {
                            val bookingDetails = result.bookingDetails
                            
                            // Extract pickup/dropoff from points
                            val (pickupName, pickupAddress) = TripsHelper.getPointLocation(bookingDetails.points, "PICK_UP")
                            val (dropoffName, dropoffAddress) = TripsHelper.getPointLocation(bookingDetails.points, "DROP_OFF")
                            
                            // Format date times
                            val pickupDateTime = formatTripDate(bookingDetails.pickUpTimestamp)
                            val dropoffDateTime = formatTripDate(bookingDetails.etaDropOffTimestamp)

                            // The state only gets trip fields on success. A failed load leaves any
                            // earlier location fields in place.
                            mutableState.update { currentState ->
                                currentState.copy(
                                    isLoading = false,
                                    error = null,
                                    tripId = tripId,
                                    pickupName = pickupName,
                                    pickupAddress = pickupAddress,
                                    pickupDateTime = pickupDateTime,
                                    dropoffName = dropoffName,
                                    dropoffAddress = dropoffAddress,
                                    dropoffDateTime = dropoffDateTime
                                )
                            }
                        }
                        is DetailedTripResult.Error -> {
                            mutableState.update { currentState ->
                                currentState.copy(
                                    isLoading = false,
                                    error = "Failed to load trip details: ${result.returnDesc}"
                                )
                            }
                        }
                    }
                }
                .onFailure { error ->
                    mutableState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            error = "Failed to load trip details: ${error.message}"
                        )
                    }
                }
        }
    }
    
    private fun navigateBack() {
        screenModelScope.launch {
            _navigationEvent.emit(CancelTripNavigationEvent.NavigateBack)
        }
    }
    
    private fun selectCancellationReason(reason: CancellationReason) {
        // Picking any reason enables the confirm button, and nothing in this model disables it
        // again.
        mutableState.update { currentState ->
            currentState.copy(selectedCancellationReason = reason, isConfirmButtonEnabled = true)
        }
    }
    
    private fun updateAdditionalComments(comments: String) {
        mutableState.update { currentState ->
            currentState.copy(additionalComments = comments)
        }
    }
    
    private fun confirmCancellation() {
        mutableState.update { currentState ->
            currentState.copy(isLoading = true, error = null)
        }
        // Build comprehensive cancellation reason
        val baseReason = mutableState.value.selectedCancellationReason?.displayName ?: "Cancelled by user"
        val additionalComments = mutableState.value.additionalComments
        // A blank or whitespace-only comment is left out. For example, a reason shown as "Driver
        // late" with the comment "waited long" becomes "Driver late - waited long", while "  "
        // sends just "Driver late".
        val fullReason = if (additionalComments.isNotBlank()) {
            "$baseReason - $additionalComments"
        } else {
            baseReason
        }

        screenModelScope.launch {
            cancelTripUseCase.cancelTripWithReason(tripId, fullReason)
                .onSuccess { result ->
                    if (result.isSuccess) {
                        // On success, only the navigation event is emitted and the state is left
                        // as it is.
                        _navigationEvent.emit(CancelTripNavigationEvent.ToCancelSuccess(tripId, fromBookingConfirm))
                    } else {
                        // A cancel that the server rejects shows the message from the server. A
                        // thrown failure falls back to a fixed text when it has no message.
                        mutableState.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                error = result.message
                            )
                        }
                    }
                }.onFailure { error ->
                    mutableState.update { currentState ->
                        currentState.copy(
                            isLoading = false,
                            error = error.message ?: "Failed to cancel trip"
                        )
                    }
                }
        }
    }
}

/**
 * Turns an optional Instant into the cancel-trip screen's date text: day-month-year in the
 * device's time zone, then a 12-hour time with AM or PM ("05-01-2026, 03:07 PM"). Null gives "".
 */
fun formatTripDate(instant: Instant?): String {
    if (instant == null) return ""
    val dateTime = instant.toLocalDateTime(TimeZone.currentSystemDefault())
    val day = dateTime.dayOfMonth.toString().padStart(2, '0')
    val month = (dateTime.month.ordinal + 1).toString().padStart(2, '0')
    val amPm = if (dateTime.hour < 12) "AM" else "PM"
    val hour12 = when {
        dateTime.hour == 0 -> 12
        dateTime.hour > 12 -> dateTime.hour - 12
        else -> dateTime.hour
    }
    return "$day-$month-${dateTime.year}, ${hour12.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')} $amPm"
}
