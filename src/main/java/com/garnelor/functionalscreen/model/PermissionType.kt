/*
 * Maps a separate set of permission kinds to lowercase snake-case strings and back. It shares its
 * simple name with Permission.PermissionType but uses different constants and spellings.
 */
package com.garnelor.functionalscreen.model

enum class PermissionType {
    LOCATION_FOREGROUND,
    LOCATION_BACKGROUND,
    BLUETOOTH;

    val value: String get() {
        return when(this) {
            LOCATION_FOREGROUND -> "location_foreground"
            LOCATION_BACKGROUND -> "location_background"
            BLUETOOTH -> "bluetooth"
        }
    }

    companion object Shared {
        fun getType(value: String): PermissionType {
            // Only exact lowercase strings match; "BLUETOOTH" throws.
            return when(value) {
                "location_foreground" -> LOCATION_FOREGROUND
                "location_background" -> LOCATION_BACKGROUND
                "bluetooth" -> BLUETOOTH
                else -> throw UnsupportedOperationException("Permission type is not supported for value($value)")
            }
        }
    }
}
