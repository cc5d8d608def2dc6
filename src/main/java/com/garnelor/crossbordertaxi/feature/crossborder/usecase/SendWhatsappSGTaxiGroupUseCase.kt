/*
 * Forwards the user's number to the repository's SG Taxi Group WhatsApp call and returns its
 * Result, logging success or failure on the way. Any exception raised during the call is caught
 * and wrapped, so callers handle a single Result type.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappSGTaxiGroupResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendWhatsappSGTaxiGroupUseCase : KoinComponent {
    /**
     * Injected lazily through Koin, so MainRepository must be bound in the container before the
     * first sendMessage call.
     */
    private val mainRepository: MainRepository by inject()

    suspend fun sendMessage(userNumber: String): Result<SendWhatsappSGTaxiGroupResponseDto> {
        return try {
            log(TAG, "Sending WhatsApp message to SG Taxi Group: $userNumber")
            val result = mainRepository.sendWhatsappSgTaxiGroup(userNumber)
            
            // These chained handlers only log; the Result returned below is the same object the
            // repository produced.
            result.onSuccess {
                log(TAG, "WhatsApp message sent successfully to SG Taxi Group")
            }.onFailure { error ->
                log(TAG, "Failed to send WhatsApp message to SG Taxi Group: ${error.message}")
            }
            
            result
        } catch (e: Exception) {
            log(TAG, "Exception sending WhatsApp message to SG Taxi Group: ${e.message}")
            // A thrown exception is wrapped here, so a repository throw and a repository failure
            // look the same to the caller.
            Result.failure(e)
        }
    }

    companion object {
        private const val TAG = "SendWhatsappSGTaxiGroupUseCase"
    }
}
