/*
 * Holds one immutable snapshot of a booking-confirmation flow: loading, error, booking data, fare
 * and confirmation flags.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingconfirm

import com.garnelor.crossbordertaxi.shared.data.main.model.request.BookingDetails
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput

/**
 * Every field has a default, so BookingConfirmState() is the empty starting state; since every
 * property is a val, changes come from copy().
 */
data class BookingConfirmState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val bookingInput: BookingInput = BookingInput(),
    val bookingDetails: BookingDetails? = null,
    val totalFare: String = "",
    val isBookingConfirmed: Boolean = false,
    val jobRequestId: Int? = null,
    val hasBookingBeenAttempted: Boolean = false,
    val showSuccessState: Boolean = false
)
