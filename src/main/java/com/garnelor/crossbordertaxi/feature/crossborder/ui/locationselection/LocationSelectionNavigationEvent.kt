/*
 * Lists the navigation events location selection can emit; pickup location is the only one.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

sealed class LocationSelectionNavigationEvent {
    object ToPickupLocation : LocationSelectionNavigationEvent()
}
