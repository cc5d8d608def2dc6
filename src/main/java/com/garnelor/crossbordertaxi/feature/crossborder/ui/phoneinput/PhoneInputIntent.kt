/*
 * Lists the actions the phone input screen can send: editing the name or number, picking a country
 * code, SendVerificationCode and ErrorShown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

sealed class PhoneInputIntent {
    data class UpdateFullName(val name: String) : PhoneInputIntent()
    data class UpdatePhoneNumber(val phone: String) : PhoneInputIntent()
    data class SelectCountryCode(val countryCode: CountryCode) : PhoneInputIntent()
    object SendVerificationCode : PhoneInputIntent()
    object ErrorShown : PhoneInputIntent()
}
