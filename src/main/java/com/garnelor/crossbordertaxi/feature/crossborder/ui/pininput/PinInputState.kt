/*
 * Holds the PIN entry screen's UI state as an immutable data class, so an update with copy()
 * yields a new value that equals can compare.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.pininput

/**
 * The defaults describe an idle, empty screen with no code, zero time left and every dialog
 * hidden.
 */
data class PinInputState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val otpCode: String = "",
    val phoneNumber: String = "",
    val timeRemaining: Int = 0,
    val canResend: Boolean = false,
    val isCodeExpired: Boolean = false,
    val isFormValid: Boolean = false,
    val isCodeComplete: Boolean = false,
    val isAutofillAvailable: Boolean = false,
    val isAutofillActive: Boolean = false,
    val shouldAutoVerify: Boolean = false,
    val showTimerWarning: Boolean = false,
    
    // Modal management states
    val showSGComingSoonDialog: Boolean = false,
    val showMYComingSoonDialog: Boolean = false,
    val showLarkinToBansanDialog: Boolean = false
)
