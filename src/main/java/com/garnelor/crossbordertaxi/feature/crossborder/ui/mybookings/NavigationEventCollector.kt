/*
 * Turns each navigation event from the bookings view model into an action: going back pops the
 * navigator, a new booking or booking details pushes a screen, and call or message results become
 * toasts. Every event is logged first with the same tag. The navigator is nullable, so when it is
 * null the navigation branches do nothing while the toast branches still run.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.mybookings

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.ChooseTaxiCountryScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.shared.platform.showToast
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Named FlowCollector delegate for navigation events.
 */
internal class NavigationEventCollector(
    private val navigator: Navigator?
) : FlowCollector<MyBookingsNavigationEvent> {
    /**
     * The flow being collected calls this once per value and it only forwards to the handler, so
     * events are handled one at a time in the order they are emitted.
     */
    override suspend fun emit(value: MyBookingsNavigationEvent) {
        handleNavigationEvent(value)
    }

    private suspend fun handleNavigationEvent(event: MyBookingsNavigationEvent) {
        log("MyBookingsScreen", "Collected navigation event: $event")
        when (event) {
            is MyBookingsNavigationEvent.NavigateBack -> {
                log("MyBookingsScreen", "Navigating back")
                navigator?.pop()
            }

            is MyBookingsNavigationEvent.ToNewBooking -> {
                log("MyBookingsScreen", "Navigating to new booking")
                navigator?.push(ChooseTaxiCountryScreen())
            }

            is MyBookingsNavigationEvent.ToBookingDetails -> {
                log("MyBookingsScreen", "Navigating to booking details: ${event.bookingId}")
                // The booking id from the event is passed unchanged to the details screen, which
                // is pushed on top of this one.
                navigator?.push(TripDetailsScreen(event.bookingId))
            }

            is MyBookingsNavigationEvent.ShowCallSuccess -> {
                log("MyBookingsScreen", "Call initiated successfully for: ${event.driverName}")
                // Success toasts show the driver name and error toasts show the error text, both
                // inserted as they are.
                showToast("Calling ${event.driverName}...")
            }

            is MyBookingsNavigationEvent.ShowCallError -> {
                log("MyBookingsScreen", "Call error: ${event.error}")
                showToast("Call failed: ${event.error}")
            }

            is MyBookingsNavigationEvent.ShowMessageSuccess -> {
                log("MyBookingsScreen", "WhatsApp opened successfully for: ${event.driverName}")
                showToast("Opening WhatsApp for ${event.driverName}...")
            }

            is MyBookingsNavigationEvent.ShowMessageError -> {
                log("MyBookingsScreen", "Message error: ${event.error}")
                showToast("WhatsApp failed: ${event.error}")
            }
        }
    }
}
