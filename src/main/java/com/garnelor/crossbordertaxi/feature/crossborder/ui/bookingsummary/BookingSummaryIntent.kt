/*
 * Lists every action the booking summary screen can send as one closed hierarchy, so a `when` over
 * it can be exhaustive without an else branch. Actions without arguments are singleton objects.
 * The few that carry a value (terms checkbox state, chosen date, custom hour and minute) are data
 * classes, so two instances holding equal values compare equal.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingsummary

import com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype.DateOption

/**
 * Intent unique de la page Booking Summary
 */
sealed class BookingSummaryIntent {
    object OnResume : BookingSummaryIntent()
    object StartPaymentStatusPolling : BookingSummaryIntent()
    object StopPaymentStatusPolling : BookingSummaryIntent()
    object LoadBookingData : BookingSummaryIntent()
    data class ToggleTermsAccepted(val accepted: Boolean) : BookingSummaryIntent()
    object ConfirmAndPay : BookingSummaryIntent()
    object ConfirmBooking : BookingSummaryIntent()
    object CancelBooking : BookingSummaryIntent()
    object ErrorShown : BookingSummaryIntent()
    object HighlightTerms : BookingSummaryIntent()
    object ResetHighlightTerms : BookingSummaryIntent()
    object ResetPaymentState : BookingSummaryIntent()
    object ShowDateModal : BookingSummaryIntent()
    object HideDateModal : BookingSummaryIntent()
    data class SelectDate(val dateOption: DateOption) : BookingSummaryIntent()
    /**
     * Hour and minute are plain Ints with no range check at this level.
     */
    data class SelectCustomTime(val hour: Int, val minute: Int) : BookingSummaryIntent()
    object ScrollToTerms : BookingSummaryIntent()
    object ResetScrollToTerms : BookingSummaryIntent()
}
