/*
 * Shows the error in a snackbar and then sends ErrorShown. Because showSnackbar suspends until the
 * snackbar is dismissed, the intent follows dismissal.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.material3.SnackbarHostState

suspend fun handleStateErrorEffect(
    snackBarHostState: SnackbarHostState,
    error: String,
    viewModel: CancelTripViewModel
) {
    snackBarHostState.showSnackbar(error)
    viewModel.handleIntent(CancelTripIntent.ErrorShown)
}
