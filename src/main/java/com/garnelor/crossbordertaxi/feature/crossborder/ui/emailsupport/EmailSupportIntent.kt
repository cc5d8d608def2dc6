/*
 * Defines every input the email support screen handles as one sealed type: form edits carrying new
 * values, dropdown toggling, sending, back navigation and error acknowledgement.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

sealed class EmailSupportIntent {
    data class UpdateEmail(val email: String) : EmailSupportIntent()

    object ToggleDropdown : EmailSupportIntent()

    data class SelectSubject(val subject: SupportSubject) : EmailSupportIntent()

    data class UpdateBookingId(val bookingId: String) : EmailSupportIntent()

    data class UpdateMessage(val message: String) : EmailSupportIntent()

    object SendEmail : EmailSupportIntent()

    /**
     * Send outcomes are modelled as intents too, alongside user actions.
     */
    object EmailSentSuccess : EmailSupportIntent()

    object EmailSentError : EmailSupportIntent()

    object NavigateBack : EmailSupportIntent()

    object ErrorShown : EmailSupportIntent()
}
