/*
 * Turns each navigation event from the view model into one of three actions: a push onto the
 * Voyager navigator, an external email launch, or a snackbar message. Flow collection calls emit
 * once per event in order, and emit hands the event straight to handleNavigationEvent.
 * showSnackbar suspends while its snackbar is displayed, so the next event is not handled until
 * that snackbar is done. With a null navigator, the screen-push branches only log.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.material3.SnackbarHostState

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings.MyBookingsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.flow.FlowCollector

/**
 * The navigator is nullable, and every push uses a safe call, so navigation silently does nothing
 * without one.
 */
class NavigationEventCollector(
    private val navigator: Navigator?,
    private val snackBarHostState: SnackbarHostState
) : FlowCollector<com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent> {

    /**
     * Required by FlowCollector, and invoked sequentially for each emitted event.
     */
    override suspend fun emit(value: com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent) {
        handleNavigationEvent(value)
    }

    private suspend fun handleNavigationEvent(event: com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent) {
        log("ExistingUserIntroScreen", "Collected navigation event: $event")
        when (event) {
            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ToBookingScreen -> {
                log("ExistingUserIntroScreen", "Navigating to BookingScreen")
                // Pushes a new ChooseTaxiCountryScreen on top of the current stack, so going back
                // returns to this screen.
                navigator?.push(ChooseTaxiCountryScreen())
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ToMyBookingsScreen -> {
                log(
                    "ExistingUserIntroScreen",
                    "Navigating to MyBookingsScreen with tab: ${event.initialTab}"
                )
                // The first argument is always null here, and only the requested initial tab is
                // carried over from the event.
                navigator?.push(MyBookingsScreen(null, event.initialTab))
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ToTripDetailsScreen -> {
                log("ExistingUserIntroScreen", "Navigating to TripDetailsScreen")
                // The event's booking ID selects which trip the details screen opens.
                navigator?.push(TripDetailsScreen(event.bookingId))
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ToEmailSupportScreen -> {
                log("ExistingUserIntroScreen", "Navigating to EmailSupportScreen")
                // Leaves the navigation stack unchanged and hands off to SupportConfig to open an
                // email app.
                SupportConfig.openEmailApp()
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ShowCallSuccess -> {
                // Builds the text from the event's driver name and waits until the snackbar
                // finishes before returning.
                snackBarHostState.showSnackbar(
                    message = "Calling ${event.driverName}...",
                )
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ShowCallError -> {
                // The error text is shown verbatim, exactly as the event carries it.
                snackBarHostState.showSnackbar(
                    message = event.message,
                )
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ShowMessageSuccess -> {
                snackBarHostState.showSnackbar(
                    message = "Opening WhatsApp for ${event.driverName}...",
                )
            }

            is com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro.ExistingUserIntroNavigationEvent.ShowMessageError -> {
                snackBarHostState.showSnackbar(
                    message = event.message,
                )
            }
        }
    }
}
