/*
 * Holds the phone form's name, number and country in one StateFlow for the whole process, and
 * keeps a separate plain flag for returning from the PIN screen. Each update copies the current
 * snapshot with one field changed, so formData collectors get a new value for each edit. The flag
 * is not in the flow, so nothing is notified when it changes; callers read it and clear it
 * themselves.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// PhoneInputStateManager: Global state manager
// Keeps form data in memory for the lifetime of the process
object PhoneInputStateManager {

    // Private state storage (implements backing property pattern)
    private val _formData = MutableStateFlow(PhoneInputFormData())

    // PUBLIC: Read-only access to form data flow
    val formData: StateFlow<PhoneInputFormData> = _formData.asStateFlow()

    // PUBLIC: Get current form data snapshot
    fun getCurrentFormData(): PhoneInputFormData = _formData.value

    // PUBLIC: Update phone number
    fun updatePhoneNumber(phone: String) {
        // StateFlow drops equal values, so setting the same number again emits nothing.
        _formData.value = _formData.value.copy(phoneNumber = phone)
    }

    // PUBLIC: Update country code
    fun updateCountryCode(countryCode: CountryCode) {
        _formData.value = _formData.value.copy(selectedCountryCode = countryCode)
    }

    // PUBLIC: Update full name
    fun updateFullName(name: String) {
        _formData.value = _formData.value.copy(fullName = name)
    }

    // PUBLIC: Clear all form data
    fun clearFormData() {
        // Resets to the data class defaults, which means an empty name and number with MALAYSIA as
        // the country.
        _formData.value = PhoneInputFormData()
    }

    // PRIVATE: Flag indicating if user is returning back from the PIN screen
    private var _isBackFromPinScreen: Boolean = false

    // PUBLIC: Check if user is returning back from PIN screen
    fun isBackFromPinScreen(): Boolean = _isBackFromPinScreen

    // PUBLIC: Mark that user is going back from PIN screen
    fun markBackFromPinScreen() {
        // Stays true until clearBackFromPinScreen runs, and marking it twice has no further
        // effect.
        _isBackFromPinScreen = true
    }

    // PUBLIC: Clear the flag
    fun clearBackFromPinScreen() {
        _isBackFromPinScreen = false
    }
}
