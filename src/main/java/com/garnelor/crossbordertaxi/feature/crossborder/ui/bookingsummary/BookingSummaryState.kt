/*
 * Holds the immutable state of the booking summary screen: the booking input, fare text, terms
 * acceptance, payment and polling progress, and the date and time choices, with defaults
 * describing the screen before anything is loaded.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.BookingType
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption
import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.TimeOption
import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingInput

/**
 * Every property is a val with a default, so the no-argument constructor gives the starting state
 * and each change needs a new instance, such as one made by copy(). Nullable fields like
 * paymentSuccess stay null until set, so null is a third case apart from true and false. Fares
 * start as empty strings, and the date choice starts as an advanced booking for today with a
 * custom time but no customTime yet.
 */
data class BookingSummaryState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val bookingInput: BookingInput = BookingInput(),
    val termsAccepted: Boolean = false,

    // Fare details
    val baseFare: String = "",
    val surcharge: String = "",
    val totalFare: String = "",
    val additionalSurchargeName: String? = null,
    val additionalSurchargeValue: String? = null,
    val tripDistance: String? = null,


    // UI state
    val shouldScrollToTerms: Boolean = false,
    val highlightTerms: Boolean = false,

    // Payment state
    val isPaymentInProgress: Boolean = false,
    val paymentUrl: String? = null,
    val paymentIssueId: Int? = null,
    val isPollingPaymentStatus: Boolean = false,
    val paymentStatusMessage: String? = null,
    val paymentSuccess: Boolean? = null,

    val jobRequestId: Int? = null,

    // Button debouncing
    val isButtonDebouncing: Boolean = false,

    // Date modal state
    val showDateModal: Boolean = false,
    val selectedBookingType: BookingType? = BookingType.ADVANCED ,

    val selectedDate: DateOption = DateOption.TODAY,
    val selectedTime: TimeOption = TimeOption.CUSTOM,
    val customTime: Pair<Int, Int>? = null,
    val dateTimeValidationError: String? = null,
)
