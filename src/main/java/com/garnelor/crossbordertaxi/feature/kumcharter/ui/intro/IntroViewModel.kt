/*
 * Turns intro-screen intents into state changes and navigation. handleIntent dispatches each
 * IntroIntent: BookRide sets loading and emits ToBookRide, and ErrorShown clears the error. The UI
 * observes state in mutableState. Navigation goes out on a separate shared flow, so a collector
 * that subscribes later does not get past events.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.intro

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

class IntroViewModel : StateScreenModel<IntroState>(IntroState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()

    // Navigation events
    private val _navigationEvent = MutableSharedFlow<IntroNavigationEvent>()
    /**
     * With no replay or buffer, emit suspends until the current collectors take the event, and the
     * event is dropped if nobody is collecting.
     */
    val navigationEvent: SharedFlow<IntroNavigationEvent> = _navigationEvent.asSharedFlow()

    fun handleIntent(intent: IntroIntent) {
        log("IntroViewModel", "Processing intent: $intent")
        when (intent) {
            is IntroIntent.BookRide -> startBookRide()
            is IntroIntent.ErrorShown -> resetError()
        }
    }

    private fun resetError() {
        mutableState.update { it.copy(error = null) }
    }

    private fun startBookRide() {
        log("IntroViewModel", "Starting book ride")
        screenModelScope.launch {
            try {
                mutableState.update { it.copy(isLoading = true, error = null) }

                _navigationEvent.emit(IntroNavigationEvent.ToBookRide)
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: strings.defaultErrorMessage()
                    )
                }
            } finally {
                // Runs on both the success and the error path, so loading always ends once the
                // event is taken or the error is recorded.
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    /**
     * Read from languageProvider on every access instead of being cached.
     */
    private val strings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()
}
