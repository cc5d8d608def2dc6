/*
 * Wraps the given snackbar host state in a host composable, so messages shown through that state
 * appear wherever renderSnackbar is placed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.existinguserintro

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class ExistingUserIntroSnackbar(
    private val snackBarHostState: SnackbarHostState
) {

    @Composable
    fun renderSnackbar() {
        SnackbarHost(hostState = snackBarHostState)
    }
}
