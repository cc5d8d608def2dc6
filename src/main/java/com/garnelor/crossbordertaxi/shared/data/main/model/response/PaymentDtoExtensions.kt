/*
 * Maps a payment reply to a success or error result; success needs code 200 and all three payment
 * fields.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

/**
 * Converts a PaymentResponseDto to a PaymentResult model.
 */
fun PaymentResponseDto.toPaymentResult(): PaymentResult {
    // Code 200 with any null field still yields Error.
    return if (returnCode == 200 && 
              paymentUrl != null && 
              paymentReferenceNo != null && 
              paymentIssueId != null) {
        PaymentResult.Success(
            paymentIssueId = paymentIssueId,
            paymentUrl = paymentUrl,
            paymentReferenceNo = paymentReferenceNo
        )
    } else {
        // Null code becomes 500, with "Unknown error" as the message if there is no description.
        PaymentResult.Error(
            returnDesc = returnDesc ?: "Unknown error",
            returnCode = returnCode ?: 500,
            message = returnDesc
        )
    }
}
