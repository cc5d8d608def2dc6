/*
 * Turns a tap on a location option into a view model intent.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

fun onLocationOptionClick(
    locationOption: LocationOption,
    viewModel: LocationSelectionViewModel
) {
    // The literal id "current_location" marks the current-location option. Any other id sends the
    // whole option as a SelectLocation intent.
    if (locationOption.id == "current_location") {
        viewModel.processIntent(LocationSelectionIntent.SelectCurrentLocation)
    } else {
        viewModel.processIntent(
            LocationSelectionIntent.SelectLocation(locationOption)
        )
    }
}
