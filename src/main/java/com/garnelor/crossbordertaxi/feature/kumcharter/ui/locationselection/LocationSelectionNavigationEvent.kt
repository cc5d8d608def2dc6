/*
 * Sealed set of navigation events, which holds only the singleton PopBack object.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

sealed class LocationSelectionNavigationEvent {
    object PopBack : LocationSelectionNavigationEvent()
}
