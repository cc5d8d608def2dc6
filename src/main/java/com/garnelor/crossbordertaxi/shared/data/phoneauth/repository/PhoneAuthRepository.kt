/*
 * Repository that exposes the phone-auth contract to callers and routes both verification calls to
 * the remote data source ("remote"); the local one ("local") is looked up only if asked for.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.repository

import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyOtpParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request.VerifyPhoneNumberParam
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyOtpResponse
import com.garnelor.crossbordertaxi.shared.data.phoneauth.model.response.VerifyPhoneResponse
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PhoneAuthRepository : PhoneAuthDataSource {
    val localDataSource: PhoneAuthLocalDataSource by inject(named("local"))
    val remoteDataSource: PhoneAuthRemoteDataSource by inject(named("remote"))

    override suspend fun verifyPhoneNumber(param: VerifyPhoneNumberParam, apiKey: String): VerifyPhoneResponse =
        remoteDataSource.verifyPhoneNumber(param, apiKey)

    override suspend fun verifyOtp(param: VerifyOtpParam, apiKey: String): VerifyOtpResponse =
        remoteDataSource.verifyOtp(param, apiKey)
}
