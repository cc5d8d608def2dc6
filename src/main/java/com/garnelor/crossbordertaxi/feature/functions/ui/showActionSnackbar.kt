/*
 * Suspends while a short snackbar with an Undo action is shown, and discards the result that says
 * whether Undo was pressed.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

// Action Snackbar
    private suspend fun showActionSnackbar(snackbarHostState: SnackbarHostState) {
        snackbarHostState.showSnackbar(
            message = "Action completed successfully", actionLabel = "Undo", duration = SnackbarDuration.Short
        )
    }
