/*
 * Enumerates the preset relative days a booking may use.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import kotlinx.serialization.Serializable

@Serializable
enum class DateOption {
    TODAY, TOMORROW, DAY_AFTER_TOMORROW
}
