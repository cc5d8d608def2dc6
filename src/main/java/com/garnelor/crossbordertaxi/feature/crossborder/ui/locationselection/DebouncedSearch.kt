/*
 * Waits 500 ms, then triggers a search only for text of two or more characters.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import kotlinx.coroutines.delay

// Helper pour debouncing
suspend fun searchLocationsDebounced(
    text: String,
    viewModel: LocationSelectionViewModel
) {
    // Cancelling the caller during this delay skips the search, which provides the debounce.
    delay(500) // Attendre 500ms
    if (text.length >= 2) {
        viewModel.processIntent(LocationSelectionIntent.SearchLocations)
    }
}
