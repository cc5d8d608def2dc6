/*
 * Names the two destinations PIN entry can lead to; both are objects because neither carries data.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput

sealed class PinInputNavigationEvent {
    object ToConfirmBookingScreen : PinInputNavigationEvent()
    object ToContactSupport : PinInputNavigationEvent()
}
