/*
 * Drives a bookings screen with two tabs, upcoming and completed trips, which are filled by the
 * active and completed booking use cases. UI intents enter through handleIntent. Each one either
 * updates the single MyBookingState or emits a one-shot navigation event on a separate flow.
 * Loading fetches both lists one after the other in a coroutine tied to the screen model's
 * lifetime, then writes them in one state update.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.existinguserintro.UpcomingTripDisplay
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.TripsHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TripsResult
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.usecase.GetActiveBookingsUseCase
import com.garnelor.crossbordertaxi.shared.usecase.GetCompletedBookingsUseCase
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyBookingViewModel : StateScreenModel<MyBookingState>(MyBookingState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val activeBookingsUseCase: GetActiveBookingsUseCase by inject()
    private val completedBookingsUseCase: GetCompletedBookingsUseCase by inject()

    /**
     * A getter rather than a stored value, so each access asks the language provider again and
     * uses whatever language is current.
     */
    private val strings get() = languageProvider.getLocalizedStrings()

    /**
     * Navigation is kept out of state so it fires once rather than being re-read with the state;
     * with no replay, an event emitted while nothing collects navigationEvent is dropped.
     */
    private val _navigationEvent = MutableSharedFlow<MyBookingNavigationEvent>()
    val navigationEvent: SharedFlow<MyBookingNavigationEvent> = _navigationEvent.asSharedFlow()

    fun handleIntent(intent: MyBookingIntent) {
        log("MyBookingViewModel", "Processing intent: $intent")
        when (intent) {
            is MyBookingIntent.OnScreenReady -> onScreenReady()
            is MyBookingIntent.RefreshData -> loadData()
            is MyBookingIntent.SelectUpcomingTab -> selectTab(MyBookingTab.UPCOMING)
            is MyBookingIntent.SelectCompletedTab -> selectTab(MyBookingTab.COMPLETED)
            is MyBookingIntent.BookNewTrip -> bookNewTrip()
            is MyBookingIntent.ViewTripDetails -> viewTripDetails(intent.tripId)
            is MyBookingIntent.ErrorShown -> clearError()
        }
    }

    private fun onScreenReady() {
        loadData()
    }

    private fun loadData() {
        screenModelScope.launch {
            try {
                // Clearing error here keeps a stale message from an earlier failed load off screen
                // while the new load runs.
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Load upcoming trips
                val upcomingTrips = loadActiveTrips()

                // Load completed trips
                val completedTrips = loadCompletedTripsList()

                // Both lists are written together only after the second fetch returns, so the tabs
                // never show a mix of old and new data. A failed fetch has already become an empty
                // list, so reaching this update does not mean any trips arrived.
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        upcomingTrips = upcomingTrips,
                        completedTrips = completedTrips
                    )
                }
            } catch (e: Exception) {
                // Only exceptions that escape the fold end up here, such as one thrown while
                // mapping a trip. When e.message is null, strings.errorFallback is shown instead.
                log("MyBookingViewModel", "Error loading: ${e.message}")
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: strings.errorFallback
                    )
                }
            }
        }
    }

    /**
     * A TripsResult.Error and a failed Result both become an empty list plus a log line, so the
     * user sees an empty tab rather than an error.
     */
    private suspend fun loadActiveTrips(): List<UpcomingTripDisplay> {
        return activeBookingsUseCase("KumCharter")
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is TripsResult.Success -> result.jobs.map {
                            with(TripsHelper) { it.toUpcomingTripDisplay(strings) }
                        }

                        is TripsResult.Error -> {
                            log("MyBookingViewModel", "Active trips error: ${result.returnDesc}")
                            emptyList()
                        }
                    }
                },
                onFailure = { error ->
                    log("MyBookingViewModel", "Active trips failure: ${error.message}")
                    emptyList()
                }
            )
    }

    /**
     * Handled the same way as loadActiveTrips, and both lists share the UpcomingTripDisplay type
     * built by TripsHelper.toUpcomingTripDisplay.
     */
    private suspend fun loadCompletedTripsList(): List<UpcomingTripDisplay> {
        return completedBookingsUseCase("KumCharter")
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is TripsResult.Success -> result.jobs.map {
                            with(TripsHelper) { it.toUpcomingTripDisplay(strings) }
                        }

                        is TripsResult.Error -> {
                            log(
                                "MyBookingViewModel",
                                "Completed trips error: ${result.returnDesc}"
                            )
                            emptyList()
                        }
                    }
                },
                onFailure = { error ->
                    log("MyBookingViewModel", "Completed trips failure: ${error.message}")
                    emptyList()
                }
            )
    }

    /**
     * Only changes which tab is shown; both lists are already in state, so switching tabs never
     * reloads.
     */
    private fun selectTab(tab: MyBookingTab) {
        mutableState.update { it.copy(selectedTab = tab) }
    }

    private fun bookNewTrip() {
        screenModelScope.launch {
            _navigationEvent.emit(MyBookingNavigationEvent.ToBookingScreen)
        }
    }

    private fun viewTripDetails(tripId: String) {
        // emit runs inside a launched coroutine because it can suspend until the current
        // collectors take the event.
        screenModelScope.launch {
            _navigationEvent.emit(MyBookingNavigationEvent.ToTripDetails(tripId))
        }
    }

    /**
     * The UI sends this after showing the message, so the same error is not shown again.
     */
    private fun clearError() {
        mutableState.update { it.copy(error = null) }
    }
}
