/*
 * Serializable request identifying one payment issue by id, written under the key PaymentIssueId.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentStatusRequest(
    @SerialName("PaymentIssueId") val paymentIssueId: Int
)
