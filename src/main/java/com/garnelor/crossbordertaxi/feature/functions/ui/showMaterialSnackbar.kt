/*
 * Shows a short Material 3 snackbar with an OK action, and suspends the calling coroutine until it
 * is dismissed or its action is pressed.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

// Material 3 Snackbar
    private suspend fun showMaterialSnackbar(snackbarHostState: SnackbarHostState) {
        snackbarHostState.showSnackbar(
            message = "This is a Material 3 Snackbar!", actionLabel = "OK", duration = SnackbarDuration.Short
        )
    }
