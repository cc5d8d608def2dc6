/*
 * Places the host that shows snackbars requested through the given state, such as those from
 * showErrorSnackbar and collectNavigationEvents.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.emailsupport

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun renderSnackbarHost(
    snackBarHostState: SnackbarHostState,
) {
    SnackbarHost(hostState = snackBarHostState)
}
