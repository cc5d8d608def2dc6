/*
 * Collects the view model's navigation events and turns the two toast events into snackbar
 * messages with fixed text. All other event types fall to the else branch and are ignored.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.SnackbarHostState

// ──────────────────────────────────────────────────────────────────────────────
// LaunchedEffect wrapper — collect navigation events
// ──────────────────────────────────────────────────────────────────────────────

private class RenderNavigationEffect(
    private val viewModel: EmailSupportViewModel,
    private val snackBarHostState: SnackbarHostState,
) {
    suspend operator fun invoke() {
        // collect never returns on its own, so this call suspends for as long as the calling
        // coroutine lives. Each showSnackbar suspends until its snackbar closes, so later events
        // wait their turn.
        viewModel.navigationEvent.collect { event ->
            when (event) {
                is EmailSupportNavigationEvent.ShowSuccessToast ->
                    snackBarHostState.showSnackbar("Email sent successfully!")
                is EmailSupportNavigationEvent.ShowErrorToast ->
                    snackBarHostState.showSnackbar("Failed to send email. Please try again.")
                else -> Unit
            }
        }
    }
}
