/*
 * Fetches an access token for the job-request API for the saved (phone-verified) user: the
 * request names the user, the phone, this device, its push token and the app, signed over the
 * phone number.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.utils.SignatureGenerator
import com.garnelor.crossbordertaxi.shared.RideBooking
import com.garnelor.crossbordertaxi.shared.data.main.BookingFlowHelper
import com.garnelor.crossbordertaxi.shared.data.main.model.request.TokenRequest
import com.garnelor.crossbordertaxi.shared.data.main.model.response.TokenResponse
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class GetAccessTokenUseCase : KoinComponent {
    private val repository: MainRepository by inject(qualifier = named("repository"))
    private val bookingFlowHelper: BookingFlowHelper by inject()

    suspend fun getAccessToken(): Result<TokenResponse> {
        val (userName, phoneNumber) = bookingFlowHelper.permanentUserInfo
        if (phoneNumber.isNullOrBlank()) return Result.failure(IllegalStateException("No verified user"))
        val config = RideBooking.getConfig()
        return repository.requestToken(
            TokenRequest(
                clientId = config.appId,
                phoneNumber = phoneNumber,
                userName = userName.orEmpty(),
                fcmToken = config.pushToken,
                deviceId = config.deviceId,
                source = config.flavor,
                signature = SignatureGenerator.generateForPhone(phoneNumber)
            )
        )
    }
}
