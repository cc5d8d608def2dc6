/*
 * Runs a phone-number entry screen. UI intents arrive through handleIntent, which writes the name,
 * number and country code both to the screen state and to PhoneInputStateManager, and the init
 * block reads those values back when this model is created. Every edit recomputes formValid.
 * Sending launches a coroutine that builds the number and ISO code, calls the repository, and then
 * either stores an error or emits a navigation event carrying the number, the name and the expiry.
 * The UI clears a shown error by sending ErrorShown.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.phoneinput

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PhoneInputViewModel : StateScreenModel<PhoneInputState>(PhoneInputState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val phoneAuthRepository: PhoneAuthRepository by inject(named("repository"))

    /**
     * With no replay and no buffer, an emit made while nothing is collecting is dropped, so the UI
     * must collect before it sends SendVerificationCode.
     */
    private val _navigationEvent = MutableSharedFlow<PhoneInputNavigationEvent>()
    val navigationEvent: SharedFlow<PhoneInputNavigationEvent> = _navigationEvent.asSharedFlow()

    init {
        // Initialize with the shared form data
        val sharedData = PhoneInputStateManager.getCurrentFormData()
        // formValid is computed from the restored values, so a form that was already filled in is
        // valid at once, without a new edit.
        mutableState.update {
            it.copy(
                fullName = sharedData.fullName,
                phoneNumber = sharedData.phoneNumber,
                selectedCountryCode = sharedData.selectedCountryCode,
                isFormValid = isFormValid(sharedData.fullName, sharedData.phoneNumber)
            )
        }

    }


    /**
     * The strings are fetched again on each access, so error texts follow the language current at
     * the time of use.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()


    private fun selectCountryCode(countryCode: CountryCode) {
        log("PhoneInputViewModel", "Selecting country code: $countryCode")
        PhoneInputStateManager.updateCountryCode(countryCode)
        mutableState.update {
            it.copy(selectedCountryCode = countryCode)
        }
    }

    private fun sendVerificationCode() {
        log("PhoneInputViewModel", "Sending verification code")
        screenModelScope.launch {
            try {
                // Loading is set and the old error cleared first, and currentState is read only
                // after that update.
                mutableState.update { it.copy(isLoading = true, error = null) }

                val currentState = mutableState.value
                // Validity is checked again here because this intent can arrive while the form is
                // still invalid.
                if (currentState.isFormValid) {

                    // Spaces kept by updatePhoneNumber are removed first: code "+65" with number
                    // "9123 4567" gives "6591234567".
                    val fullPhoneNumber = composeFullPhoneNumber(currentState.phoneNumber.replace(" ", ""), currentState.selectedCountryCode.code)
                    // Any dial code other than 65 or 60 gives an empty string, and the request is
                    // still sent with it.
                    val isoCode = countryIsoCode(currentState.selectedCountryCode.code)
                    val signature = PhoneAuthApiUtil.Shared.buildSignature(fullPhoneNumber)

                    val verifyResponse = phoneAuthRepository.verifyPhoneNumber(
                        param = VerifyPhoneNumberParam(
                            PhoneNumber = fullPhoneNumber,
                            CountryCode = isoCode,
                            Signature = signature,
                            Method = "SMS"
                        ), apiKey = ""
                    )


                    // Only a non-null, non-empty error code counts as a failure. Otherwise the
                    // response is taken as success.
                    if (!verifyResponse.errorCode.isNullOrEmpty()) {
                        mutableState.update { it.copy(isLoading = false, error = "verifyPhoneNumber failed - ${verifyResponse.errorCode}") }
                        // Returning from launch still runs the finally block.
                        return@launch
                    }

                    // Navigate to verification code screen with full phone number
                    _navigationEvent.emit(PhoneInputNavigationEvent.ToVerificationCode(
                        cleanedPhoneWithCountryCode = fullPhoneNumber,
                        userName = currentState.fullName,
                        expiresIn = verifyResponse.expiresIn
                    ))
                } else {
                    log("PhoneInputViewModel", "Form is not valid")
                    mutableState.update {
                        it.copy(isLoading = false, error = localizedStrings.invalidFormError)
                    }
                }
            } catch (e: Exception) {
                mutableState.update {
                    // update can rerun its lambda when another write interferes, so this log line
                    // may appear more than once.
                    log("PhoneInputViewModel", "Error sending verification code: ${e.message}")
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericErrorMessage
                    )
                }
            } finally {
                // This runs on every path, including after a successful navigation emit, so
                // loading never stays true.
                mutableState.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }

    private fun updateFullName(fullName: String) {
        // Line breaks are removed rather than replaced, so a pasted "Ann\nLee" becomes "AnnLee".
        val cleanName = fullName.replace("\n", "").replace("\r", "")
        log("PhoneInputViewModel", "Updating full name: $cleanName")
        PhoneInputStateManager.updateFullName(cleanName)
        mutableState.update {
            it.copy(fullName = cleanName, isFormValid = isFormValid(cleanName, it.phoneNumber))
        }
    }

    private fun updatePhoneNumber(phoneNumber: String) {
        log("PhoneInputViewModel", "Updating phone number: $phoneNumber")

        // Keep only digits and spaces for phone number
        val digitsOnly = phoneNumber.filter { it.isDigit() || it == ' ' }

        // Everything except digits and spaces is dropped: "+65 (9123)" becomes "65 9123".
        PhoneInputStateManager.updatePhoneNumber(digitsOnly)
        mutableState.update {
            // The name comes from the current state, so validity always pairs the new number with
            // the latest name.
            it.copy(phoneNumber = digitsOnly, isFormValid = isFormValid(it.fullName, digitsOnly))
        }
    }

    private fun isFormValid(fullName: String, phoneNumber: String): Boolean {
        // Only digits count toward the length, so "1234 567", with seven digits, fails.
        return fullName.trim().isNotEmpty() && phoneNumber.count { it.isDigit() } >= 8
    }

    // Helper function to compose full phone number
    fun composeFullPhoneNumber(phoneNumber: String, countryCode: String): String {
        // Only plus signs are removed. Any spaces or other characters in the code stay.
        val cleanCountryCode = countryCode.replace("+", "")
        return "$cleanCountryCode$phoneNumber"
    }

    // Helper function for the PhoneCc of the verification request
    // maps "+65" -> "SG", "+60" -> "MY"
    fun countryIsoCode(dialCode: String): String {
        val digits = dialCode.replace("+", "")
        return when (digits) {
            "65" -> "SG"
            "60" -> "MY"
            else -> ""
        }
    }


    /**
     * This is the only public entry for UI actions. Each intent maps to one private handler.
     */
    fun handleIntent(intent: PhoneInputIntent) {
        log("PhoneInputViewModel", "Processing intent: $intent")
        when (intent) {
            is PhoneInputIntent.UpdateFullName -> updateFullName(intent.name)
            is PhoneInputIntent.UpdatePhoneNumber -> updatePhoneNumber(intent.phone)
            is PhoneInputIntent.SelectCountryCode -> selectCountryCode(intent.countryCode)
            is PhoneInputIntent.SendVerificationCode -> sendVerificationCode()
            is PhoneInputIntent.ErrorShown -> clearError()
        }
    }

    private fun clearError() {
        log("PhoneInputViewModel", "Clearing error state")
        // Only the error is cleared. Loading and the form values stay as they are.
        mutableState.update { it.copy(error = null) }
    }
}
