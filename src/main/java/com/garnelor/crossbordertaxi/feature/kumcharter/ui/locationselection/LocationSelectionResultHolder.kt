/*
 * Passes one location result, flagged true for pickup, from the setter to a single later taker; a
 * second take returns null.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

class LocationSelectionResultHolder {
    @Volatile
    private var pendingResult: Pair<Boolean, LocationSelectionResult>? = null

    /**
     * A newer call replaces any result that has not been taken yet.
     */
    fun setPendingResult(isPickup: Boolean, result: LocationSelectionResult) {
        pendingResult = Pair(isPickup, result)
    }

    // Returns the pending result once and clears it.
    fun takePendingResult(): Pair<Boolean, LocationSelectionResult>? {
        val result = pendingResult
        pendingResult = null
        return result
    }
}
