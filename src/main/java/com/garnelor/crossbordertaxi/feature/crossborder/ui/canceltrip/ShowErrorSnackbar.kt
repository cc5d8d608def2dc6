/*
 * Shows the error in a snackbar and reports ErrorShown only after showSnackbar returns.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.material3.SnackbarHostState

private suspend fun showErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    error: String,
    viewModel: CancelTripViewModel
) {
    snackBarHostState.showSnackbar(message = error)
    viewModel.handle(CancelTripIntent.ErrorShown)
}
