/*
 * Holds a shared RowScope content lambda that shows the "Tonal" label, for slots whose content
 * runs in a row.
 */
package com.garnelor.crossbordertaxi.feature.functions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TonalLabelLambda {
    val tonalLabel: @Composable (RowScope.() -> Unit) = { Text(text = "Tonal") }
}
