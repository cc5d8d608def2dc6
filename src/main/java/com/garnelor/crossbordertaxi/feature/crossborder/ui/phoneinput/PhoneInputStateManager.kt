/*
 * Keeps phone-input form data in a process-wide singleton and publishes it through a read-only
 * StateFlow. Each update copies the current value with one field changed, so collectors always get
 * a new immutable snapshot.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PhoneInputStateManager {
    private val _formData = MutableStateFlow(PhoneInputFormData())
    val formData: StateFlow<PhoneInputFormData> = _formData.asStateFlow()

    val currentFormData: PhoneInputFormData
        get() = _formData.value

    /**
     * Plain variable, not a flow: changes notify no one, so readers must query it, and it stays
     * set until cleared.
     */
    private var _isBackFromPinScreen = false
    val isBackFromPinScreen: Boolean
        get() = _isBackFromPinScreen

    fun markBackFromPinScreen() {
        _isBackFromPinScreen = true
    }

    fun clearBackFromPinScreen() {
        _isBackFromPinScreen = false
    }

    fun updateCountryCode(countryCode: CountryCode) {
        _formData.value = _formData.value.copy(
            selectedCountryCode = countryCode
        )
    }

    fun updateFullName(name: String) {
        _formData.value = _formData.value.copy(
            fullName = name
        )
    }

    fun updatePhoneNumber(phone: String) {
        _formData.value = _formData.value.copy(
            phoneNumber = phone
        )
    }

    /**
     * Restores default form data and leaves the back-from-PIN flag unchanged.
     */
    fun reset() {
        _formData.value = PhoneInputFormData()
    }
}
