/*
 * Navigation events of the vehicle selection flow; all are singletons without a payload, so a when
 * over them can be exhaustive.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.vehicleselection

/**
 * NAVIGATION EVENTS
 */

sealed class VehicleSelectionNavigationEvent {
    object PopBack : VehicleSelectionNavigationEvent()
    object ToNextStep : VehicleSelectionNavigationEvent()
    object NavigateToProfile : VehicleSelectionNavigationEvent()
    object ToPhoneInput : VehicleSelectionNavigationEvent()
}
