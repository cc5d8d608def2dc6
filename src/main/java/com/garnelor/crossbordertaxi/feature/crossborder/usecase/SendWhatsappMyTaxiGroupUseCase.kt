/*
 * Sends the user's number through the repository's My Taxi Group WhatsApp call, logs the outcome,
 * and returns the repository's Result. A thrown exception is also turned into a failed Result, so
 * callers check just one Result.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMyTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendWhatsappMyTaxiGroupUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a MainRepository binding must be registered
     * before sendMessage first runs.
     */
    private val mainRepository: MainRepository by inject()

    suspend fun sendMessage(userNumber: String): Result<SendWhatsappMyTaxiGroupResponseDto> {
        return try {
            log(TAG, "Sending WhatsApp message to My Taxi Group: $userNumber")
            val result = mainRepository.sendWhatsappMyTaxiGroup(userNumber)
            
            // onSuccess and onFailure only observe, and each returns the same Result, so logging
            // never changes what the caller receives.
            result.onSuccess {
                log(TAG, "WhatsApp message sent successfully to My Taxi Group")
            }.onFailure { error ->
                log(TAG, "Failed to send WhatsApp message to My Taxi Group: ${error.message}")
            }
            
            result
        } catch (e: Exception) {
            log(TAG, "Exception sending WhatsApp message to My Taxi Group: ${e.message}")
            // Exceptions the repository throws instead of wrapping end up here, so callers see
            // them as an ordinary failed Result.
            Result.failure(e)
        }
    }

    companion object {
        private const val TAG = "SendWhatsappMyTaxiGroupUseCase"
    }
}
