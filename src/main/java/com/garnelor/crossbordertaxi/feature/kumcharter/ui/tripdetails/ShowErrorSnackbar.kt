/*
 * Shows the error in a snackbar and reports ErrorShown to the view model only after the snackbar
 * is dismissed.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.material3.SnackbarHostState

private suspend fun ShowErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    error: String,
    viewModel: TripDetailsViewModel
) {
    snackBarHostState.showSnackbar(error)
    viewModel.handleIntent(TripDetailsIntent.ErrorShown)
}
