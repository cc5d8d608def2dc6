/*
 * Collects a terminal and door choice for the pickup point, checks both when the user continues,
 * writes them into the shared booking's pickup location and then emits a one-shot navigation
 * event. UI intents enter through processIntent, which hands each one to a small private handler.
 * Each handler replaces the immutable state through copy inside update. BookingFlowHelper,
 * injected through Koin, holds the booking data that this screen reads and changes.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PickupLocationViewModel : StateScreenModel<PickupLocationState>(PickupLocationState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()

    // Use string resources from language provider
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    private val bookingFlowHelper: BookingFlowHelper by inject()

    /**
     * Created without replay or buffer, so emit suspends until collectors receive the event, and
     * an event emitted while nothing collects is lost rather than replayed later.
     */
    private val _navigationEvent = MutableSharedFlow<PickupLocationNavigationEvent>()
    val navigationEvent: SharedFlow<PickupLocationNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * This is the only public way to change state; each intent maps to exactly one handler, and
     * the intent is logged first.
     */
    fun processIntent(intent: PickupLocationIntent) {
        log("PickupLocationViewModel", "Processing intent: $intent")
        when (intent) {
            is PickupLocationIntent.SelectTerminal -> selectTerminal(intent.terminal)
            is PickupLocationIntent.SelectDoor -> selectDoor(intent.doorNumber)
            is PickupLocationIntent.ClearSelectedDoor -> clearSelectedDoor()
            is PickupLocationIntent.ShowDoorModal -> showDoorModal()
            is PickupLocationIntent.HideDoorModal -> hideDoorModal()
            is PickupLocationIntent.Continue -> continueToConfirmation()
            is PickupLocationIntent.ErrorShown -> clearError()
        }
    }

    private fun selectTerminal(terminal: Terminal) {
        log("PickupLocationViewModel", "Selecting terminal: $terminal")
        mutableState.update { it.copy(selectedTerminal = terminal) }
    }

    /**
     * Picking a door leaves showDoorModal untouched; closing the modal needs a separate
     * HideDoorModal intent.
     */
    private fun selectDoor(doorNumber: Int) {
        log("PickupLocationViewModel", "Selecting door: $doorNumber")
        mutableState.update { it.copy(selectedDoor = doorNumber) }
    }

    private fun showDoorModal() {
        log("PickupLocationViewModel", "Showing door modal")
        mutableState.update { it.copy(showDoorModal = true) }
    }

    private fun hideDoorModal() {
        log("PickupLocationViewModel", "Hiding door modal")
        mutableState.update { it.copy(showDoorModal = false) }
    }

    private fun clearSelectedDoor() {
        log("PickupLocationViewModel", "Clearing selected door")
        mutableState.update { it.copy(selectedDoor = null) }
    }

    private fun clearError() {
        log("PickupLocationViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }

    private fun continueToConfirmation() {
        log("PickupLocationViewModel", "Continuing to confirmation")
        // Runs in screenModelScope because emitting a navigation event suspends; the work is
        // cancelled if the screen model is disposed.
        screenModelScope.launch {
            mutableState.update { it.copy(isLoading = true, error = null) }

            try {
                // Validation reads this one snapshot, taken after isLoading was set, so later
                // intents don't affect this attempt.
                val currentState = state.value

                // Validate terminal selection (required)
                if (currentState.selectedTerminal == null) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.selectTerminalError)
                    }
                    return@launch
                }

                // Validate door selection (required)
                if (currentState.selectedDoor == null) {
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.selectDoorError)
                    }
                    return@launch
                }

                // Update pickup location with terminal and door information
                val currentPickupState = bookingFlowHelper.bookingInput.pickupLocation
                // When the booking has no pickup location yet, the terminal and door are not
                // stored anywhere, but navigation still goes ahead.
                if (currentPickupState != null) {
                    // Get the terminal name for display
                    val terminalName = when (currentState.selectedTerminal) {
                        Terminal.TERMINAL_1 -> "Terminal 1"
                        Terminal.TERMINAL_2 -> "Terminal 2"
                        Terminal.TERMINAL_3 -> "Terminal 3"
                        Terminal.TERMINAL_4 -> "Terminal 4"
                    }

                    val updatedState = currentPickupState.copy(
                        name = "$terminalName, Door ${currentState.selectedDoor}"
                    )
                    // Null description2 and country2 are passed on as empty strings. The
                    // coordinates are passed through unchanged, so only the display name changes.
                    bookingFlowHelper.setPickupLocation(
                        name = updatedState.name,
                        description = updatedState.description ?: "",
                        country = updatedState.country ?: "",
                        lat = updatedState.lat,
                        lng = updatedState.lng
                    )
                    log("PickupLocationViewModel", "Updated pickup location: ${updatedState.name}")
                }

                // Navigation logic based on permanent user info
                when {
                    // The next screen depends only on whether permanent user info is already
                    // stored: Profile if it is, phone input if not.
                    bookingFlowHelper.hasPermanentUserInfo -> {
                        // User info already saved - go to Profile
                        log("PickupLocationViewModel", "User info found, navigating to Profile")
                        _navigationEvent.emit(PickupLocationNavigationEvent.ToProfile)
                    }
                    else -> {
                        // User info missing - go to phone input
                        log("PickupLocationViewModel", "No user info found, navigating to Phone Input")
                        _navigationEvent.emit(PickupLocationNavigationEvent.ToPhoneInput)
                    }
                }

            } catch (e: Exception) {
                // Any failure while updating the booking or emitting is shown through the error
                // field. An exception without a message falls back to the localized unknown-error
                // text.
                mutableState.update { it.copy(isLoading = false, error = e.message ?: localizedStrings.unknownError) }
            } finally {
                // Runs on every exit, including the early validation returns and a normal emit, so
                // the loading flag is always cleared.
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }
}
