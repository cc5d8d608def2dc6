/*
 * Runs an endless polling loop in the caller's coroutine that links the platform permission check
 * to the view model. Each tick reads state.isWaitingForLocationPermission, asks a location provider whether
 * permission is now held, and if so sends the retry intent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import com.garnelor.crossbordertaxi.shared.platform.LocationProviderFactory
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.delay

// Polls once a second and retries the current location as soon as the permission has been granted.
suspend fun retryLocationPermissionCheck(
    state: LocationSelectionState,
    viewModel: LocationSelectionViewModel
) {
    while (true) {
        // delay is cancellable, so cancelling the calling coroutine is the only way the loop ends.
        // The wait comes before the check, so the first check runs one second after start.
        delay(1000)
        if (state.isWaitingForLocationPermission) {
            // A new provider is built on every tick rather than being kept between iterations.
            val locationProvider = LocationProviderFactory.createLocationProvider()
            val hasPermission = locationProvider.hasLocationPermission()
            if (hasPermission) {
                log(
                    "LocationSelectionScreen",
                    "Background check: Permission granted, auto-retrying current location"
                )
                viewModel.processIntent(LocationSelectionIntent.RetryCurrentLocationAfterPermission)
            }
        }
    }
}
