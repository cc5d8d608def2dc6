/*
 * Pairs a raw permission type string with a raw integer level. The nested enums convert those raw
 * values to constants and back, so callers can move between the stored form and typed constants.
 */
package com.garnelor.manjago.messaging.api.model

data class Permission(val type: String
                        , val permissionLevel: Int) {
    /**
     * getValue and Shared.getType are exact inverses, each constant mapping to its own name.
     */
    enum class PermissionType {
        LOCATION, BLUETOOTH, NFC
        ;
        fun getValue(): String {
            return when (this) {
                LOCATION -> "LOCATION"
                BLUETOOTH -> "BLUETOOTH"
                NFC -> "NFC"
            }
        }
        companion object Shared {
            fun getType(value: String): PermissionType {
                // Matching is exact and case-sensitive, so "location" or an empty string throws
                // UnsupportedOperationException instead of returning null.
                return when (value) {
                    "LOCATION" -> LOCATION
                    "BLUETOOTH" -> BLUETOOTH
                    "NFC" -> NFC
                    else -> throw UnsupportedOperationException("Permission type is not supported for value($value)")
                }
            }
        }
    }

    enum class PermissionLevel {
        ENABLED_ALLOW, ENABLED_WHILE_USING_APP, ENABLED_DENY, NOT_SUPPORTED
        , DISABLED_ALLOW, DISABLED_WHILE_USING_APP, DISABLED_DENY
        ;
        /**
         * The codes skip 4 and 5, so ENABLED_DENY is 3 and NOT_SUPPORTED is 6; getLevel must keep
         * the same numbers for the round trip to hold.
         */
        fun getValue(): Int {
            return when (this) {
                ENABLED_ALLOW -> 1
                ENABLED_WHILE_USING_APP -> 2
                ENABLED_DENY -> 3
                NOT_SUPPORTED -> 6
                DISABLED_ALLOW -> 7
                DISABLED_WHILE_USING_APP -> 8
                DISABLED_DENY -> 9
            }
        }
        companion object Shared {
            fun getLevel(value: Int) : PermissionLevel {
                // Example: getLevel(8) returns DISABLED_WHILE_USING_APP, whose getValue returns 8
                // again. The values 0, 4, 5, negatives or anything above 9 fall to the else branch
                // and throw.
                return when (value) {
                    1 -> ENABLED_ALLOW
                    2 -> ENABLED_WHILE_USING_APP
                    3 -> ENABLED_DENY
                    6 -> NOT_SUPPORTED
                    7 -> DISABLED_ALLOW
                    8 -> DISABLED_WHILE_USING_APP
                    9 -> DISABLED_DENY
                    else -> throw UnsupportedOperationException("Permission level is not supported for value($value)")
                }
            }
        }
    }
}
