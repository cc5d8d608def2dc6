/*
 * Maps a Vehicle response to a VehicleOption, reading descriptionList by position.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

import com.garnelor.crossbordertaxi.feature.kumcharter.data.model.response.Vehicle

fun Vehicle.toVehicleOption(): VehicleOption {
    // The first entry is the subtitle; if it is missing or blank, nameValue is used.
    val name = this.descriptions.getOrNull(0)
        ?.takeIf { it.isNotBlank() }   // ✅ ignore null or blank
        ?: this.name              // fallback
    val noBagg = this.descriptions.getOrNull(1)
        ?: ""       // fallback
    // Entries after the second: [A,B,C,D] gives [C,D], and fewer than three entries gives an empty
    // list.
    val bagg = this.descriptions.drop(2)
    return VehicleOption(
        id = this.vehicleTypeId.toString(),
        name = this.name,
        subtitle = name,
        noLuggageOption = noBagg,
        withLuggageOptions = bagg,
        priceDisplay = "—",
        farePaxNo = this.farePaxNo
    )
}
