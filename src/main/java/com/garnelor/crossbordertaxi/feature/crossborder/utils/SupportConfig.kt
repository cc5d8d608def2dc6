/*
 * Holds fixed support contact details and opens the platform's WhatsApp or email app with them,
 * logging a failure instead of throwing it. isEmailValid is a rough format check on the email
 * constant, and describe combines the constants and that check into a readable summary.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.utils

import com.garnelor.crossbordertaxi.shared.platform.openEmail
import com.garnelor.crossbordertaxi.shared.platform.openWhatsApp
import com.garnelor.crossbordertaxi.shared.utils.log

object SupportConfig {
    
    const val SUPPORT_EMAIL = "support@company.example"
    const val SUPPORT_WHATSAPP = "+60100000000"
    
    const val EMAIL_SUBJECT_PREFIX = "Cross-Border Taxi Support"
    private const val EMAIL_FOOTER = "---\nSent from Cross-Border Taxi App\nFor urgent matters, please call our hotline."
    
    fun getSupportEmail(): String {
        return SUPPORT_EMAIL
    }
    
    fun getEmailFooter(): String {
        return EMAIL_FOOTER
    }
    
    /**
     * Opens WhatsApp with the support number
     */
    fun openWhatsApp() {
        // Any exception from the platform call is caught and only logged, so a failure never
        // reaches the caller.
        try {
            openWhatsApp(SUPPORT_WHATSAPP)
        } catch (e: Exception) {
            log("SupportConfig", "Error opening WhatsApp: ${e.message}")
        }
    }
    
    /**
     * Opens email app with the support email
     */
    fun openEmailApp() {
        try {
            // Goes through getSupportEmail, so this path and callers of that getter use the same
            // address.
            openEmail(getSupportEmail(), EMAIL_SUBJECT_PREFIX)
        } catch (e: Exception) {
            log("SupportConfig", "Error opening email app: ${e.message}")
        }
    }
    
    /**
     * Validates if the support email is configured properly
     */
    fun isEmailValid(): Boolean {
        // Only checks that the address is non-blank and contains an '@' and a '.' anywhere, in any
        // order; for example "a.b@c" passes.
        return SUPPORT_EMAIL.isNotBlank() && 
               SUPPORT_EMAIL.contains("@") && 
               SUPPORT_EMAIL.contains(".")
    }
    
    /**
     * Returns a formatted support information string for debugging
     */
    fun describe(): String {
        return "Support Configuration:\n" +
            "  Support Email: $SUPPORT_EMAIL\n" +
            "  Support WhatsApp: $SUPPORT_WHATSAPP\n" +
            "  Is Valid: ${isEmailValid()}\n"
    }
}
