/*
 * Logs a demo of building a support email without sending it. It prints the support configuration
 * and the subject line produced for every support subject. It then builds a recipient, subject and
 * body from one fixed EmailSupportState. demonstrateEmailWorkflow calls these three demos in that
 * order, and its last step only logs where sending would happen. The subject and body come from
 * two private helpers, which take the footer and recipient address from SupportConfig.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.usecase

import com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport.EmailSupportState
import com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport.SupportSubject
import com.garnelor.crossbordertaxi.feature.crossborder.utils.SupportConfig
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Example demonstrating email support functionality (Android)
 */
object EmailSupportExample {
    
    /**
     * Demonstrate complete email support workflow
     */
    fun demonstrateEmailWorkflow() {
        log("EmailSupportExample","=== Complete Email Support Workflow ===")
        
        log("EmailSupportExample","Step 1: Checking support configuration")
        demonstrateSupportConfiguration()
        
        log("EmailSupportExample","Step 2: Available support subjects")
        demonstrateSupportSubjects()
        
        log("EmailSupportExample","Step 3: Building email content")
        demonstrateEmailContent()
        
        log("EmailSupportExample","Step 4: Email would be sent via platform.openEmailApp()")
    }
    
    /**
     * Demonstrate email content building
     */
    fun demonstrateEmailContent() {
        log("EmailSupportExample","=== Email Content Demo ===")
        
        val exampleState = EmailSupportState(
            selectedSubject = SupportSubject.BOOKING_ISSUES,
            bookingId = "BK123456",
            message = "My booking was cancelled without notice. Please help me reschedule.",
            email = "user@example.com"
        )
        
        val recipient = SupportConfig.getSupportEmail()
        // selectedSubject is set in the state just above, so the !! does not throw here. The
        // non-blank booking ID adds a "[Booking ID: BK123456]" prefix to the subject.
        val subject = buildEmailSubject(exampleState.selectedSubject!!, exampleState.bookingId)
        val body = buildEmailBody(exampleState)
        
        log("EmailSupportExample","Recipient: $recipient")
        log("EmailSupportExample","Subject: $subject")
        log("EmailSupportExample","Body: $body")
    }
    
    /**
     * Demonstrate support configuration
     */
    fun demonstrateSupportConfiguration() {
        log("EmailSupportExample","=== Support Configuration Demo ===")
        
        log("EmailSupportExample",SupportConfig.describe())
        
        log("EmailSupportExample","Configuration is valid: ${SupportConfig.isEmailValid()}")
    }
    
    /**
     * Demonstrate available support subjects
     */
    fun demonstrateSupportSubjects() {
        log("EmailSupportExample","=== Support Subjects Demo ===")
        
        val subjects = listOf(
            SupportSubject.BOOKING_ISSUES,
            SupportSubject.DRIVER_PROBLEMS,
            SupportSubject.PAYMENT_ISSUES,
            SupportSubject.REFUND_REQUEST,
            SupportSubject.BORDER_CROSSING,
            SupportSubject.ROUTE_QUESTIONS,
            SupportSubject.APP_TECHNICAL,
            SupportSubject.LOST_ITEM,
            SupportSubject.OTHER
        )
        
        // Every subject is paired with the same booking ID, so each line reads like "[Booking ID:
        // BK123456] Cross-Border Taxi Support: Lost Item Report".
        subjects.forEach { subject ->
            val emailSubject = buildEmailSubject(subject, "BK123456")
            log("EmailSupportExample","${subject.displayName}: $emailSubject")
        }
    }
    
    /**
     * Helper method to build email subject for demo
     */
    private fun buildEmailSubject(subject: SupportSubject, bookingId: String): String {
        // This when is an exhaustive expression over the enum with no else, so adding a
        // SupportSubject value fails to compile until a label is added here. These labels differ
        // from displayName, which the body uses.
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
        val baseSubject = "Cross-Border Taxi Support: $subjectName"
        
        // Because the check is isNotBlank, an empty or whitespace-only ID drops the prefix
        // entirely and leaves only the base subject.
        return if (bookingId.isNotBlank()) {
            "[Booking ID: $bookingId] $baseSubject"
        } else {
            baseSubject
        }
    }
    
    /**
     * Helper method to build email body for demo
     */
    private fun buildEmailBody(state: EmailSupportState): String {
        // The body uses displayName rather than the subject labels above. When no subject is
        // selected, it falls back to "General Inquiry" instead of throwing.
        val subjectName = state.selectedSubject?.displayName ?: "General Inquiry"
        
        // The booking line is added only for a non-blank ID and carries its own trailing newline;
        // otherwise its template line stays blank. trimIndent runs on the finished string, after
        // all the interpolations.
        return """
            Subject: $subjectName
            
            ${if (state.bookingId.isNotBlank()) "Booking ID: ${state.bookingId}\n" else ""}
            User Email: ${state.email}
            
            Message:
            ${state.message}
            
            ${SupportConfig.getEmailFooter()}
        """.trimIndent()
    }
}
