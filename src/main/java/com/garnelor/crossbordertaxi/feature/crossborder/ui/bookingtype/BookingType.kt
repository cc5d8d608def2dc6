/*
 * Two-value enum of booking choices, marked @Serializable so kotlinx.serialization can encode it.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import kotlinx.serialization.Serializable

/**
 * Booking type enum
 */
@Serializable
enum class BookingType {
    IMMEDIATE,
    ADVANCED
}
