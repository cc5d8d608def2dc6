/*
 * Holds the phone entry form fields, starting empty with Singapore selected.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

data class PhoneInputFormData(
    val fullName: String = "",
    val phoneNumber: String = "",
    val selectedCountryCode: CountryCode = CountryCode.SINGAPORE,
)
