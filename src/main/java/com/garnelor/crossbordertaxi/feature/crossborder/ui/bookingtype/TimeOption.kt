/*
 * Lists six preset times of day plus a CUSTOM choice.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import kotlinx.serialization.Serializable

@Serializable
enum class TimeOption {
    SIX_AM, NINE_AM, TWELVE_PM, THREE_PM, SIX_PM, NINE_PM, CUSTOM
}
