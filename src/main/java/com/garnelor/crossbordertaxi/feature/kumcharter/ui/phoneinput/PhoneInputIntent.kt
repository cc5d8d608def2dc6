package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

// Intent users can perform on this screen
sealed class PhoneInputIntent {
    // User selects a different country code
    data class SelectCountryCode(val countryCode: CountryCode) : PhoneInputIntent()

    // User types or edits their phone number
    data class UpdatePhoneNumber(val phone: String) : PhoneInputIntent()

    // User updates their full name
    data class UpdateFullName(val name: String) : PhoneInputIntent()

    // Request to send a verification code
    object SendVerificationCode : PhoneInputIntent()

    // The current error message has been shown
    object ErrorShown : PhoneInputIntent()
}
