/*
 * The phone-auth contract: send a code to a phone number, and check a code.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse
import org.koin.core.component.KoinComponent

/**
 * Both calls suspend and return the response object itself, not a Result, so a failure reaches the
 * caller as a thrown exception that it must catch. The API key is passed with each call instead of
 * being held by the implementer.
 */
interface PhoneAuthDataSource : KoinComponent {
    suspend fun verifyPhoneNumber(param: VerifyPhoneNumberParam, apiKey: String): VerifyPhoneResponse
    suspend fun verifyOtp(param: VerifyOtpParam, apiKey: String): VerifyOtpResponse
}
