/*
 * Immutable snapshot of the phone form, starting with an empty name and number and MALAYSIA
 * preselected.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

data class PhoneInputFormData(
    val fullName: String = "",
    val phoneNumber: String = "",
    val selectedCountryCode: CountryCode = CountryCode.MALAYSIA
)
