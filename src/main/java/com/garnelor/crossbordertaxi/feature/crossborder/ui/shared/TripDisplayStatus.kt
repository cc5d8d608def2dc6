/*
 * Collapses the fifteen TripStatus values into eight of the ten UI states. Status text goes through
 * TripStatus.fromString, then fromApiStatus, then toStatusTagInfo to become a tag.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.shared

/**
 * Display trip status - simplified mapping for UI purposes
 */
enum class TripDisplayStatus {
    SCHEDULED,
    FINDING_DRIVER,
    DRIVER_ASSIGNED,
    DRIVER_ON_ROUTE,
    TRIP_IN_PROGRESS,
    COMPLETED,
    CANCELLED,
    // A charter trip booked but not yet paid, or approved and still to be paid; the charter trip
    // details show their payment banner. No job-request status maps to them in fromApiStatus.
    WAITING_PAYMENT,
    APPROVED,
    UNKNOWN;

    companion object {
        /**
         * Convert API status to the simplified display status
         */
        fun fromApiStatus(apiStatus: TripStatus): TripDisplayStatus {
            // Every TripStatus except UNKNOWN is named in a branch, so the else branch is hit only
            // by TripStatus.UNKNOWN. A constant later added to TripStatus would also become
            // UNKNOWN here without a compile error.
            return when (apiStatus) {
                TripStatus.NEW, TripStatus.SCHEDULED, TripStatus.PLANNED -> SCHEDULED
                TripStatus.BROADCASTED -> FINDING_DRIVER

                TripStatus.ASSIGNED -> DRIVER_ASSIGNED
                TripStatus.ACCEPTED, TripStatus.REACHED_PICK_UP -> DRIVER_ON_ROUTE

                TripStatus.DELIVERY_IN_PROGRESS, TripStatus.REACHED_DROP_OFF -> TRIP_IN_PROGRESS
                TripStatus.COMPLETED -> COMPLETED

                // Any rejection or archive state is simplified to CANCELLED
                TripStatus.REJECT_CUSTOMER, TripStatus.REJECT_SYS_ADMIN,
                TripStatus.REJECT_DRIVER, TripStatus.ARCHIVE -> CANCELLED

                else -> UNKNOWN
            }
        }
    }
}
