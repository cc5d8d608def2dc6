/*
 * Collects the view model's navigation events for as long as the calling coroutine runs. Success
 * and error events become snackbar messages, and every other event is ignored.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material3.SnackbarHostState

import com.garnelor.crossbordertaxi.shared.utils.log

internal suspend fun collectNavigationEvents(
    viewModel: EmailSupportViewModel,
    snackBarHostState: SnackbarHostState,
) {
    // Each showSnackbar call suspends until the snackbar is dismissed, and collect handles the
    // next event only after that.
    viewModel.navigationEvent.collect { event ->
        when (event) {
            is EmailSupportNavigationEvent.ShowSuccessToast -> {
                log("EmailSupportScreen", "Showing success toast")
                snackBarHostState.showSnackbar("Email sent successfully!")
            }
            is EmailSupportNavigationEvent.ShowErrorToast -> {
                log("EmailSupportScreen", "Showing error toast")
                snackBarHostState.showSnackbar("Failed to send email. Please try again.")
            }
            else -> Unit
        }
    }
}
