/*
 * Describes the payment reply body, with every field optional and null by default so that replies
 * missing keys still deserialize.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Capitalized JSON keys are mapped onto lowercase properties.
 */
@Serializable
data class PaymentResponseDto(
    @SerialName("PaymentIssueId")
    val paymentIssueId: Int? = null,
    
    @SerialName("PaymentUrl")
    val paymentUrl: String? = null,
    
    @SerialName("PaymentReferenceNo")
    val paymentReferenceNo: String? = null,
    
    @SerialName("ReturnDesc")
    val returnDesc: String? = null,
    
    @SerialName("ReturnCode")
    val returnCode: Int? = null
)
