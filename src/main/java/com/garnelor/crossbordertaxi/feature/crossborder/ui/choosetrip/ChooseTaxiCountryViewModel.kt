/*
 * Turns country-choice intents into state updates and one-off navigation. processIntent sends each
 * intent to one handler, which updates the state held by StateScreenModel. Choosing a country also
 * resets the shared BookingFlowManager and stores the country there for later booking steps.
 * Continuing emits ToBookingScreen on navigationEvent only after a selection. An error raised
 * during that emit stays in state until ErrorShown clears it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowManager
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

class ChooseTaxiCountryViewModel : StateScreenModel<ChooseTaxiCountryState>(ChooseTaxiCountryState()),
    KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    /**
     * The custom getter fetches the strings on each use rather than caching them at construction.
     */
    private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings()


    private val bookingFlowManager: BookingFlowManager by inject()

    // Navigation events - Only for navigation, no UI concerns
    private val _navigationEvent = MutableSharedFlow<ChooseTaxiCountryNavigationEvent>()
    /**
     * Read-only view handed to the screen. A default MutableSharedFlow keeps no replay, so a
     * collector that subscribes after an emit never sees that event.
     */
    val navigationEvent: SharedFlow<ChooseTaxiCountryNavigationEvent> =
        _navigationEvent.asSharedFlow()

    /**
     * Process all ui intents - single entry point for user interactions
     */
    fun processIntent(intent: ChooseTaxiCountryIntent) {
        log("ChooseTripDirectionViewModel", "Processing intent: $intent")

        when (intent) {
            is ChooseTaxiCountryIntent.SelectTaxiCountry -> selectCountry(intent.taxiCountry)
            is ChooseTaxiCountryIntent.ContinueToBooking -> continueToBooking()
            is ChooseTaxiCountryIntent.ErrorShown -> clearError()
        }
    }

    /**
     * Update selected taxiCountry in state flow
     */
    private fun selectCountry(country: TaxiCountry) {
        log("ChooseTaxiCountryViewModel", "Selecting taxiCountry: $country")

        mutableState.update { currentState ->
            currentState.copy(selectedTaxiCountry = country)
        }

        // The reset comes first so that the newly chosen country is the last write to the booking
        // flow.
        bookingFlowManager.clearBookingInput() // Clear any existing booking data
        bookingFlowManager.updateTaxiCountry(country) // Store the selected country in the booking flow

    }


    /**
     * Continue to booking screen
     */
    private fun continueToBooking() {
        log("ChooseTripDirectionViewModel", "Continuing to booking screen")

        val selectedCountry = mutableState.value.selectedTaxiCountry
        // With no country selected, the intent is ignored: there is no loading, no error and no
        // navigation.
        selectedCountry?.let { country ->
            screenModelScope.launch {
                try {
                    mutableState.update { it.copy(isLoading = true, error = null) }
                    // Without a buffer, emit suspends until the current collectors take the event,
                    // so isLoading stays true in the meantime.
                    _navigationEvent.emit(
                        ChooseTaxiCountryNavigationEvent.ToBookingScreen(country)
                    )
                } catch (e: Exception) {
                    val errorMsg = e.message ?: localizedStrings.unknownError()
                    mutableState.update { it.copy(isLoading = false, error = errorMsg) }
                } finally {
                    // This runs on success and on failure, so isLoading always ends false while an
                    // error set in catch is kept.
                    mutableState.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    /**
     * Clear error state
     */
    private fun clearError() {
        log("ChooseTripDirectionViewModel", "Clearing error state")

        mutableState.update { currentState ->
            currentState.copy(error = null)
        }
    }
}
