/*
 * Serializable enum for the two border-crossing directions. Its companion factories each build a
 * BookingPlace for a fixed Singapore pickup point or the Johor Bahru Larkin Terminal.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.choosetrip

import com.garnelor.crossbordertaxi.shared.data.main.model.response.BookingPlace
import kotlinx.serialization.Serializable

@Serializable
enum class TripDirection {
    SINGAPORE_TO_MALAYSIA,
    MALAYSIA_TO_SINGAPORE;

    companion object {
        /**
         * Each call constructs a new BookingPlace from literal values, so the coordinates are
         * never looked up.
         */
        fun getBanSanStreetPlace() = BookingPlace(
            name = "Ban San Street",
            description = "City Center Area",
            country = "Singapore",
            lat = 1.3035326255818802,
            lng = 103.85631719671673
        )

        fun getJohorBahruTerminalPlace() = BookingPlace(
            name = "Johor Bahru Larkin Terminal",
            description = "Bus Terminal • Johor Bahru, Malaysia",
            country = "Malaysia",
            lat = 1.4961604042905496,
            lng = 103.74261469814756
        )
    }
}
