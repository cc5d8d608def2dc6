package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

// State Data Class
data class PhoneInputState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val fullName: String = "",
    val phoneNumber: String = "",
    val selectedCountryCode: CountryCode = CountryCode.SINGAPORE,
    val isFormValid: Boolean = false
)
