/*
 * Pairs a surcharge label with its integer charge, and has no @Serializable annotation.
 */
package com.garnelor.crossbordertaxi.shared.data.main.model.response

data class SurchargeBreakdownItem(
    val label: String,
    val charge: Int
)
