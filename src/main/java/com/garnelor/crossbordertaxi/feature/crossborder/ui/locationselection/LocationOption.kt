/*
 * One place the user can pick as pickup or drop-off: a preset terminal or airport, a search or
 * autocomplete result, or the current GPS position. needsCountryCheck marks places whose country
 * must be checked against the taxi country before they are taken; the presets are the places each
 * taxi is allowed to serve, so they skip the check. The companion holds the preset lists per taxi
 * country and side of the border, and the current-location entry shown first in the list.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import com.garnelor.crossbordertaxi.shared.platform.AppDrawable

data class LocationOption(
    val id: String,
    val name: String,
    val address: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val drawable: AppDrawable,
    val needsCountryCheck: Boolean = false
) {
    companion object {
        private val larkin = LocationOption(
            "larkin_terminal", "Larkin Terminal", "Jalan Garuda, Larkin, Johor Bahru", "Malaysia",
            1.4962, 103.7426, AppDrawable.IC_BUILDING
        )

        /** SG taxi, Singapore side: anywhere in Singapore, with the two airports listed. */
        fun sgSingaporeOptions(): List<LocationOption> = listOf(
            LocationOption("changi_airport", "Changi Airport", "Airport Boulevard, Singapore", "Singapore", 1.3557, 103.9847, AppDrawable.IC_AIRPORT),
            LocationOption("seletar_airport", "Seletar Airport", "Seletar Aerospace Drive, Singapore", "Singapore", 1.4172, 103.8678, AppDrawable.IC_AIRPORT)
        )

        /** SG taxi, Malaysia side: Larkin Terminal only. */
        fun sgMalaysiaOptions(): List<LocationOption> = listOf(larkin)

        /** MY taxi, Singapore side: Ban San Street Terminal only. */
        fun mySingaporeOptions(): List<LocationOption> = listOf(
            LocationOption("ban_san_street", "Ban San Street Terminal", "Ban San Street, Singapore", "Singapore", 1.3025, 103.8567, AppDrawable.IC_BUILDING)
        )

        /** MY taxi, Malaysia side: anywhere in Malaysia, with Larkin Terminal listed. */
        fun myMalaysiaOptions(): List<LocationOption> = listOf(larkin)

        /** The entry that asks for the GPS position; onLocationOptionClick recognises its id. */
        fun currentLocationOption(): LocationOption = LocationOption(
            "current_location", "Current Location", "Use my current location", "", 0.0, 0.0, AppDrawable.IC_LOCATION_FOCUS, true
        )
    }
}
