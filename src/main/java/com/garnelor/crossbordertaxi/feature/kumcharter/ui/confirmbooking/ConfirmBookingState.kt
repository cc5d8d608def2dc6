/*
 * Holds the immutable state of the booking confirmation screen: the booking context, preformatted
 * date-time texts, terms acceptance, loading and error, and payment and job-request progress.
 * Computed properties combine these fields, so the screen reads one flag instead of repeating the
 * logic.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

/**
 * The scroll triggers are counters, so repeating the same scroll request still produces a changed
 * value. isPaymentPending turns false once paymentSuccess is true, even while isPaymentInProgress
 * is still set.
 */
data class ConfirmBookingState(
    val bookingContext: ConfirmBookingContext? = null,
    val pickupDateTimeDisplay: String = "",
    val dropOffDateTimeDisplay: String = "",
    val returnDateTimeDisplay: String = "",
    val corporateName: String = "",
    val acceptedTerms: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    /** Payment issue id; null until a payment has been issued. */
    val paymentIssueId: Int? = null,
    /** True while a payment is in progress. */
    val isPaymentInProgress: Boolean = false,
    /** Payment outcome: true = success, false = failed, null = not yet known. */
    val paymentSuccess: Boolean? = null,
    /** Job request id; null until a job request exists. */
    val jobRequestId: Int? = null,
    /** Increment to trigger screen scroll to top. */
    val scrollToTopTrigger: Int = 0,
    /** Increment to trigger scroll to Terms section. */
    val scrollToTermsTrigger: Int = 0,
    /** True when the terms section should be highlighted. */
    val highlightTerms: Boolean = false
) {
    /** True for waiting/processing UI (in-progress + not yet confirmed success). */
    val isPaymentPending: Boolean get() = isPaymentInProgress && paymentSuccess != true
    /** True when terms are flagged for highlighting but not yet accepted. */
    val shouldHighlightTerms: Boolean get() = highlightTerms && !acceptedTerms
    /** Bookable only when terms are accepted and the booking context is present. */
    val isBookable: Boolean get() = acceptedTerms && bookingContext != null
}
