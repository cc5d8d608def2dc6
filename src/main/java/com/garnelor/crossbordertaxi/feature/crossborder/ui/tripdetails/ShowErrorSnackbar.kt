/*
 * Shows the error text in the given snackbar host, suspending until the snackbar is dismissed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.material3.SnackbarHostState

suspend fun showErrorSnackbar(snackBarHostState: SnackbarHostState, error: String) {
    snackBarHostState.showSnackbar(error)
}
