/*
 * Shows the error text in a snackbar and tells the view model the error was shown only after
 * showSnackbar returns when the snackbar is dismissed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.material3.SnackbarHostState

class ErrorSnackbarEffect(
    private val snackBarHostState: SnackbarHostState,
    private val error: String,
    private val viewModel: BookingTypeViewModel
) {
    suspend fun showError() {
        snackBarHostState.showSnackbar(error)
        viewModel.handleIntent(BookingTypeIntent.ErrorShown)
    }
}
