/*
 * Serializable open/close pair of DayTime values; close defaults to null when absent from the
 * input.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Period(
    val open: DayTime,
    val close: DayTime? = null
)
