/*
 * Displays snackbars shown through the given SnackbarHostState, such as the errors from
 * handleStateErrorEffect when both get the same state.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.canceltrip

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun renderSnackbarHost(snackBarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackBarHostState)
}
