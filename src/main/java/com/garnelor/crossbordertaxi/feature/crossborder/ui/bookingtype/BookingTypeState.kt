/*
 * Holds one immutable snapshot of the booking-type screen: loading and error status, the chosen
 * booking type, country and direction, the origin and destination texts with their lock flags, and
 * the date and time picks; being a data class, it changes only by producing new copies.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TaxiCountry
import com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip.TripDirection

/**
 * A fresh state starts as an ADVANCED booking with SG_TAXI, TODAY and the CUSTOM time, while
 * customDate and customTime stay null.
 */
data class BookingTypeState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val selectedBookingType: BookingType? = BookingType.ADVANCED,
    val taxiCountry: TaxiCountry = TaxiCountry.SG_TAXI,
    val tripDirection: TripDirection? = null,
    val origin: String = "",
    val destination: String = "",
    val selectedDate: DateOption = DateOption.TODAY,
    val selectedTime: TimeOption = TimeOption.CUSTOM,
    val customDate: Long? = null,
    val customTime: Pair<Int, Int>? = null,
    val isOriginLocked: Boolean = false,
    val isDestinationLocked: Boolean = false
)
