/*
 * A payment status check ends in exactly one of two cases, so a `when` over it needs no else
 * branch; only `message` can be left out.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

sealed class PaymentStatusResult {
    data class Success(
        val querystring: String,
        val userId: Int,
        val jobRequestId: Int
    ) : PaymentStatusResult()
    
    data class Error(
        val returnDesc: String,
        val returnCode: Int,
        val message: String? = null
    ) : PaymentStatusResult()
}
