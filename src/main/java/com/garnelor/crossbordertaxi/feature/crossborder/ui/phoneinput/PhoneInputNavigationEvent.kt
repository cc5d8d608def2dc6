/*
 * Navigation requests leaving phone input; the verification request carries the phone with country
 * code, the name and an optional expiry.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

// Navigation Events
sealed class PhoneInputNavigationEvent {
    data class ToVerificationCode(
        val cleanedPhoneWithCountryCode: String,
        val userName: String,
        val expiresIn: Int? = null
    ) : PhoneInputNavigationEvent()
}
