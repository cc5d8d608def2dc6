/*
 * Lists the supported permission kinds and converts them to and from their exact uppercase string
 * names.
 */
package com.garnelor.manjago.messaging.api.model

enum class UserPermissionType {
    LOCATION, BLUETOOTH;

    val value: String
        get() = when (this) {
            LOCATION -> "LOCATION"
            BLUETOOTH -> "BLUETOOTH"
        }

    companion object Shared {

        /**
         * Matching is case-sensitive, and any other string throws UnsupportedOperationException.
         */
        fun getType(type: String): UserPermissionType {
            when (type) {
                "LOCATION" -> return LOCATION
                "BLUETOOTH" -> return BLUETOOTH

                else -> throw UnsupportedOperationException()
            }
        }
    }
}
