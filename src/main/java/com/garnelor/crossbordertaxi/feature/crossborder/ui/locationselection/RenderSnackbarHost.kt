/*
 * Places a Material 3 SnackbarHost bound to the given state. Snackbars appear only when a caller
 * shows them through that same SnackbarHostState.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.locationselection

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun renderSnackbarHost(snackBarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackBarHostState)
}
