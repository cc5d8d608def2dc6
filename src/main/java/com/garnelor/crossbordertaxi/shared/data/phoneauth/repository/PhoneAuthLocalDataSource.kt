/*
 * The local phone-auth source: nothing can be verified on the device, so both calls fail.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse

/**
 * Each call throws UnsupportedOperationException, whose message joins tag, "#", the method name
 * and "Unsupported Operation", for example "PhoneAuthLocalDataSource#verifyOtp Unsupported
 * Operation". The return types are not Results, so the exception goes straight up to whoever
 * called.
 */
class PhoneAuthLocalDataSource : PhoneAuthDataSource {
    /**
     * This is the prefix of both exception messages, so the thrown text names this class.
     */
    private val tag = "PhoneAuthLocalDataSource"

    override suspend fun verifyPhoneNumber(param: VerifyPhoneNumberParam, apiKey: String): VerifyPhoneResponse =
        throw UnsupportedOperationException("$tag#verifyPhoneNumber Unsupported Operation")

    /**
     * It throws before looking at the code, so an OTP check made through this source never
     * succeeds.
     */
    override suspend fun verifyOtp(param: VerifyOtpParam, apiKey: String): VerifyOtpResponse =
        throw UnsupportedOperationException("$tag#verifyOtp Unsupported Operation")
}
