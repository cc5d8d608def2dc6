/*
 * Models a payment outcome as either Success, with issue id, URL and reference number, or Error,
 * with description and code.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

sealed class PaymentResult {
    data class Success(
        val paymentIssueId: Int,
        val paymentUrl: String,
        val paymentReferenceNo: String
    ) : PaymentResult()

    /**
     * The message is optional and defaults to null.
     */
    data class Error(
        val returnDesc: String,
        val returnCode: Int,
        val message: String? = null
    ) : PaymentResult()
}
