/*
 * Holds the profile's user details; every field has a default, so the UserInfo() used by
 * ProfileState yields a complete sample user.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.profile

data class UserInfo(
    val fullName: String = "Jordan Sample",
    val countryCode: String = "+65", // Initial selected country code (example: Singapore)
    val phoneNumber: String = "8000 0000",
    val isRegisteredUser: Boolean = true, // Simulates whether the user is registered
    val isVerifiedNumber: Boolean = true // Simulates whether the phone number is verified
)
