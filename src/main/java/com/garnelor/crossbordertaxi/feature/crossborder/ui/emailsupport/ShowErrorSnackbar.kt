/*
 * Shows an error in a snackbar, then sends ErrorShown to the view model after showSnackbar returns
 * on dismissal.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material3.SnackbarHostState

internal suspend fun showErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    error: String,
    viewModel: EmailSupportViewModel,
) {
    snackBarHostState.showSnackbar(error)
    viewModel.handleIntent(EmailSupportIntent.ErrorShown)
}
