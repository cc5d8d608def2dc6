/*
 * Turns intro-screen intents into state updates and one-shot navigation events. A booking intent
 * launches a coroutine that sets the loading flag, emits the booking navigation event and then
 * clears the flag. An error-shown intent removes the stored error. Screens observe the state and
 * collect navigationEvent separately.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.intro

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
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

class IntroViewModel  : StateScreenModel<IntroState>(IntroState()), KoinComponent {

  
    private val languageProvider: LanguageProviderImpl by inject()

        /**
         * The flow has no replay and no buffer. An event emitted while nothing collects is
         * dropped, and emit suspends until the current collectors take it.
         */
        private val _navigationEvent = MutableSharedFlow<IntroNavigationEvent>()
        val navigationEvent: SharedFlow<IntroNavigationEvent> = _navigationEvent.asSharedFlow()
        /**
         * Read through the provider on every access, so the fallback error text follows the
         * current language.
         */
        private val localizedStrings: LocalizedStrings get() = languageProvider.getLocalizedStrings() // Get strings
    fun handleIntent(intent: IntroIntent) {
        log("IntroViewModel", "Processing intent: $intent")
        when (intent) {
            is IntroIntent.StartBooking -> startBooking()

            is IntroIntent.ErrorShown -> clearError()
        }
    }

    /**
     * Start booking process.
     */
    private fun startBooking() {
        log("IntroViewModel", "Starting booking process")
        screenModelScope.launch {
            try {
                // The finally block below resets isLoading whether the emit succeeds or fails, so
                // loading stays true only while the event is being delivered.
                mutableState.update { it.copy(isLoading = true, error = null) }

                _navigationEvent.emit(IntroNavigationEvent.ToBookingScreen)
            } catch (e: Exception) {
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
     * Clear error state.
     */
    private fun clearError() {
        log("IntroViewModel", "Clearing error state")
        mutableState.update { it.copy(error = null) }
    }
}
