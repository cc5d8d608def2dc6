/*
 * Serializable fee payload whose capitalized property names are its JSON keys by default.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

import kotlinx.serialization.Serializable

@Serializable
data class BookingFeeDto(
    val Currency: String,
    val Amount: Double
)
