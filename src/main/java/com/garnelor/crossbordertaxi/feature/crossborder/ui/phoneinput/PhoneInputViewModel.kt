/*
 * Drives a phone-number entry form: the UI sends intents to handleIntent, which filters and stores
 * the name, phone and country code, recomputes form validity and, on send, requests a verification
 * code from the repository. Every edit is written both to PhoneInputStateManager and to this
 * model's state, and init reloads the stored values, so a newly created model starts from the last
 * entered form data. A successful request is delivered as a one-shot navigation event, while
 * failures land in the state's error field until the UI reports them shown.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.phoneinput

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * ViewModel for phone input screen
 *
 * Handles business logic for phone number input using MVI pattern,
 * manages state, validation, navigation, and user interactions
 */
class PhoneInputViewModel : StateScreenModel<PhoneInputState>(
    initialState = PhoneInputState()
), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so a missing binding fails only when localized
     * strings are first read.
     */
    private val languageProvider: LanguageProviderImpl by inject()

    /**
     * The "repository" qualifier must match a named Koin definition, or the first send throws when
     * this is resolved.
     */
    private val phoneAuthRepository: PhoneAuthRepository by inject(named("repository"))

    /**
     * Runs before the properties declared below it are initialized, so it must not touch
     * navigation events; validity is recomputed because restored values may already form a valid
     * form.
     */
    init {
        val currentFormData = PhoneInputStateManager.currentFormData
        mutableState.update {
            it.copy(
                fullName = currentFormData.fullName,
                phoneNumber = currentFormData.phoneNumber,
                selectedCountryCode = currentFormData.selectedCountryCode,
                isFormValid = isInputValid(
                    nameValue = currentFormData.fullName,
                    phoneValue = currentFormData.phoneNumber
                )
            )
        }
    }

    // Get localized strings
    private val localizedStrings get() = languageProvider.getLocalizedStrings()

    // Use SharedFlow for navigation events
    private val _navigationEvent = MutableSharedFlow<PhoneInputNavigationEvent>()
    /**
     * With no replay, an event emitted while nothing collects is lost, so the screen must be
     * collecting before a send completes.
     */
    val navigationEvent: SharedFlow<PhoneInputNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Updates full name input
     */
    private fun updateFullName(nameValue: String) {
        // Strips line breaks so pasted or multi-line input stays on one line; other whitespace is
        // kept and only trimmed when validating.
        val filteredName = nameValue.replace(oldValue = "\n", newValue = "")
            .replace(oldValue = "\r", newValue = "")
        log("PhoneInputViewModel", "Updating full name: $filteredName")

        // Update state
        PhoneInputStateManager.updateFullName(filteredName)

        // Update UI
        mutableState.update { currentState ->
            currentState.copy(
                fullName = filteredName,
                isFormValid = isInputValid(
                    nameValue = filteredName,
                    phoneValue = currentState.phoneNumber
                )
            )
        }
    }

    /**
     * Updates phone number input
     */
    private fun updatePhoneNumber(phoneValue: String) {
        log("PhoneInputViewModel", "Updating phone number: $phoneValue")
        // Keeps digits and spaces only, e.g. "+65 9123-4567" becomes "65 91234567".
        val filteredPhone = phoneValue.filter { it.isDigit() || it == ' ' }

        // The filtered value, not the raw input, is what gets stored and shown.
        PhoneInputStateManager.updatePhoneNumber(filteredPhone)
        mutableState.update { currentState ->
            currentState.copy(
                phoneNumber = filteredPhone,
                isFormValid = isInputValid(
                    nameValue = currentState.fullName,
                    phoneValue = filteredPhone
                )
            )
        }
    }

    /**
     * Selects country code
     */
    private fun selectCountryCode(countryCode: CountryCode) {
        // Validity does not depend on the country code, so isFormValid is left unchanged here.
        log("PhoneInputViewModel", "Selecting country code: $countryCode")

        // Update state
        PhoneInputStateManager.updateCountryCode(countryCode)

        // Update UI
        mutableState.update { currentState ->
            currentState.copy(selectedCountryCode = countryCode)
        }
    }

    /**
     * Requests a verification code and navigates to verification screen on success
     */
    private fun sendVerificationCode() {
        log("PhoneInputViewModel", "Sending verification code")
        screenModelScope.launch {

            // Clears any previous error before the request so a stale message isn't shown
            // alongside the spinner.
            mutableState.update { it.copy(isLoading = true, error = null) }

            try {
                // Reads a snapshot taken after the loading flag is set; later edits during the
                // request don't affect this send.
                val currentState = mutableState.value
                if (currentState.isFormValid) {
                    // build phoneNumber & countryISO
                    val fullPhoneNumber = buildFullNumber(currentState.phoneNumber.replace(" ", ""), currentState.selectedCountryCode.code)
                    val countryISO = toCountryIso(currentState.selectedCountryCode.code)
                    // build api params
                    val signature = PhoneAuthApiUtil.Shared.buildSignature(fullPhoneNumber)
                    val params = VerifyPhoneNumberParam(
                        PhoneNumber = fullPhoneNumber,
                        CountryCode = countryISO,
                        Signature = signature,
                        Method = "SMS"
                    )
                    val result = phoneAuthRepository.verifyPhoneNumber(param = params, apiKey = "")
                    val errorCode = result.errorCode
                    // A null or empty error code counts as success; anything else is surfaced as
                    // an error.
                    if (errorCode.isNullOrEmpty()) {
                        // Suspends until current collectors receive the event, then the finally
                        // block clears loading.
                        _navigationEvent.emit(
                            PhoneInputNavigationEvent.ToVerificationCode(
                                cleanedPhoneWithCountryCode = fullPhoneNumber,
                                userName = currentState.fullName,
                                expiresIn = result.expiresIn
                            )
                        )
                    } else {
                        mutableState.update {
                            it.copy(isLoading = false, error = "verifyPhoneNumber failed - ${result.errorCode}")
                        }
                    }
                } else {
                    log("PhoneInputViewModel", "Form is not valid")
                    // Show validation errors
                    mutableState.update {
                        // Reached when the name is blank or the phone has fewer than 8 characters
                        // after trimming.
                        it.copy(isLoading = false, error = localizedStrings.getInvalidFormMessage())
                    }
                }
            } catch (e: Exception) {
                // Any exception, including from the repository or signature building, becomes an
                // error message instead of crashing the coroutine.
                mutableState.update {
                    log("PhoneInputViewModel", "Error sending verification code: ${e.message}")
                    it.copy(isLoading = false, error = e.message ?: localizedStrings.getUnknownErrorMessage())
                }
            } finally {
                // Runs on every path, so loading is always cleared, including after a successful
                // navigation.
                mutableState.update { it.copy(isLoading = false) }
            }
        }

    }

    /**
     * Clears error state after it has been shown
     */
    private fun clearErrorState() {
        log("PhoneInputViewModel", "Clearing error state")
        // Must be sent by the UI after displaying an error, otherwise the same error stays in
        // state.
        mutableState.update { it.copy(error = null) }
    }

    private fun isInputValid(nameValue: String, phoneValue: String): Boolean {
        // Only digits count toward the length, so "1234 567", with seven digits, fails.
        return nameValue.trim().isNotEmpty() && phoneValue.count { it.isDigit() } >= 8
    }

    /**
     * Drops "+" and prepends the code, e.g. "91234567" with "+65" gives "6591234567"; spaces in
     * the phone are kept.
     */
    fun buildFullNumber(phone: String, countryCode: String) = countryCode.replace(oldValue = "+", newValue = "") + phone

    /**
     * Only "65" and "60" are mapped, with or without a leading "+".
     */
    fun toCountryIso(countryCode: String): String = when (countryCode.replace("+", "")) {
        "65" -> "SG"
        "60" -> "MY"
        else -> ""
    }

    /**
     * Handles UI intents and routes them to appropriate handler methods
     */
    fun handleIntent(intent: PhoneInputIntent) {
        log("PhoneInputViewModel", "Processing intent: $intent")

        // Each intent maps to exactly one private handler, which is the only way the UI changes
        // this model.
        when (intent) {
            is PhoneInputIntent.UpdateFullName -> updateFullName(intent.name)
            is PhoneInputIntent.UpdatePhoneNumber -> updatePhoneNumber(intent.phone)
            is PhoneInputIntent.SelectCountryCode -> selectCountryCode(intent.countryCode)
            is PhoneInputIntent.SendVerificationCode -> sendVerificationCode()
            is PhoneInputIntent.ErrorShown -> clearErrorState()
        }
    }
}
