/*
 * Holds fixed support contact details and opens the email or WhatsApp app through platform
 * functions. Both open methods catch any exception and only log it, so callers get no sign of
 * failure. The validity check and the summary only read constants, so their results never change
 * at runtime.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.utils

import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp
import com.garnelor.crossbordertaxi.shared.platform.sendEmail
import com.garnelor.crossbordertaxi.shared.utils.log

/**
 * Centralized support configuration for Kumcharter Booking App
 */
object SupportConfig {

    /**
     * Support email address
     */
    const val SUPPORT_EMAIL: String = "support@helpdesk.example"

    /**
     * Support WhatsApp number
     */
    const val SUPPORT_WHATSAPP: String = "+60000000000"

    /**
     * Email subject prefix
     */
    const val EMAIL_SUBJECT_PREFIX: String = "Kumcharter Support"

    /**
     * Reachable only through emailFooter. openSupportEmail does not pass it to sendEmail.
     */
    private val EMAIL_FOOTER: String = "---\nSent from Kumcharter App\nFor urgent matters, please call our hotline."

    /**
     * Email footer text
     */
    val emailFooter: String
        get() = EMAIL_FOOTER

    /**
     * Support email address
     */
    val supportEmail: String get() = SUPPORT_EMAIL

    /**
     * Open email app with support address and subject
     */
    fun openSupportEmail() {
        try {
            // Only the recipient and the subject prefix are set, so no body or footer is added.
            sendEmail(
                recipient = supportEmail,
                subject = EMAIL_SUBJECT_PREFIX,
                body = ""
            )
        } catch (e: Exception) {
            // The exception is logged and swallowed, and the method returns normally.
            log("SupportConfig", "Error opening email app: ${e.message}")
        }
    }

    /**
     * Open WhatsApp with support number
     */
    fun openWhatsApp() {
        try {
            // Resolves to the imported platform function rather than this method, because this
            // member takes no arguments.
            openWhatsApp(SUPPORT_WHATSAPP)
        } catch (e: Exception) {
            // As with email, the failure is only logged and not rethrown.
            log("SupportConfig", "Error opening WhatsApp: ${e.message}")
        }
    }

    /**
     * Validate support configuration
     */
    fun isEmailValid(): Boolean {
        // This is a loose text check: non-blank and containing "@" and "." anywhere. Because
        // SUPPORT_EMAIL is a constant, the result is the same on every call.
        return SUPPORT_EMAIL.isNotBlank() && SUPPORT_EMAIL.contains("@") && SUPPORT_EMAIL.contains(".")
    }

    /**
     * Human-readable summary of the support configuration
     */
    fun getConfigSummary(): String {
        // "Is Valid" reflects only the email check. The WhatsApp number is printed but never
        // checked.
        return "Support Configuration:\n" +
            "  Support Email: $SUPPORT_EMAIL\n" +
            "  Support WhatsApp: $SUPPORT_WHATSAPP\n" +
            "  Is Valid: ${isEmailValid()}\n"
    }
}
