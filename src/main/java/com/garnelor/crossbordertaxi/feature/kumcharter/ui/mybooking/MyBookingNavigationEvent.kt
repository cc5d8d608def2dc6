/*
 * Closed set of navigation requests for the booking screen: go back, open booking, or open one
 * trip's details.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.mybooking

sealed class MyBookingNavigationEvent {
    data object NavigateBack : MyBookingNavigationEvent()
    data object ToBookingScreen : MyBookingNavigationEvent()
    data class ToTripDetails(val tripId: String) : MyBookingNavigationEvent()
}
