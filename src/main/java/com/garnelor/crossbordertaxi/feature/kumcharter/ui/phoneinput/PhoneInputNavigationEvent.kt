/*
 * Carries what the verification-code screen needs after a code is sent; expiresIn stays null
 * unless given.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

// Navigation events for movements to other screens
sealed class PhoneInputNavigationEvent {
    data class ToVerificationCode(
        val cleanedPhoneWithCountryCode: String,
        val userName: String,
        val expiresIn: Int? = null  // Verification code expiry time
    ) : PhoneInputNavigationEvent()
}
