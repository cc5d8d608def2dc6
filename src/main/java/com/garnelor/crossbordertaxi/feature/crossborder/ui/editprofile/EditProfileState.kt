package com.garnelor.crossbordertaxi.feature.crossborder.ui.editprofile

/**
 * State for Edit Profile Screen
 */
data class EditProfileState(
    val isLoading: Boolean = false,
    val error: String? = null,
    
    // Profile data
    val fullName: String = "Alex Rivera",
    val phoneNumber: String = "9000 0000",
    val countryCode: Int = 65,
    
    // Form validation
    val isFormValid: Boolean = true,
    val hasNoChanges: Boolean = true,
    val isPhoneVerified: Boolean = true,
    
    // Original values
    val originalPhoneNumber: String = "9000 0000",
    val originalCountryCode: Int = 65,
    
    // OTP handling
    val showOtpDialog: Boolean = false,
    val otpCode: String = "",
    val isOtpComplete: Boolean = false,
    val otpTimeRemaining: Int = 120,
    val isOtpExpired: Boolean = false,
    
    // Verification states
    val isVerifyingPhone: Boolean = false,
    val isVerifyingOtp: Boolean = false
)
