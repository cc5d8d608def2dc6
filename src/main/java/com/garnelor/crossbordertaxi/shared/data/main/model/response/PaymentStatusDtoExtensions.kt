/*
 * Turns a payment status response into a result, succeeding only on code 200 with query string,
 * user id and job request id all present.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

fun PaymentStatusResponseDto.toPaymentStatusResult(): PaymentStatusResult =
    if (returnCode == 200 && querystring != null && userId != null && jobRequestId != null) {
        PaymentStatusResult.Success(
            querystring,
            userId,
            jobRequestId
        )
    } else {
        // A missing description becomes "Unknown error" and a missing code 500, while the raw,
        // possibly null description is kept as the message.
        PaymentStatusResult.Error(
            returnDesc ?: "Unknown error",
            returnCode ?: 500,
            returnDesc
        )
    }
