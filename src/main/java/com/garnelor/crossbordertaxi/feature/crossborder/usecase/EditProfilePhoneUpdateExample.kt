/*
 * Logs a scripted walk-through of changing the phone number on an edit-profile page, and sends
 * nothing to the screen. The steps are a plain comparison of an old and a new number, a
 * phone-verification request and an OTP-verification request through the injected phone-auth
 * repository, and a save of the name and number through the booking-flow helper. Every step writes
 * only to the log under one tag and returns nothing. Exceptions from the network and save steps
 * are caught and logged. demonstrateCompleteWorkflow runs the steps in the order change check,
 * phone verification, OTP verification, save. The two repository-backed steps are suspend
 * functions, so they and the full workflow must be called from a coroutine.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApiUtil
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.repository.PhoneAuthRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Edit Profile Phone Update Example (Android)
 *
 * Demonstrates how the edit profile page handles phone number updates with verification
 * This example shows the complete workflow from phone number change detection to verification
 */
object EditProfilePhoneUpdateExample : KoinComponent {
        
        /**
         * Koin resolves this lazily on first access, which happens inside the try of
         * demonstrateSaveUserInfo. If resolution fails there, the exception is caught and logged
         * like a save error.
         */
        private val bookingFlowHelper: BookingFlowHelper by inject()
        /**
         * Koin looks up the PhoneAuthRepository bound under the qualifier "repository", not an
         * unqualified binding. It resolves on first use inside either verification step's try.
         */
        private val phoneAuthRepository: PhoneAuthRepository by inject(
                qualifier = named("repository")
        )
        
        /**
         * Phone Number Change Detection Example
         * 
         * Shows how the edit profile page detects when phone number or user name changes
         * and enables/disables the save button accordingly
         */
        fun demonstratePhoneNumberChange() {
                // Demonstrating how phone number changes trigger verification requirements
                log("EditProfilePhoneUpdateExample", "=== Phone Number Change Detection Demo ===")
                
                // Simulate original user info
                val originalPhoneNumber = "91234567"
                val originalUserName = "Alex Lim Jia Hao"
                
                log("EditProfilePhoneUpdateExample", "Original phone number: $originalPhoneNumber")
                log("EditProfilePhoneUpdateExample", "User name: $originalUserName")
                
                // Simulate user input changes
                val newPhoneNumber = "98765432"
                
                // The comparison is exact string inequality, so any difference counts as a change,
                // including a space or a prefix. With "91234567" against "98765432" it is true.
                val phoneNumberChanged = newPhoneNumber != originalPhoneNumber
                // Verified is simply the negation of changed: an unchanged number counts as
                // verified, while a changed one starts unverified.
                val phoneNumberVerified = !phoneNumberChanged
                
                log("EditProfilePhoneUpdateExample", "New phone number: $newPhoneNumber")
                log("EditProfilePhoneUpdateExample", "Phone number changed: $phoneNumberChanged")
                log("EditProfilePhoneUpdateExample", "Phone verified: $phoneNumberVerified")
                // The flag picks the shown status and button. A changed number gives the red
                // unverified status with a Verify button. An unchanged one gives green with Save
                // Changes.
                if(phoneNumberChanged){
                    log("EditProfilePhoneUpdateExample", "Status: Phone number not verified (red)")
                    log("EditProfilePhoneUpdateExample", "Button: Verify")
                } else {
                    log("EditProfilePhoneUpdateExample", "Status: Verified (green)")
                    log("EditProfilePhoneUpdateExample", "Button: Save Changes")
                }
            }
            
            /**
             * Phone Verification Example
             * 
             * Shows how the edit profile page handles phone verification workflow
             */
            suspend fun demonstratePhoneVerification() {
                log("EditProfilePhoneUpdateExample", "=== Phone Verification Demo ===")
                
                val phoneCode = 65
                val phoneRawNumber = "98765432"
                // The country code and local number are joined with no separator or plus sign, so
                // 65 and "98765432" give "6598765432". The plus appears only in the logged text.
                val fullPhoneNumber = "$phoneCode$phoneRawNumber"
                // Only 60 and 65 are mapped. Any other code falls back to "SG", so here 65 yields
                // "SG".
                val countryISO = when (phoneCode) {
                    60 -> "MY"
                    65 -> "SG"
                    else -> "SG"
                }
                
                // Build signature
                val signature = PhoneAuthApiUtil.buildSignature(fullPhoneNumber)
                
                log("EditProfilePhoneUpdateExample", "Phone number: +$fullPhoneNumber")
                log("EditProfilePhoneUpdateExample", "Country ISO: $countryISO")
                // The signature logged here is built from the same joined string that the request
                // then sends as phoneCountry.
                log("EditProfilePhoneUpdateExample", "Signature: $signature")
                
                // Building and sending the request both sit inside the try. A thrown exception is
                // logged with its message and not rethrown, so the complete workflow moves on to
                // the next step either way.
                try {
                    // Simulate phone verification request
                    val request = VerifyPhoneNumberParam(
                        PhoneNumber = fullPhoneNumber,
                        CountryCode = countryISO,
                        Signature = signature,
                        Method = "SMS"
                    )
                    
                    val response = phoneAuthRepository.verifyPhoneNumber(request, "")
                    // A null or empty errorCode counts as success. Any non-empty code is logged as
                    // a failure; the dialog and two-minute timer lines are only log text.
                    if (response.errorCode.isNullOrEmpty()) {
                        log("EditProfilePhoneUpdateExample", "Phone verification successful")
                        log("EditProfilePhoneUpdateExample", "Showing OTP dialog")
                        log("EditProfilePhoneUpdateExample", "Timer started: 2 minutes")
                    } else {
                        log("EditProfilePhoneUpdateExample", "Phone verification failed")
                        log("EditProfilePhoneUpdateExample", "Error: ${response.errorCode}")
                    }
                    
                } catch (e: Exception) {
                    log("EditProfilePhoneUpdateExample", "Phone verification error: ${e.message}")
                }
            }
            
            /**
             * Save User Info Example
             * 
             * Shows how the edit profile page saves user information
             */
            fun demonstrateSaveUserInfo() {
                log("EditProfilePhoneUpdateExample", "=== Save User Info Demo ===")
                
                val userName = "Alex Lim Jia Hao"
                val phoneCode = 65
                val phoneRawNumber = "98765432"
                val fullPhoneNumber = "$phoneCode$phoneRawNumber"
                
                log("EditProfilePhoneUpdateExample", "User name: $userName")
                log("EditProfilePhoneUpdateExample", "Phone number: +$fullPhoneNumber")
                
                try {
                    // The name is saved with the joined number "6598765432", without a plus. If
                    // this throws, the catch logs the message and the two success lines are
                    // skipped.
                    bookingFlowHelper.savePermanentUser(userName, fullPhoneNumber)
                    
                    log("EditProfilePhoneUpdateExample", "User info saved successfully")
                    log("EditProfilePhoneUpdateExample", "Navigating back to profile")
                    
                } catch (e: Exception) {
                    log("EditProfilePhoneUpdateExample", "Error saving user info: ${e.message}")
                }
            }
            
            /**
             * Complete Workflow Example
             * 
             * Shows the complete edit profile workflow from phone change to save
             */
            suspend fun demonstrateCompleteWorkflow() {
                log("EditProfilePhoneUpdateExample", "=== Complete Workflow Demo ===")
                
                // This demonstrates the complete workflow:
                log("EditProfilePhoneUpdateExample", "Step 1: Phone number change detection")
                demonstratePhoneNumberChange()
                
                log("EditProfilePhoneUpdateExample", "Step 2: Phone verification")
                // Each step catches its own errors and returns normally. A failed phone
                // verification therefore does not stop the OTP or save steps from running
                // afterwards.
                demonstratePhoneVerification()
                
                log("EditProfilePhoneUpdateExample", "Step 3: OTP verification")
                demonstrateOtpVerification()
                
                log("EditProfilePhoneUpdateExample", "Step 4: Save user info")
                demonstrateSaveUserInfo()
            }
            
            /**
             * Error Handling Example
             * 
             * Shows how the edit profile page handles various error scenarios
             */
            fun demonstrateErrorHandling() {
                log("EditProfilePhoneUpdateExample", "=== Error Handling Demo ===")
                
                val errorScenarios = listOf(
                    "Invalid phone number format",
                    "Network connection error",
                    "Invalid OTP code",
                    "OTP expired",
                    "Phone number already in use"
                )
                
                // Each scenario only logs the same two actions. No request is made and no state is
                // changed.
                errorScenarios.forEach { scenario ->
                    log("EditProfilePhoneUpdateExample", "Error scenario: $scenario")
                    log("EditProfilePhoneUpdateExample", "Action: Show error message to user")
                    log("EditProfilePhoneUpdateExample", "Action: Keep current state")
                }
            }
            
            /**
             * OTP Verification Example
             * 
             * Shows how the edit profile page handles OTP verification
             */
            suspend fun demonstrateOtpVerification() {
                log("EditProfilePhoneUpdateExample", "=== OTP Verification Demo ===")
                
                val phoneCode = 65
                val phoneRawNumber = "98765432"
                val fullPhoneNumber = "$phoneCode$phoneRawNumber"
                // This fixed code feeds both the OTP signature and the request body below.
                val otpCode = "123456" // Simulated OTP
                
                log("EditProfilePhoneUpdateExample", "Phone number: +$fullPhoneNumber")
                log("EditProfilePhoneUpdateExample", "OTP code: $otpCode")
                
                try {
                    // Simulate OTP verification
                    val signature = PhoneAuthApiUtil.buildOtpSignature(fullPhoneNumber, otpCode)
                    
                    // Unlike the phone request, this signature covers both the joined number and
                    // the OTP. The request also carries the OTP in place of a country ISO.
                    val request = VerifyOtpParam(
                        PhoneNumber = fullPhoneNumber,
                        Code = otpCode,
                        Signature = signature,
                        Method = "SMS"
                    )
                    
                    // Success follows the same rule as phone verification: a null or empty
                    // errorCode. Only that branch logs the switch to Save Changes.
                    val response = phoneAuthRepository.verifyOtp(request, "")
                    if (response.errorCode.isNullOrEmpty()) {
                        log("EditProfilePhoneUpdateExample", "OTP verification successful")
                        log("EditProfilePhoneUpdateExample", "Phone number verified")
                        log("EditProfilePhoneUpdateExample", "Dialog closed")
                        log("EditProfilePhoneUpdateExample", "Button changed to: Save Changes")
                    } else {
                        log("EditProfilePhoneUpdateExample", "OTP verification failed")
                        log("EditProfilePhoneUpdateExample", "Error: ${response.errorCode}")
                    }
                    
                } catch (e: Exception) {
                    log("EditProfilePhoneUpdateExample", "OTP verification error: ${e.message}")
                }
            }
    }
