/*
 * Lists every user action and lifecycle signal the confirm booking screen can send; data
 * subclasses carry input values, while object subclasses are payload-free signals.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

sealed class ConfirmBookingIntent {
    data class UpdateCorporateName(val value: String) : ConfirmBookingIntent()
    data class SetAcceptedTerms(val accepted: Boolean) : ConfirmBookingIntent()
    object ConfirmAndPay : ConfirmBookingIntent()
    object CancelBooking : ConfirmBookingIntent()
    object ViewMyBooking : ConfirmBookingIntent()
    object DismissBookingConfirmedDialog : ConfirmBookingIntent()
    object ErrorShown : ConfirmBookingIntent()
    object OnResume : ConfirmBookingIntent()
}
