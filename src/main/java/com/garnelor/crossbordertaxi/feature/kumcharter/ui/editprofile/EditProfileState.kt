/*
 * Immutable state for the edit-profile screen: form fields, a second copy of phone number and
 * country code, and flags tracking the OTP dialog.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.editprofile

/**
 * Updates go through copy(), so any field not named there keeps its current value.
 */
data class EditProfileState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val fullName: String = "Alex Morgan",
    val phoneNumber: String = "8000 0000",
    val countryCode: Int = 65,
    val isFormValid: Boolean = true,
    val isPhoneVerified: Boolean = true,
    val originalPhoneNumber: String = "8000 0000",
    val originalCountryCode: Int = 65,
    val showOtpDialog: Boolean = false,
    val otpCode: String = "",
    val isOtpComplete: Boolean = false,
    val otpTimeRemaining: Int = 120,
    val isOtpExpired: Boolean = false,
    val isVerifyingPhone: Boolean = false,
    val isVerifyingOtp: Boolean = false,
)
