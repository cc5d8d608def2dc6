package com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Surcharge information
 */
@Serializable
data class Surcharge(
    @SerialName("SurchargeId") val surchargeId: Int,
    @SerialName("SurchargeName") val surchargeName: String,
    @SerialName("SurchargePercent") val surchargePercent: Double? = null,
    @SerialName("SurchargeAmount") val surchargeAmount: Double
)
