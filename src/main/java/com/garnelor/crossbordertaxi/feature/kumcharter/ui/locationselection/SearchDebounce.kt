/*
 * Waits 500 ms, then asks the view model to search only when the text has two or more characters.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import kotlinx.coroutines.delay

internal suspend fun debounceSearch(
    text: String,
    viewModel: LocationSelectionViewModel
) {
    delay(500)
    if (text.length >= 2) {
        viewModel.handleIntent(LocationSelectionIntent.SearchLocations)
    }
}
