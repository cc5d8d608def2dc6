/*
 * The remote phone-auth source: passes both calls to the PhoneAuthApi from Koin, looked up on
 * first use.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository

import com.garnelor.crossbordertaxi.shared.data.phoneauth.api.PhoneAuthApi
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse
import org.koin.core.component.inject

/**
 * Forwards both verification calls to PhoneAuthApi unchanged and adds no catch, retry or mapping,
 * so network and decoding exceptions from the HTTP client reach the caller as they are.
 */
class PhoneAuthRemoteDataSource : PhoneAuthDataSource {
    /**
     * inject() resolves lazily on first access, so the PhoneAuthApi binding, which AppModule makes
     * from PhoneAuthApiUtil.createApi(), has to exist by the first call, not by construction.
     */
    val api: PhoneAuthApi by inject()

    /**
     * The parameters and the API key pass through untouched; the signature header is set further
     * down, in PhoneAuthApi.
     */
    override suspend fun verifyPhoneNumber(param: VerifyPhoneNumberParam, apiKey: String): VerifyPhoneResponse =
        api.verifyPhoneNumber(param, apiKey)

    override suspend fun verifyOtp(param: VerifyOtpParam, apiKey: String): VerifyOtpResponse =
        api.verifyOtp(param, apiKey)
}
