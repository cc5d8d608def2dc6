/*
 * Screen state of the charter booking-type screen: the pick-up and drop-off stops the user chose,
 * the going date and time, and for a return trip the return date and time. A stop not yet chosen
 * is null, so its field shows its placeholder. Times are (hour,
 * minute) pairs in 24-hour form. isComplete tells whether the screen may continue, and the format
 * functions give the dates as shown on the date fields.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.bookingtype

import kotlinx.datetime.LocalDate

data class BookingTypeState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val isOneWay: Boolean = true,
    val pickupName: String? = null,
    val pickupDisplayName: String? = null,
    val pickupStopUuid: String? = null,
    val pickupLat: Double? = null,
    val pickupLng: Double? = null,
    val dropoffName: String? = null,
    val dropoffDisplayName: String? = null,
    val dropoffStopUuid: String? = null,
    val dropoffLat: Double? = null,
    val dropoffLng: Double? = null,
    val selectedDate: LocalDate? = null,
    val selectedTime: Pair<Int, Int>? = null,
    val returnDate: LocalDate? = null,
    val returnTime: Pair<Int, Int>? = null
) {
    /** Both stops and the going date and time are set, and for a return trip also its date and time. */
    val isComplete: Boolean
        get() = !pickupName.isNullOrBlank() && !dropoffName.isNullOrBlank() &&
            selectedDate != null && selectedTime != null &&
            (isOneWay || (returnDate != null && returnTime != null))

    fun formatSelectedDate(): String = formatDate(selectedDate)

    fun formatReturnDate(): String = formatDate(returnDate)

    /** "05 Jan 2026"; empty when no date is chosen. */
    private fun formatDate(date: LocalDate?): String {
        if (date == null) return ""
        val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        return "${date.dayOfMonth.toString().padStart(2, '0')} ${months[date.monthNumber - 1]} ${date.year}"
    }
}
