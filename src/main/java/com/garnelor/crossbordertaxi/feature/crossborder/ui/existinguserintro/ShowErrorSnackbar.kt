/*
 * Shows the error as a snackbar and, only after showSnackbar returns on dismissal, reports
 * ErrorShown to the view model; if the coroutine is cancelled first, that report is skipped.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.material3.SnackbarHostState

/**
 * Show error snackbar and dismiss error
 */
internal suspend fun showErrorSnackbar(
    snackBarHostState: SnackbarHostState,
    error: String,
    viewModel: ExistingUserIntroViewModel
) {
    snackBarHostState.showSnackbar(error)
    viewModel.processIntent(ExistingUserIntroIntent.ErrorShown)
}
