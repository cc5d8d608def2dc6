/*
 * Turns each navigation event taken from a flow into a push of the matching screen onto the
 * navigator. emit hands every value to navigate, which logs it and then picks the screen type.
 * Every branch only pushes, so the back stack grows and nothing here pops or replaces screens.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection.LocationSelectionScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput.PhoneInputScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.pickuplocation.PickupLocationScreen
import com.garnelor.crossbordertaxi.feature.crossborder.ui.profile.ProfileScreen
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.FlowCollector

/**
 * When the navigator is null, every branch only writes its log lines, because each push goes
 * through a safe call.
 */
class NavigationEventCollector(
    private val navigator: Navigator?
) : FlowCollector<BookingTypeNavigationEvent> {
    /**
     * navigate does not suspend, so each push finishes on the collecting coroutine before emit
     * returns and the next value is delivered.
     */
    override suspend fun emit(value: BookingTypeNavigationEvent) {
        navigate(value)
    }

    private fun navigate(event: BookingTypeNavigationEvent) {
        log("BookingTypeScreen", "Collected navigation event: $event")
        when (event) {
            is BookingTypeNavigationEvent.ToPickupLocationSelection -> {
                log("BookingTypeScreen", "Navigating to PickupLocation")
                navigator?.push(PickupLocationScreen())
            }

            is BookingTypeNavigationEvent.ToLocationSelection -> {
                log(
                    "BookingTypeScreen",
                    "Navigating to LocationSelection with isSelectingPickup: ${event.isSelectingPickup}"
                )
                // The event's flag is passed straight into the screen, so the same screen class
                // opens for either value of isSelectingPickup.
                navigator?.push(LocationSelectionScreen(event.isSelectingPickup))
            }

            is BookingTypeNavigationEvent.ToPhoneInput -> {
                log("BookingTypeScreen", "Navigating to PhoneInput")
                navigator?.push(PhoneInputScreen())
            }

            is BookingTypeNavigationEvent.ToProfile -> {
                log("BookingTypeScreen", "Navigating to Profile")
                navigator?.push(ProfileScreen())
            }
        }
    }
}
