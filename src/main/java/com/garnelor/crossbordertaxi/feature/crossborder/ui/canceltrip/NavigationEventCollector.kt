/*
 * Builds a FlowCollector that turns each cancel-trip navigation event into a navigator action,
 * logging every event first. All events except a ToCancelTripSuccess that asks for trip details
 * leave the screen the same way. They pop when the navigator holds more than one screen and close
 * the activity otherwise. A null navigator counts as an empty stack, so those cases fall through
 * to closeActivity.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import cafe.adriel.voyager.navigator.Navigator

import com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsScreen
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.utils.log

import kotlinx.coroutines.flow.FlowCollector

private fun NavigationEventCollector(
    navigator: Navigator?
) = object : FlowCollector<CancelTripNavigationEvent> {

    override suspend fun emit(value: CancelTripNavigationEvent) {
        // emit passes every collected event to handleNavigationEvent.
        handleNavigationEvent(value)
    }

    suspend fun handleNavigationEvent(value: CancelTripNavigationEvent) {
        val tag = "CancelTripScreen"
        log(tag, "Collected navigation event: $value")

        when (value) {
            is CancelTripNavigationEvent.NavigateBack -> {
                log(tag, "Navigating back")

                value.run {
                    // Stack size decides the exit. With 3 items it pops back to 2 screens. With 1
                    // item, or 0 from a null navigator, there is nothing to pop back to, so
                    // closeActivity runs.
                    if ((navigator?.items?.size ?: 0) > 1) {
                        navigator?.pop()
                    } else {
                        closeActivity()
                    }
                }
            }

            is CancelTripNavigationEvent.ToMyBookings -> {
                log(tag, "Navigating to my bookings")

                value.run {
                    if ((navigator?.items?.size ?: 0) > 1) {
                        navigator?.pop()
                    } else {
                        closeActivity()
                    }
                }
            }

            is CancelTripNavigationEvent.ToBookingCancelled -> {
                log(tag, "Navigating to booking cancelled")

                value.run {
                    if ((navigator?.items?.size ?: 0) > 1) {
                        navigator?.pop()
                    } else {
                        closeActivity()
                    }
                }
            }

            is CancelTripNavigationEvent.ToCancelTripSuccess -> {
                log(
                    tag,
                    "Navigating to cancel trip success with tripId: ${value.tripId}, navigateToTripDetails: ${value.navigateToTripDetails}"
                )
                if (value.navigateToTripDetails) {
                    // Inside run, tripIdText is the event's own field. With a null navigator the
                    // push is skipped and nothing else happens.
                    value.run { navigator?.push(TripDetailsScreen(tripId = tripId)) }
                } else {
                    value.run {
                        if ((navigator?.items?.size ?: 0) > 1) {
                            navigator?.pop()
                        } else {
                            closeActivity()
                        }
                    }
                }
            }
        }
    }
}
