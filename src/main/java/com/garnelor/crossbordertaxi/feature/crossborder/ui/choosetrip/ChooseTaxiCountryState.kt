/*
 * Screen state whose defaults give the starting screen: idle, no error, nothing chosen.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

data class ChooseTaxiCountryState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedTaxiCountry: TaxiCountry? = null,
)
