/*
 * Displays the snackbars posted to this SnackbarHostState. The effects that call showSnackbar must
 * share this same instance, or their messages never appear here.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.emailsupport

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class RenderSnackbarHostLambda(
    private val snackBarHostState: SnackbarHostState,
) {
    @Composable
    fun renderSnackbarHost() {
        SnackbarHost(hostState = snackBarHostState)
    }
}
