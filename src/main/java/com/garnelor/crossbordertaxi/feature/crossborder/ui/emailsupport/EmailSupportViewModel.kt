/*
 * Runs the support email form: UI intents come into handleIntent, which edits the screen state or
 * starts sending, and one-off events go out through a shared flow. Each field edit copies the
 * state and then works out again whether sending is allowed. Sending checks the fields again,
 * checks the address format, and marks the state as loading. It then builds a subject line and
 * body from a snapshot of the state and hands them to the platform email function. On success it
 * emits a toast event and then a back event; on failure it emits an error toast.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.platform.sendEmail
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * ViewModel for the Email Support screen.
 * Handles email composition, validation, and sending functionality.
 */
class EmailSupportViewModel : StateScreenModel<EmailSupportState>(EmailSupportState()), KoinComponent {

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects the flow is
     * dropped, and emit suspends until the current collectors take it.
     */
    private val _navigationEvent = MutableSharedFlow<EmailSupportNavigationEvent>()
    val navigationEvent: SharedFlow<EmailSupportNavigationEvent> = _navigationEvent.asSharedFlow()

    /**
     * Entry point for handling all user intents from the UI layer.
     */
    fun handleIntent(intent: EmailSupportIntent) {
        log("EmailSupportViewModel", "Processing intent: $intent")

        when (intent) {
            // Navigation
            EmailSupportIntent.NavigateBack -> {
                log("EmailSupportViewModel", "Navigating back")
                navigateBack()
            }

            // UI State
            EmailSupportIntent.ToggleDropdown -> {
                log("EmailSupportViewModel", "Toggling dropdown")
                toggleDropdown()
            }
            EmailSupportIntent.SendEmail -> {
                log("EmailSupportViewModel", "Sending email")
                sendEmail()
            }
            
            // Input handling
            is EmailSupportIntent.SelectSubject -> {
                log("EmailSupportViewModel", "Selecting subject: ${intent.subject}")
                selectSubject(intent.subject)
            }
            
            is EmailSupportIntent.UpdateBookingId -> {
                log("EmailSupportViewModel", "Updating booking ID: ${intent.bookingId}")
                updateBookingId(intent.bookingId)
            }
            
            is EmailSupportIntent.UpdateMessage -> {
                log("EmailSupportViewModel", "Updating message: ${intent.message}")
                updateMessage(intent.message)
            }
            
            is EmailSupportIntent.UpdateEmail -> {
                log("EmailSupportViewModel", "Updating email: ${intent.email}")
                updateEmail(intent.email)
            }

            // Feedback handling
            EmailSupportIntent.ErrorShown -> {
                log("EmailSupportViewModel", "Clearing error")
                clearError()
            }
            // These two feedback intents only log; they change neither the state nor the events.
            EmailSupportIntent.EmailSentSuccess -> {
                log("EmailSupportViewModel", "Email sent successfully")
            }
            EmailSupportIntent.EmailSentError -> {
                log("EmailSupportViewModel", "Email sent error")
            }
        }
    }

    private fun navigateBack() {
        screenModelScope.launch {
            _navigationEvent.emit(EmailSupportNavigationEvent.NavigateBack)
        }
    }

    private fun toggleDropdown() {
        mutableState.update { it.copy(isDropdownExpanded = !it.isDropdownExpanded) }
    }

    /**
     * Picking a subject also closes the dropdown, so the UI needs no separate toggle after a
     * choice.
     */
    private fun selectSubject(subjectValue: SupportSubject) {
        mutableState.update { currentState ->
            currentState.copy(
                selectedSubject = subjectValue,
                isDropdownExpanded = false
            )
        }
        // Every field edit runs updateCanSend afterwards, so isSendButtonEnabled always reflects the
        // latest field values.
        updateCanSend()
    }

    private fun updateBookingId(bookingIdValue: String) {
        mutableState.update { it.copy(bookingId = bookingIdValue) }
        updateCanSend()
    }

    private fun updateMessage(messageValue: String) {
        mutableState.update { it.copy(message = messageValue) }
        updateCanSend()
    }

    private fun updateEmail(emailValue: String) {
        mutableState.update { it.copy(email = emailValue) }
        updateCanSend()
    }

    /**
     * Booking ID is not required. For example, subject chosen, message "Hi" and email "  " gives
     * false, because a whitespace-only address is blank.
     */
    private fun updateCanSend() {
        val current = mutableState.value
        val canSend = current.selectedSubject != null && 
                     current.message.isNotBlank() && 
                     current.email.isNotBlank()
        mutableState.update { it.copy(isSendButtonEnabled = canSend) }
    }

    private fun sendEmail() {
        val current = mutableState.value
        // The same check as updateCanSend is repeated here, so a SendEmail intent that arrives
        // while sending is disabled returns silently without setting an error.
        if (current.selectedSubject == null || current.message.isBlank() || current.email.isBlank()) {
            log("EmailSupportViewModel", "Cannot send email - missing required fields")
            return
        }

        // Email validation
        if (!isValidEmail(current.email)) {
            log("EmailSupportViewModel", "Invalid email format")
            // The message stays in state until the UI sends ErrorShown, which routes to
            // clearError.
            mutableState.update { it.copy(error = "Please enter a valid email address") }
            return
        }

        // Set before the coroutine starts. The finally block resets it on both the success and
        // failure paths.
        mutableState.update { it.copy(isLoading = true) }

        screenModelScope.launch {
            try {
                val toEmail = SupportConfig.getSupportEmail()
                // current was read before launch, so edits made while sending don't change this
                // message. The early return above means selectedSubject is non-null here.
                val subject = buildSubjectLine(current.selectedSubject!!, current.bookingId)
                val body = buildEmailBody(current)

                log("EmailSupportViewModel", "Sending email to: $toEmail")
                log("EmailSupportViewModel", "Subject: $subject")
                log("EmailSupportViewModel", "Body: $body")

                // Use platform-specific email functionality
                sendEmail(toEmail, subject, body)

                // Show success feedback before navigating back
                _navigationEvent.emit(EmailSupportNavigationEvent.ShowSuccessToast)
                
                // Wait a moment for the success feedback to be visible
                delay(1500) // 1.5 seconds for toast to be visible
                
                // Navigate back after successful email sending
                _navigationEvent.emit(EmailSupportNavigationEvent.NavigateBack)
            } catch (e: Exception) {
                // Any exception from reading the config, building the text or sending ends here.
                // The screen stays open and only an error toast is emitted.
                log("EmailSupportViewModel", "Error sending email: ${e.message}")
                _navigationEvent.emit(EmailSupportNavigationEvent.ShowErrorToast)
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }
    
    /**
     * Build the email subject line with optional booking ID
     */
    private fun buildSubjectLine(subject: SupportSubject, bookingId: String): String {
        // For example, LOST_ITEM with booking ID "AB12" gives "[Booking ID: AB12] Cross-Border
        // Taxi Support: Lost Item Report". With a blank ID the bracket part is left out.
        val prefix = "Cross-Border Taxi Support"
        val subjectName = when (subject) {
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
        
        // Include booking ID in subject if provided
        return if (bookingId.isNotBlank()) {
            "[Booking ID: $bookingId] $prefix: $subjectName"
        } else {
            "$prefix: $subjectName"
        }
    }

    /**
     * Build a well-formatted email body including booking reference if provided
     */
    private fun buildEmailBody(state: EmailSupportState): String {
        // The body uses the enum's displayName, not the subject-line labels above. sendEmail only
        // calls this with a subject set, so the fallback is not reached from there.
        val subject = state.selectedSubject?.displayName ?: "General Inquiry"
        // The newline is part of the value, so a booking ID adds its own line. A blank ID leaves
        // an empty line in its place.
        val bookingRef = if (state.bookingId.isNotBlank()) "Booking ID: ${state.bookingId}\n" else ""
        val userEmail = "User Email: ${state.email}"
        
        // Values are put into the template first, and trimMargin then strips each template line
        // up to its margin bar; inserted lines without a bar are kept as they are.
        return """
            |Subject: $subject
            |
            |$bookingRef
            |$userEmail
            |
            |Message:
            |${state.message}
            |
            |${SupportConfig.getEmailFooter()}
        """.trimMargin()
    }

    private fun clearError() {
        mutableState.update { it.copy(error = null) }
    }
    
    /**
     * Validate email format
     */
    private fun isValidEmail(email: String): Boolean {
        // Simple but effective email validation
        return email.matches(Regex("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"))
    }
}
