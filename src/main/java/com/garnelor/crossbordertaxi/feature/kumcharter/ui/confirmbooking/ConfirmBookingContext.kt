/*
 * Bundles trip context, chosen vehicle option and fare breakdown into one immutable value for the
 * confirm booking flow.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.confirmbooking

import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleOption
import com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection.VehicleSelectionTripContext

data class ConfirmBookingContext(
    val tripContext: VehicleSelectionTripContext,
    val vehicle: VehicleOption,
    val fareBreakdown: FareBreakdown
)
