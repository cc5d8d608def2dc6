/*
 * Wraps a SnackbarHost tied to the given host state as a composable function object, so snackbars
 * shown through that state appear here.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class SnackbarContent(
    private val snackBarHostState: SnackbarHostState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SnackbarHost(hostState = snackBarHostState)
    }
}
