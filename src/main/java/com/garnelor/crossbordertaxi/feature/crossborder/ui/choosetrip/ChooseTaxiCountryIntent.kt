/*
 * User actions the country-choice screen passes to processIntent: pick a country, continue, or
 * acknowledge a shown error.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

sealed class ChooseTaxiCountryIntent {

    // Country selection and booking events
    data class SelectTaxiCountry(val taxiCountry: TaxiCountry) : ChooseTaxiCountryIntent()
    object ContinueToBooking : ChooseTaxiCountryIntent()

    // Error events
    object ErrorShown : ChooseTaxiCountryIntent()
}
