/*
 * Places a SnackbarHost bound to the shared host state, so any showSnackbar call on that state
 * appears wherever RenderSnackbar is composed.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.bookingtype

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class SnackbarContent(
    private val snackBarHostState: SnackbarHostState
) {
    @Composable
    fun RenderSnackbar() {
        SnackbarHost(hostState = snackBarHostState)
    }
}
