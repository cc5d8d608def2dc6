/*
 * One-off navigation signal carrying the country chosen for booking.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

sealed class ChooseTaxiCountryNavigationEvent {
    data class ToBookingScreen(
        val taxiCountry: TaxiCountry
    ) : ChooseTaxiCountryNavigationEvent()
}
