/*
 * Holds the state and one-shot navigation events for the profile screen. On creation it reads the
 * saved NRIC and phone from BookingFlowHelper, strips line breaks from the NRIC (writing the
 * cleaned value back), and splits the phone into a dialling prefix and spaced digits for UserInfo.
 * The UI sends ProfileIntent values to handleIntent, which either changes state or emits on
 * navigationEvent. Continuing builds the booking input before emitting the navigation event, so
 * navigation happens only if that step succeeds.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.profile

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.utils.RemoteConfigManager
import com.garnelor.crossbordertaxi.shared.ui.LanguageProviderImpl
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileViewModel() : StateScreenModel<ProfileState>(ProfileState()), KoinComponent {

    private val languageProvider: LanguageProviderImpl by inject()
    private val bookingFlowHelper: BookingFlowHelper by inject()
    private val remoteConfigManager: RemoteConfigManager by inject()

    /**
     * With no replay, an event emitted while nothing is collecting is dropped rather than queued,
     * so the screen must be collecting before intents that navigate arrive.
     */
    private val _navigationEvent = MutableSharedFlow<ProfileNavigationEvent>()
    val navigationEvent: SharedFlow<ProfileNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * This is read through a getter on every access, so error text follows the language current at
     * that moment rather than at construction.
     */
    private val localizedStrings: LocalizedStrings
        get() = languageProvider.getLocalizedStrings()

    // Lazy-initialized time zone for Singapore
    private val sgTimeZone by lazy {
        try {
            TimeZone.of("Asia/Singapore")
        } catch (e: Exception) {
            // Fallback if the specific time zone is not available
            TimeZone.currentSystemDefault()
        }
    }

    init {
        // The load runs in a coroutine, so the initial ProfileState keeps its default userInfo
        // until the saved values have been read.
        loadSavedUserInfo() // Load saved user details on init
    }

    fun handleIntent(intent: ProfileIntent) {
        log("ProfileViewModel", "Processing intent: $intent")
        when (intent) {
            is ProfileIntent.LoadUserInfo -> loadSavedUserInfo()
            is ProfileIntent.ContinueWithSavedInfo -> continueWithSavedInfo()
            is ProfileIntent.EditUserInfo -> editUserInfo()
            is ProfileIntent.ErrorShown -> clearError()
        }
    }

    private fun clearError() {
        log("ProfileViewModel", "Clearing error state")
        // This lets the UI acknowledge an error it has shown, so the same message is not displayed
        // again on the next state collection.
        mutableState.update { it.copy(error = null) }
    }

    private fun continueWithSavedInfo() {
        log("ProfileViewModel", "Continuing with saved info")
        screenModelScope.launch {
            try {
                // Any earlier error is cleared together with setting loading, so a failed earlier
                // attempt does not linger beside the new one.
                mutableState.update { it.copy(isLoading = true, error = null) }

                // Create BookingInput directly from saved user info
                val (savedName, savedPhone) = bookingFlowHelper.permanentUserInfo
                if (savedName == null || savedPhone == null) {
                    mutableState.update { it.copy(error = localizedStrings.genericErrorMessage()) }
                    return@launch
                }
                bookingFlowHelper.setBookingUser(savedName, savedPhone)

                // This is reached only if the builder call did not throw, so a failed build never
                // navigates.
                _navigationEvent.emit(ProfileNavigationEvent.ToConfirmBooking)
            } catch (e: Exception) {
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: localizedStrings.genericErrorMessage()
                    )
                }
            } finally {
                // This runs on both success and failure, so the loading flag is always reset after
                // the attempt.
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun editUserInfo() {
        log("ProfileViewModel", "Editing user info")
        // Navigate to edit profile screen
        screenModelScope.launch {
            _navigationEvent.emit(ProfileNavigationEvent.ToEditProfile)
        }
    }

    /**
     * The word boundaries require a standalone run of exactly six digits, so "code 123456." yields
     * "123456", while "1234567" yields null.
     */
    private fun findSixDigitCode(text: String): String? {
        val regex = Regex("\\b\\d{6}\\b")
        return regex.find(text)?.value
    }

    private fun loadSavedUserInfo() {
        log("ProfileViewModel", "Loading saved user info")
        screenModelScope.launch {
            try {
                // Load saved user info
                val (nric, phone) = bookingFlowHelper.permanentUserInfo

                // Both values must be present. If either is missing, the state is left as it was.
                if (nric != null && phone != null) {
                    log("ProfileViewModel", "Found saved user info: $nric, $phone")
                    // Clean up NRIC to remove any newlines or carriage returns
                    val cleanedNric = nric.replace("\n", "").replace("\r", "")

                    // If we found and fixed the NRIC, save the cleaned version back
                    if (cleanedNric != nric) {
                        log("ProfileViewModel", "Cleaned username from '$nric' to '$cleanedNric'")
                        // The cleaned value is saved back, so later loads find it already clean
                        // and skip this write.
                        bookingFlowHelper.savePermanentUser(cleanedNric, phone)
                    }

                    // Extract country code number and display number
                    val (countryCodeNumber, displayNumber) = splitPhoneNumber(phone)

                    val userInfo = UserInfo(cleanedNric, countryCodeNumber, displayNumber, true, true)

                    mutableState.update {
                        it.copy(userInfo = userInfo)
                    }
                } else {
                    log("ProfileViewModel", "No saved user info found")
                }
            } catch (e: Exception) {
                // Failures are only logged. The state is not changed, so the screen keeps whatever
                // userInfo it already had.
                log("ProfileViewModel", "Error loading saved user info: ${e.message}")
                // Log error but don't update UI
            }
        }
    }

    /**
     * Splits a phone number string into country code number and display number
     */
    private fun splitPhoneNumber(fullNumber: String): Pair<String, String> {
        // Handle different phone number formats
        return when {
            // Check if phone number starts with a country code number
            fullNumber.startsWith("65") -> {
                val countryCodeNumber = "+65"
                val phoneNumber = fullNumber.substring(2)
                // Format with spaces for display
                val formattedPhoneNumber = phoneNumber
                    .chunked(4)
                    .joinToString(" ")
                countryCodeNumber to formattedPhoneNumber
            }
            // Malaysia code
            fullNumber.startsWith("60") -> {
                val countryCodeNumber = "+60"
                // For example, "60123456789" gives "+60" and "1234 5678 9".
                val phoneNumber = fullNumber.substring(2)
                val formattedPhoneNumber = phoneNumber
                    .chunked(4)
                    .joinToString(" ")
                countryCodeNumber to formattedPhoneNumber
            }
            // If it already has + prefixed number
            fullNumber.startsWith("+65") -> {
                val countryCodeNumber = "+65"
                val phoneNumber = fullNumber.substring(3)
                val formattedPhoneNumber = phoneNumber
                    .chunked(4)
                    .joinToString(" ")
                countryCodeNumber to formattedPhoneNumber
            }
            fullNumber.startsWith("+60") -> {
                val countryCodeNumber = "+60"
                val phoneNumber = fullNumber.substring(3)
                val formattedPhoneNumber = phoneNumber
                    .chunked(4)
                    .joinToString(" ")
                countryCodeNumber to formattedPhoneNumber
            }
            // Default case - assume Malaysia and keep the number unformatted
            else -> {
                // Any other input, such as "0123456789", is paired with "+60" and returned exactly
                // as stored, without spacing.
                val countryCodeNumber = "+60"
                countryCodeNumber to fullNumber
            }
        }
    }
}
