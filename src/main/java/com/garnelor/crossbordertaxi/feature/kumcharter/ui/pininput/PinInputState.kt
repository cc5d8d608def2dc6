/*
 * Holds one immutable snapshot of the PIN entry screen. Every field has a default, so
 * PinInputState() is the empty starting state, and changes go through the data class copy.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.pininput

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
    val isVerified: Boolean = false
)
