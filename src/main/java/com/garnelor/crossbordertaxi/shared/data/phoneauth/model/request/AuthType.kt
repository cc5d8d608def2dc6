/*
 * Lists the channels a code can be sent over, SMS or WhatsApp, and resolves a type string back to
 * its constant.
 */
package com.garnelor.crossbordertaxi.shared.data.phoneauth.model.request

enum class AuthType(
    val typeString: String
) {
    SMS("SMS"),
    WHATSAPP("WHATSAPP");

    companion object {
        private val map = AuthType.values().associateBy(AuthType::typeString)

        // Case-insensitive lookup; keys are the upper-case type strings
        fun fromTypeString(p: String): AuthType? {
            // Unrecognised strings return null rather than throwing.
            return map[p.uppercase()]
        }
    }
}
