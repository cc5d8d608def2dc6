/*
 * Shows one error message in a snackbar and then dispatches ErrorShown to the view model. Because
 * showSnackbar suspends until the snackbar is dismissed or times out, the view model hears
 * ErrorShown only after the message has left the screen.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.SnackbarHostState

// ──────────────────────────────────────────────────────────────────────────────
// LaunchedEffect wrapper to handle error → snackbar + clear
// ──────────────────────────────────────────────────────────────────────────────

private class HandleStateErrorEffect(
    private val snackBarHostState: SnackbarHostState,
    private val error: String,
    private val viewModel: EmailSupportViewModel,
) {
    suspend operator fun invoke() {
        snackBarHostState.showSnackbar(error)
        viewModel.dispatchIntent(EmailSupportIntent.ErrorShown)
    }
}
