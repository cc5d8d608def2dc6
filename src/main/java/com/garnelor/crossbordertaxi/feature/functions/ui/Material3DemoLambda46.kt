/*
 * Lays out a row's button content in order: a filled notification icon, a Spacer, then the "Show
 * Snackbar" label.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.B
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.w
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object Material3DemoLambda46 {
    @Composable
    fun RowScope.renderSnackbarButtonContent() {
        Icon(
            imageVector = Icons.Filled.Notifications,
            contentDescription = null,
            modifier = Modifier.w(18.dp)
        )
        // The Spacer, given Modifier.B(8.dp), sits between the icon and the label in row order.
        Spacer(Modifier.B(8.dp))
        Text("Show Snackbar")
    }
}
