/*
 * Describes one trip to price: pick-up and drop-off names, locations and coordinates held as
 * strings, plus a scheduled timestamp.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

/**
 * Stop IDs and the return timestamp may be null; currency defaults to MYR.
 */
data class VehicleSelectionTripContext(
    val pickUpName: String,
    val pickUpLocation: String,
    val pickUpLocationLat: String,
    val pickUpLocationLng: String,
    val dropOffName: String,
    val dropOffLocation: String,
    val dropOffLocationLat: String,
    val dropOffLocationLng: String,
    val scheduledTimestamp: String,
    val pickUpStopID: String? = null,
    val dropOffStopID: String? = null,
    val currency: String = "MYR",
    val returnTrip: Boolean = false,
    val returnTimestamp: String? = null
)
