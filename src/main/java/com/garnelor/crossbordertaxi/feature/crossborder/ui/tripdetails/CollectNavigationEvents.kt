/*
 * Subscribes to the view model's navigation events and maps each one to a navigator action, an
 * external support app or a snackbar. collect suspends for as long as the calling coroutine lives
 * and handles events one at a time. showSnackbar suspends until the snackbar is dismissed, so a
 * visible snackbar delays the next event. The trip id used for cancellation comes from the state
 * passed in when this function is called.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.material3.SnackbarHostState
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip.CancelTripScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.closeActivity

suspend fun collectNavigationEvents(
    viewModel: TripDetailsViewModel,
    navigator: Navigator?,
    state: TripDetailsState,
    snackBarHostState: SnackbarHostState
) {
    viewModel.navigationEvent.collect { event ->
        when (event) {
            is TripDetailsNavigationEvent.NavigateBack -> {
                // A null navigator counts as size 0. With one screen or none on the stack, popping
                // would leave nothing to show, so the activity is closed instead: a stack of 1
                // leads to closeActivity.
                val stackSize = navigator?.items?.size ?: 0
                if (stackSize > 1) {
                    navigator?.pop()
                } else {
                    closeActivity()
                }
            }

            is TripDetailsNavigationEvent.ToMyBookings -> {
                // Pops exactly one screen. With a null navigator, nothing happens.
                navigator?.pop()
            }

            is TripDetailsNavigationEvent.ToChooseTripDirection -> {
                navigator?.push(ChooseTaxiCountryScreen())
            }

            is TripDetailsNavigationEvent.ToEmailSupport -> {
                SupportConfig.openEmailApp()
            }

            is TripDetailsNavigationEvent.ToWhatsAppSupport -> {
                SupportConfig.openWhatsApp()
            }

            is TripDetailsNavigationEvent.ToCancelBooking -> {
                navigator?.push(CancelTripScreen(state.tripId))
            }

            is TripDetailsNavigationEvent.ShowCallSuccess -> {
                snackBarHostState.showSnackbar("Calling ${event.driverName}...")
            }

            is TripDetailsNavigationEvent.ShowCallError -> {
                snackBarHostState.showSnackbar(event.message)
            }

            is TripDetailsNavigationEvent.ShowMessageSuccess -> {
                snackBarHostState.showSnackbar("Opening WhatsApp for ${event.driverName}...")
            }

            is TripDetailsNavigationEvent.ShowMessageError -> {
                snackBarHostState.showSnackbar(event.message)
            }
        }
    }
}
