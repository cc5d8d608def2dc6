/*
 * Drives a support-email form by turning user intents into copies of one immutable state held by a
 * Voyager screen model. Every edit to the subject or message is followed by a recomputation of
 * whether sending is allowed. Sending reads a single snapshot of the state, builds the subject
 * line and body from it, and hands them to the platform email call inside the screen model's
 * coroutine scope. One-off outcomes such as going back or a failed send are emitted on a shared
 * flow, separate from the state.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.kumcharter.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.sendEmail
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A null booking ID becomes an empty string, so later blank checks never see null.
 */
class EmailSupportViewModel(
    bookingId: String? = null
) : StateScreenModel<EmailSupportState>(EmailSupportState(
    bookingId = bookingId ?: ""
)) {

    /**
     * It has no replay, so an event emitted while nothing is collecting is dropped rather than
     * queued.
     */
    private val _navigationEvent = MutableSharedFlow<EmailSupportNavigationEvent>()
    val navigationEvent: SharedFlow<EmailSupportNavigationEvent> = _navigationEvent.asSharedFlow()

    fun dispatchIntent(intent: EmailSupportIntent) {
        when (intent) {
            is EmailSupportIntent.SelectSubject -> selectSubject(intent.subject)
            is EmailSupportIntent.UpdateBookingId -> updateBookingId(intent.bookingId)
            is EmailSupportIntent.UpdateMessage -> updateMessage(intent.message)
            is EmailSupportIntent.ToggleDropdown -> toggleDropdown()
            is EmailSupportIntent.SendEmail -> sendEmail()
            is EmailSupportIntent.NavigateBack -> navigateBack()
            is EmailSupportIntent.ErrorShown -> clearError()
        }
    }

    private fun selectSubject(subject: SupportSubject) {
        // Picking a subject also collapses the dropdown.
        mutableState.update { it.copy(selectedSubject = subject, isDropdownExpanded = false) }
        updateSendEnabled()
    }

    private fun updateBookingId(bookingId: String) {
        log("EmailSupportViewModel", "updateBookingId: $bookingId")
        mutableState.update { it.copy(bookingId = bookingId) }
        updateSendEnabled()
    }

    private fun updateMessage(message: String) {
        mutableState.update { it.copy(message = message) }
        updateSendEnabled()
    }

    private fun toggleDropdown() {
        mutableState.update { it.copy(isDropdownExpanded = !it.isDropdownExpanded) }
    }

    private fun sendEmail() {
        val state = mutableState.value
        // This repeats the send-enabled rule, so an intent that arrives while the button is
        // disabled does nothing.
        if (state.selectedSubject == null || state.message.isBlank()) return

        mutableState.update { it.copy(isLoading = true) }

        // The coroutine uses the snapshot taken before loading was set, so edits made during the
        // send do not change the email.
        screenModelScope.launch {
            try {
                val supportEmail = SupportConfig.supportEmail
                // The guard above ensures the subject is non-null here.
                val subject = formatSubject(state.selectedSubject!!, state.bookingId)
                val body = formatBody(state)

                log("EmailSupportViewModel", "sendEmail: bookingId=${state.bookingId}, subject=$subject")

                // Open email app with pre-filled content
                sendEmail(supportEmail, subject, body)
            } catch (e: Exception) {
                // Any failure is reported only as a toast event, and the error field is left
                // unchanged.
                _navigationEvent.emit(EmailSupportNavigationEvent.ShowErrorToast)
            } finally {
                // Loading is cleared on both success and failure.
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun navigateBack() {
        // A launch is needed because emitting on the shared flow is a suspending call.
        screenModelScope.launch {
            _navigationEvent.emit(EmailSupportNavigationEvent.NavigateBack)
        }
    }

    private fun clearError() {
        mutableState.update { it.copy(error = null) }
    }

    private fun updateSendEnabled() {
        val state = mutableState.value
        // For example, with a subject chosen and a message of only spaces, the result is false.
        val enabled = state.selectedSubject != null && state.message.isNotBlank()
        mutableState.update { it.copy(isSendButtonEnabled = enabled) }
    }

    private fun isValidEmail(email: String): Boolean {
        return Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(email)
    }

    private fun formatSubject(subject: SupportSubject, bookingId: String): String {
        val subjectLine = when (subject) {
            SupportSubject.BOOKING_ISSUES -> "Booking Issues"
            SupportSubject.DRIVER_PROBLEMS -> "Driver Problems"
            SupportSubject.PAYMENT_ISSUES -> "Payment Issues"
            SupportSubject.REFUND_REQUEST -> "Refund Request"
            SupportSubject.BORDER_CROSSING -> "Border Crossing Issues"
            SupportSubject.ROUTE_QUESTIONS -> "Route Questions"
            SupportSubject.APP_TECHNICAL -> "App Technical Issues"
            SupportSubject.LOST_ITEM -> "Lost Item Report"
            SupportSubject.OTHER -> "General Inquiry"
        }
        val prefix = "KumCharter Support: "
        val baseSubject = prefix + subjectLine
        // For LOST_ITEM with booking ID "ABC123", this gives "[Booking ID: ABC123] KumCharter
        // Support: Lost Item Report".
        return if (bookingId.isNotBlank()) {
            "[Booking ID: $bookingId] $baseSubject"
        } else {
            baseSubject
        }
    }

    private fun formatBody(state: EmailSupportState): String {
        // The fallback applies only if no subject is set; sending always checks for one first.
        val subjectDisplayName = state.selectedSubject?.displayName ?: "General Inquiry"
        val bookingInfo = if (state.bookingId.isNotBlank()) {
            "Booking ID: ${state.bookingId}\n\n"
        } else {
            ""
        }

        // The result is the subject line, then an optional booking line, then the message, with
        // each part separated by a blank line.
        return buildString {
            append("Subject: $subjectDisplayName\n\n")
            append(bookingInfo)
            append("Message:\n${state.message}")
        }
    }

}
