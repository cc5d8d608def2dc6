package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

// State representing current status of the phone input screen
data class PhoneInputState(
    val isLoading: Boolean = false,                          // Whether a request is in progress
    val error: String? = null,                               // Error message to display
    val fullName: String = "",                               // User's full name
    val phoneNumber: String = "",                            // Phone number being typed
    val selectedCountryCode: CountryCode = CountryCode.MALAYSIA,
    val isFormValid: Boolean = false                         // Whether the form input is valid
)
