/*
 * Unlike onLocationOptionClick, sends every clicked search result straight on as a SelectLocation
 * intent, with no current-location special case.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

fun onSearchResultClick(
    viewModel: LocationSelectionViewModel,
    locationOption: LocationOption
) {
    viewModel.processIntent(
        LocationSelectionIntent.SelectLocation(locationOption)
    )
}
