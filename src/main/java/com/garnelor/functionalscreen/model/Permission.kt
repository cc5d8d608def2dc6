/*
 * Describes a permission as a type string and an integer level, with nested enums that map those
 * raw values to constants and back. Both lookups need an exact match and throw
 * UnsupportedOperationException on anything unknown, so callers converting raw values must expect
 * that failure.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission
@JsonCreator constructor(
    @param:JsonProperty(value = "type") val type: String,
    @param:JsonProperty(value = "permissionLevel") val permissionLevel: Int) {

    // As a data class, equality already covers both fields; this returns a separate instance with
    // the same values.
    fun duplicate(): Permission {
        return Permission(
            type = type,
            permissionLevel = permissionLevel
        )
    }

    enum class PermissionType {
        LOCATION,
        BLUETOOTH,
        NFC,
        READ_FILE_ACCESS,
        CAMERA;

        /**
         * Each string is the constant's own name, so value equals name for every entry.
         */
        val value: String get() {
            return when(this) {
                LOCATION -> "LOCATION"
                BLUETOOTH -> "BLUETOOTH"
                NFC -> "NFC"
                READ_FILE_ACCESS -> "READ_FILE_ACCESS"
                CAMERA -> "CAMERA"
            }
        }

        companion object Shared {
            fun getType(value: String): PermissionType {
                // Matching is case-sensitive: "CAMERA" gives CAMERA, while "camera" throws.
                return when(value) {
                    "LOCATION" -> LOCATION
                    "BLUETOOTH" -> BLUETOOTH
                    "NFC" -> NFC
                    "READ_FILE_ACCESS" -> READ_FILE_ACCESS
                    "CAMERA" -> CAMERA
                    else -> throw UnsupportedOperationException("Permission type is not supported for value($value)")
                }
            }
        }
    }

    enum class PermissionLevel {
        ENABLED_ALLOW,
        ENABLED_WHILE_USING_APP,
        ENABLED_DENY,
        NOT_SUPPORTED,
        DISABLED_ALLOW,
        DISABLED_WHILE_USING_APP,
        DISABLED_DENY;

        /**
         * The codes skip 4 and 5, so they do not follow declaration order; reordering the
         * constants leaves these values unchanged.
         */
        val value: Int get() {
            return when(this) {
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
            fun getLevel(value: Int): PermissionLevel {
                // Inverts value exactly: getLevel(8) yields DISABLED_WHILE_USING_APP, while 4, 5
                // or any value outside 1 to 9 throws.
                return when(value) {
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
