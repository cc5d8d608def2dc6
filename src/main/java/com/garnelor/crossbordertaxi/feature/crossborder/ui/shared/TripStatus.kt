/*
 * Models the trip statuses that the backend sends as text. fromString turns that text into a
 * constant, which TripDisplayStatus.fromApiStatus then simplifies for display.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.shared

/**
 * Enum for all possible trip statuses from the backend
 */
enum class TripStatus {
    NEW,
    SCHEDULED,
    PLANNED,
    BROADCASTED,
    ASSIGNED,
    ACCEPTED,
    REACHED_PICK_UP,
    DELIVERY_IN_PROGRESS,
    REACHED_DROP_OFF,
    COMPLETED,
    REJECT_CUSTOMER,
    REJECT_SYS_ADMIN,
    REJECT_DRIVER,
    ARCHIVE,
    UNKNOWN;

    companion object {
        /**
         * Convert string status to enum
         */
        fun fromString(status: String): TripStatus {
            // Each literal equals its constant's name, and matching is exact and case-sensitive.
            // So "completed" or " COMPLETED" yields UNKNOWN instead of throwing an exception.
            return when (status) {
                "NEW" -> NEW
                "SCHEDULED" -> SCHEDULED
                "PLANNED" -> PLANNED
                "BROADCASTED" -> BROADCASTED
                "ASSIGNED" -> ASSIGNED
                "ACCEPTED" -> ACCEPTED
                "REACHED_PICK_UP" -> REACHED_PICK_UP
                "DELIVERY_IN_PROGRESS" -> DELIVERY_IN_PROGRESS
                "REACHED_DROP_OFF" -> REACHED_DROP_OFF
                "COMPLETED" -> COMPLETED
                "REJECT_CUSTOMER" -> REJECT_CUSTOMER
                "REJECT_SYS_ADMIN" -> REJECT_SYS_ADMIN
                "REJECT_DRIVER" -> REJECT_DRIVER
                "ARCHIVE" -> ARCHIVE
                else -> UNKNOWN
            }
        }
    }
}
