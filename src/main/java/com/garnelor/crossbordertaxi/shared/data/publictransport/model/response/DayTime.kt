/*
 * Serializable pair of an integer day and a time string; both are required, since neither has a
 * default.
 */
package com.garnelor.crossbordertaxi.shared.data.publictransport.model.response

import kotlinx.serialization.Serializable

@Serializable
data class DayTime(
    val day: Int,
    val time: String
)
