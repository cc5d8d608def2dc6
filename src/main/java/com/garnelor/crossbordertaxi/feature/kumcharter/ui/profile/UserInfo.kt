package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

/**
 * Data class representing user profile information.
 *
 * @property fullName User's full name
 * @property countryCode Country phone code (e.g., "+60")
 * @property phoneNumber User's phone number without country code
 * @property isRegisteredUser Whether the user is registered
 * @property isVerifiedNumber Whether the phone number has been verified
 */
data class UserInfo(
    val fullName: String = "Alex Rivera Kai",
    val countryCode: String = "+60",
    val phoneNumber: String = "5550 0100",
    val isRegisteredUser: Boolean = true,
    val isVerifiedNumber: Boolean = true
)
