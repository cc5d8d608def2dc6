/*
 * Actions the email support screen can send: three carry a new subject, message or booking ID,
 * while the object cases signal toggling, sending, error acknowledgement and leaving.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

sealed class EmailSupportIntent {
    data class SelectSubject(val subject: SupportSubject) : EmailSupportIntent()

    data class UpdateMessage(val message: String) : EmailSupportIntent()

    data class UpdateBookingId(val bookingId: String) : EmailSupportIntent()

    data object ToggleDropdown : EmailSupportIntent()
    data object SendEmail : EmailSupportIntent()
    data object ErrorShown : EmailSupportIntent()
    data object NavigateBack : EmailSupportIntent()
}
