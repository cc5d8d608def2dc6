/*
 * Wraps the screen's snackbar host state in a composable object so the host can be passed as a
 * Scaffold slot. Messages shown through that same state appear here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Content of the `snackbarHost` slot of the location selection `Scaffold`.
 */
internal class SnackbarHostContent(
    private val snackbarHostState: SnackbarHostState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SnackbarHost(hostState = snackbarHostState)
    }
}
