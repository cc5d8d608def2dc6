/*
 * Binds the screen's SnackbarHostState to a Material 3 SnackbarHost, so messages shown through
 * that state appear here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.tripdetails

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

/**
 * Shows screen snackbars.
 */
@Composable
fun TripDetailsSnackbarHost(snackBarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackBarHostState)
}
