/*
 * What the cancel-trip view model reads from a trip's booking details for the screen: the
 * formatted fare and pickup date, and the two trip ends.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

data class TripStateData(
    val price: String,
    val date: String,
    val pickupLocation: Location,
    val dropoffLocation: Location
)
