/*
 * Holds a shared RowScope content lambda that renders the fixed "99+" label, for slots whose
 * content runs in a row.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object BadgeLabelLambda {
    val badgeLabel: @Composable (RowScope.() -> Unit) = { Text(text = "99+") }
}
