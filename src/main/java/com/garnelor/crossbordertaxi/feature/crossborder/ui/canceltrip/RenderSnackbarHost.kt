/*
 * Places a Material 3 snackbar host tied to the caller's state, so snackbars shown through that
 * state appear here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.canceltrip

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
fun renderSnackbarHost(snackBarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackBarHostState)
}
