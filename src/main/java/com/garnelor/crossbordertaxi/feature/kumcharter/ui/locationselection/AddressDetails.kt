/*
 * Holds an address as five free-text fields and formats them into a single comma-separated line,
 * leaving out any blank field.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

/**
 * For example, ("", "12 Jalan Ampang", "50450", "", "Selangor") formats as "12 Jalan Ampang,
 * 50450, Selangor", and all-blank fields give an empty string.
 */
data class AddressDetails(
    val buildingUnitFloor: String,
    val streetAddress: String,
    val postcode: String,
    val city: String,
    val stateArea: String,
) {
    // Joins the non-blank parts into one line, with postcode and city sharing a segment.
    fun fullAddress(): String =
        listOfNotNull(
            buildingUnitFloor.ifBlank { null },
            streetAddress.ifBlank { null },
            listOfNotNull(
                postcode.ifBlank { null },
                city.ifBlank { null },
            ).joinToString(" ").ifBlank { null },
            stateArea.ifBlank { null },
        ).joinToString(", ")
}
