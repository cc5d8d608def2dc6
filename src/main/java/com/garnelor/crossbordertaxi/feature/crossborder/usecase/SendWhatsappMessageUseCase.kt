/*
 * Sends a WhatsApp message through MainRepository and returns the repository's own Result
 * unchanged, logging whether it succeeded or failed. Any exception the repository throws instead
 * of returning is caught and returned as a failure, so callers always get a Result.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.shared.data.main.model.response.SendWhatsappMessageResponseDto
import com.garnelor.crossbordertaxi.shared.data.main.repository.MainRepository
import com.garnelor.crossbordertaxi.shared.utils.log
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SendWhatsappMessageUseCase : KoinComponent {
    private val mainRepository: MainRepository by inject()

    suspend operator fun invoke(to: String, message: String): Result<SendWhatsappMessageResponseDto> {
        return try {
            log("SendWhatsappMessageUseCase", "Sending WhatsApp message to $to: $message")
            val result = mainRepository.sendWhatsappMessage(to, message)

            // The repository already reports failure through its Result, so this branch only logs;
            // it does not change or retry the outcome.
            if (result.isSuccess) {
                log("SendWhatsappMessageUseCase", "WhatsApp message sent successfully to $to")
            } else {
                log("SendWhatsappMessageUseCase", "Failed to send WhatsApp message to $to: ${result.exceptionOrNull()?.message}")
            }

            result
        } catch (e: Exception) {
            log("SendWhatsappMessageUseCase", "Exception sending WhatsApp message to $to: ${e.message}")
            Result.failure(e)
        }
    }
}
