/*
 * Turns each navigation event from the view model into an action: popping or pushing screens,
 * opening WhatsApp support, or closing the activity. Collection suspends until the flow ends or
 * the calling coroutine is cancelled. When the navigator is null, the push branches do nothing.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype.BookingTypeScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip.CancelTripScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport.EmailSupportScreen
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.closeActivity

internal suspend fun collectNavigationEvents(
    viewModel: TripDetailsViewModel,
    navigator: Navigator?
) {
    viewModel.navigationEvent.collect { event ->
        when (event) {
            is TripDetailsNavigationEvent.NavigateBack -> {
                // Pop only when another screen lies beneath this one. With one item, or with a
                // null navigator counted as 0, the activity is closed instead; for example, size 1
                // leads to closeActivity.
                val canPopSafely = (navigator?.items?.size ?: 0) > 1
                if (canPopSafely) {
                    navigator?.pop()
                } else {
                    closeActivity()
                }
            }

            is TripDetailsNavigationEvent.ToBookAgain -> {
                navigator?.push(BookingTypeScreen())
            }

            is TripDetailsNavigationEvent.ToWhatsAppSupport -> {
                SupportConfig.openWhatsApp()
            }

            is TripDetailsNavigationEvent.ToEmailSupport -> {
                // The email screen gets the event's booking id, and the cancel screen below gets
                // its trip id.
                navigator?.push(
                    EmailSupportScreen(event.bookingId)
                )
            }

            is TripDetailsNavigationEvent.ToCancelBooking -> {
                navigator?.push(CancelTripScreen(event.tripId))
            }
        }
    }
}
